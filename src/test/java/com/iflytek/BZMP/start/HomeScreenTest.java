/*
 * Walks the home screen reached through the real start-up path. It waits for the notice from the
 * stub server, checks the stored temperature and clicks each of the six hall buttons. It then
 * slides the side menu open and presses Back three times: the first press closes the menu, the
 * second only warns with a toast, and the third finishes the activity.
 */
package com.iflytek.BZMP.start;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.iflytek.BZMP.AppTestBase;
import com.iflytek.BZMP.R;
import com.iflytek.BZMP.utils.SysCode;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home screen as the start screen opens it. */
public class HomeScreenTest extends AppTestBase {

	@Test
	public void hallsNoticeWeatherMenuAndBackTwiceLeaves() throws Exception {
		Activity home = StartAppTest.launchToHome();
		TextView notice = home.findViewById(R.id.mNotice);
		// The notice arrives asynchronously, so the test polls until the view shows the server's
		// value.
		waitFor(() -> server.store.str("notice").equals(notice.getText().toString()));
		assertEquals(ap.getString("temp") + "℃", ((TextView) home.findViewById(R.id.textTemperature)).getText().toString());

		int[] halls = {R.id.btnSzft, R.id.btnQcft, R.id.btnJjkfqft, R.id.btnGyft, R.id.btnMcft, R.id.btnLxft};
		// Each hall button pairs by index with its hall code, and the hall-name extra must equal
		// the button's own label.
		String[] codes = {"3416", "341602", "341603", "341621", "341622", "341623"};
		for (int i = 0; i < halls.length; i++) {
			Button b = home.findViewById(halls[i]);
			b.performClick();
			Intent hall = shadowOf(home).getNextStartedActivity();
			assertEquals("com.iflytek.BZMP.activity.WorkhallActivity", hall.getComponent().getClassName());
			assertEquals(codes[i], hall.getStringExtra(SysCode.HOME_TO_HALL_FTBM));
			assertEquals(b.getText().toString(), hall.getStringExtra(SysCode.HOME_TO_HALL_FTMC));
		}

		// The side menu is the first child of linearLayoutAll; its left margin is 0 when open and
		// minus its width when hidden.
		View menu = ((ViewGroup) home.findViewById(R.id.linearLayoutAll)).getChildAt(0);
		home.findViewById(R.id.my).performClick();
		waitFor(() -> margin(menu) == 0);
		assertEquals(View.VISIBLE, home.findViewById(R.id.imageHalf).getVisibility());
		assertEquals(home.getString(R.string.menu_login), ((TextView) menu.findViewById(R.id.btnLogin)).getText().toString());
		menu.findViewById(R.id.relativeIcon).performClick();
		// Tapping the menu's icon while logged out starts a screen for result with request code
		// 2000.
		assertEquals(2000, shadowOf(home).getNextStartedActivityForResult().requestCode);

		// The first Back only slides the menu shut, and the activity keeps running.
		back(home);
		waitFor(() -> margin(menu) == -menu.getWidth());
		assertFalse(home.isFinishing());
		back(home);
		assertEquals("再按一次离开应用", ShadowToast.getTextOfLatestToast());
		assertFalse(home.isFinishing());
		back(home);
		assertTrue(home.isFinishing());
	}

	private static int margin(View menu) {
		return ((ViewGroup.MarginLayoutParams) menu.getLayoutParams()).leftMargin;
	}

	private static void back(Activity a) {
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
	}
}
