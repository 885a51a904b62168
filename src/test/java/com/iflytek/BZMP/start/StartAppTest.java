/*
 * Starts the app from the manifest's launcher intent and checks what the start-up sync leaves
 * behind: matters merged from the stub server, the hall dictionary, weather settings and the web
 * bundle copied to external storage. launchToHome builds the launcher, waits until it starts the
 * next screen, asserts that this is HomeOneActivity and builds it; other test classes reuse it,
 * and show. Several tests edit the stub store or the app's settings before launching, so that they
 * reach the offline, second-start and malformed-reply paths. Changes to the store are undone in
 * finally blocks.
 */
package com.iflytek.BZMP.start;

import android.app.Activity;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.iflytek.BZMP.AppTestBase;
import com.iflytek.BZMP.activity.HomeOneActivity;
import com.iflytek.BZMP.dao.MatterDao;
import com.iflytek.BZMP.dao.ZDDao;
import com.iflytek.BZMP.utils.AssertFileUtil;
import com.iflytek.BZMP.utils.SysCode;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import stubserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Start-up, and the README start command: the manifest's launcher screen syncs and hands over
 * to the home screen, which is printed and drawn to target/start-screen.png (-Dstart.screen=FILE).
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartAppTest extends AppTestBase {

	@Test
	public void launcherSyncsDataAndHandsOverToHome() throws Exception {
		Activity home = launchToHome();
		// The sync runs in the background, so the test polls until the local table holds as many
		// matters as the server lists.
		int matters = server.store.list("matters").size();
		waitFor(() -> new MatterDao(ap).getAllMatter().size() == matters);
		assertNotNull("a matter only the server has", new MatterDao(ap).getMatterById("M010"));
		// The stored sync time must have moved off the SysCode default, which shows that the
		// full-list sync recorded its time.
		assertNotEquals(SysCode.ALLMATER_UPDATE_TIME, ap.getString("matter_time_key"));
		// The six SSPT entries are the halls from the server's dictionary.
		assertEquals(6, new ZDDao(ap).getZDByLXJP("SSPT").size());
		assertEquals("利辛分厅", new ZDDao(ap).getFtmcByFtbm("341623"));
		assertEquals(server.store.obj("dictionary").get("versionCode").getAsString(), ap.getString("zd_version"));
		JsonObject weather = server.store.obj("weather").getAsJsonObject(ap.getString("cityCode"));
		assertEquals(weather.get("temp").getAsString(), ap.getString("temp"));
		assertEquals(weather.get("iconUrl").getAsString(), ap.getString("iconUrl"));
		File web = new File(Environment.getExternalStorageDirectory(), "iFlytek_BZMP/HTML/bzmp_js/form.js");
		File version = new File(Environment.getExternalStorageDirectory(), "iFlytek_BZMP/HTML/bzmp_js_version.txt");
		// written on the unzip's own thread, after the bundle's files
		waitFor(() -> !AssertFileUtil.isCopyNecessary(ap));
		assertTrue(web.exists());
		assertEquals("1.2", new String(Files.readAllBytes(version.toPath()), "UTF-8"));
		// Prints and draws the home screen, which is the visible output of the README start
		// command.
		show(home);
	}

	@Test
	public void secondStartMergesMattersChangedSinceTheLastSync() throws Exception {
		launchToHome();
		int matters = server.store.list("matters").size();
		waitFor(() -> new MatterDao(ap).getAllMatter().size() == matters);
		String since = ap.getString("matter_time_key");
		// deepCopy keeps the edits off the first stored matter. The new id, name and current
		// update time make it a change newer than the saved sync time.
		JsonObject added = server.store.list("matters").get(0).getAsJsonObject().deepCopy();
		added.addProperty("objectId", "M099");
		added.addProperty("name", "新增事项");
		added.addProperty("updateTime", Store.now());
		server.store.list("matters").add(added);
		try {
			launchToHome();
			waitFor(() -> new MatterDao(ap).getMatterById("M099") != null);
			assertEquals(matters + 1, new MatterDao(ap).getAllMatter().size());
			// compareTo on the stored strings allows the time to stay equal as well as move
			// forward.
			assertTrue(ap.getString("matter_time_key").compareTo(since) >= 0);
		} finally {
			// Removing the added matter restores the store even when an assertion above fails.
			server.store.list("matters").remove(added);
		}
	}

	@Test
	public void serverDownStillReachesHomeWithBundledMatters() throws Exception {
		// A port just bound and released has no listener, so every call to this host fails to
		// connect.
		ServerSocket closed = new ServerSocket(0);
		closed.close();
		ap.setString("host", "127.0.0.1:" + closed.getLocalPort());
		launchToHome();
		// With no server, the five matters come from the app's own data, and no hall dictionary or
		// temperature is stored.
		assertEquals(5, new MatterDao(ap).getAllMatter().size());
		assertEquals(0, new ZDDao(ap).getZDByLXJP("SSPT").size());
		assertEquals("0", ap.getString("temp", "0"));
	}

	@Test
	public void aDictionaryEntryWithNoImageOrSourceIsStoredWithTheRest() throws Exception {
		JsonObject hall = server.store.obj("dictionary").getAsJsonArray("ZD").get(0).getAsJsonObject();
		// remove returns the old values, so the finally block can put them back.
		JsonElement image = hall.remove("imageurl");
		JsonElement source = hall.remove("sourceid");
		try {
			launchToHome();
			assertEquals(6, new ZDDao(ap).getZDByLXJP("SSPT").size());
		} finally {
			hall.add("imageurl", image);
			hall.add("sourceid", source);
		}
	}

	@Test
	public void aLaterStartWhoseMatterListIsNoJsonStillSyncsTheDictionary() throws Exception {
		// A stored sync time makes this a later start. Pointing matterGetList at the notice
		// endpoint gives a plain-text reply where a JSON matter list is expected.
		ap.setString("matter_time_key", Store.now());
		ap.setString("matterGetList", "http://{host}/notice/getNotice"); // answers plain text
		launchToHome();
		assertEquals(6, new ZDDao(ap).getZDByLXJP("SSPT").size());
	}

	@Test
	public void aBundleVersionEndingInALineBreakMatchesItsCopy() throws Exception {
		// Builds a throwaway zip laid out like an APK's assets folder, holding only the bundle
		// version file with a trailing line break.
		File apk = File.createTempFile("assets", ".zip");
		try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk))) {
			zip.putNextEntry(new ZipEntry("assets/" + AssertFileUtil.JS_VERSION_PATH));
			zip.write("1.3\n".getBytes("UTF-8"));
		}
		// An AssetManager over that zip, served through a ContextWrapper, stands in for the app's
		// own assets for this one check.
		AssetManager assets = new AssetManager();
		assets.addAssetPath(apk.getPath());
		File copy = new File(Environment.getExternalStorageDirectory(), AssertFileUtil.JS_VERSION_SDCARDPATH);
		copy.getParentFile().mkdirs();
		// The external copy holds the same text with the same line break; equal versions mean no
		// copy is needed.
		Files.write(copy.toPath(), "1.3\n".getBytes("UTF-8"));
		assertFalse(AssertFileUtil.isCopyNecessary(new ContextWrapper(ap) {
			@Override
			public AssetManager getAssets() {
				return assets;
			}
		}));
	}

	/** Starts the manifest's launcher activity and pumps until it starts the next screen, which is built and returned. */
	static Activity launchToHome() throws Exception {
		android.content.Context app = org.robolectric.RuntimeEnvironment.getApplication();
		// Uses the package's launch intent rather than a class name, so the manifest decides which
		// screen starts.
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Activity welcome = build(launch);
		waitFor(() -> shadowOf(welcome).peekNextStartedActivity() != null);
		Intent next = shadowOf(welcome).getNextStartedActivity();
		assertEquals(HomeOneActivity.class.getName(), next.getComponent().getClassName());
		// The launcher must also finish itself after handing over.
		assertTrue(welcome.isFinishing());
		return build(next);
	}

	private static Activity build(Intent intent) throws Exception {
		// The class comes from the intent's component, so whichever screen was started gets built
		// with its own intent.
		Class<? extends Activity> c = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		return Robolectric.buildActivity(c, intent).setup().get();
	}

	/** Prints the screen's name and the texts visible on it, and draws it into a PNG. */
	static void show(Activity activity) throws Exception {
		// The condition already holds, so this call waits on no state.
		waitFor(() -> true);
		View root = activity.getWindow().getDecorView();
		System.out.println("Screen: " + activity.getClass().getName());
		printTexts(root);
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		// -Dstart.screen overrides the default path; getAbsoluteFile gives a bare file name a
		// parent directory that mkdirs can create.
		File png = new File(System.getProperty("start.screen", "target/start-screen.png")).getAbsoluteFile();
		png.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(png)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Picture: " + png);
	}

	private static void printTexts(View v) {
		// Only TextViews with some on-screen area and non-empty text are printed. The walk is
		// depth-first in child order, so the texts come out in layout order.
		if (v instanceof TextView && v.getGlobalVisibleRect(new Rect()) && ((TextView) v).getText().length() > 0) {
			System.out.println("  " + ((TextView) v).getText());
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				printTexts(((ViewGroup) v).getChildAt(i));
			}
		}
	}
}
