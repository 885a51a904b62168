/*
 * Drives the settings screen the way a logged-in user reaches it: open() logs in, builds the home
 * screen, clicks its settings entry and builds the activity that click started. One test saves a
 * bitmap into the image loader's disk cache and checks that the cache popup leaves no file for it.
 * The other checks both answers of the version check against the stub server's stored version
 * code, which it raises and then puts back.
 */
package com.iflytek.BZMP.profile;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.iflytek.BZMP.R;
import com.iflytek.BZMP.activity.HomeOneActivity;
import com.iflytek.BZMP.activity.UpdateAPKActivity;
import com.iflytek.BZMP.activity.UserSettingsActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Settings as the side menu opens it. */
public class UserSettingsTest extends ProfileTestBase {

	private Activity open() {
		login("1");
		HomeOneActivity home = Robolectric.buildActivity(HomeOneActivity.class).setup().get();
		home.findViewById(R.id.relativeSetting).performClick();
		// The settings screen is built from the intent the home screen recorded, so it gets
		// whatever extras that click put there.
		return Robolectric.buildActivity(UserSettingsActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
	}

	@Test
	public void cleanCacheEmptiesTheImageCache() throws Exception {
		Activity a = open();
		String uri = "http://127.0.0.1/cached.png";
		ImageLoader.getInstance().getDiskCache().save(uri, Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
		assertTrue(ImageLoader.getInstance().getDiskCache().get(uri).exists());
		a.findViewById(R.id.rl_cache).performClick();
		// The cache row opens a popup rather than a dialog, so it is read from the application
		// shadow's latest popup.
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		// After tv_cancel is pressed, the popup must be closed and the saved URI must have no file
		// on disk.
		popup.getContentView().findViewById(R.id.tv_cancel).performClick();
		assertFalse(popup.isShowing());
		assertFalse(ImageLoader.getInstance().getDiskCache().get(uri).exists());
	}

	@Test
	public void versionCheckSaysLatestOrOffersTheUpdate() {
		Activity a = open();
		a.findViewById(R.id.rl_version).performClick();
		PopupWindow checking = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		// Waits first for the reply dialog and then for the checking popup to close, so the text
		// below comes from the finished check.
		waitFor(() -> ShadowDialog.getLatestDialog() != null);
		waitFor(() -> !checking.isShowing());
		Dialog latest = ShadowDialog.getLatestDialog();
		// The dialog's message is read as the first child of its content view, not by a resource
		// id.
		TextView text = (TextView) ((ViewGroup) latest.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals("当前已是最新版本", text.getText().toString());

		JsonObject version = server.store.obj("version");
		int code = version.get("code").getAsInt();
		// A code of 999 is above the installed version, so the second check takes the update
		// branch; the finally block puts the original code back in the store.
		version.addProperty("code", 999);
		try {
			a.findViewById(R.id.rl_version).performClick();
			waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
			Intent update = shadowOf(a).getNextStartedActivity();
			assertEquals(UpdateAPKActivity.class.getName(), update.getComponent().getClassName());
			// Only the end of the download address is checked.
			assertTrue(update.getStringExtra("updateIp").endsWith("/apk/BZMP.apk"));
		} finally {
			version.addProperty("code", code);
		}
	}
}
