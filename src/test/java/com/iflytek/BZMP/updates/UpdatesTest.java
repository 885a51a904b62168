/*
 * Checks both APK update routes against the stub server. In the first, a connectivity broadcast
 * makes the app compare the server's version code and offer UpdateAPKActivity. Confirming that
 * starts UpdateService, which downloads the archive, shows a toast and posts an install
 * notification. In the second, the start screen goes through UpdateAppUtils and DownloadAppUtils,
 * shows progress in notification 1 and starts an install intent through the app's file provider.
 * Tests raise the stored version code and @After sets it back to 1; version() reads the archive's
 * first entry to tell which build arrived.
 */
package com.iflytek.BZMP.updates;

import android.Manifest;
import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;

import com.iflytek.BZMP.AppTestBase;
import com.iflytek.BZMP.R;
import com.iflytek.BZMP.activity.UpdateAPKActivity;
import com.iflytek.BZMP.activity.WelcomeActivity;
import com.iflytek.BZMP.service.UpdateService;
import com.iflytek.BZMP.utils.DownloadAppUtils;
import com.iflytek.BZMP.utils.UpdateAppUtils;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Scanner;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.zip.ZipInputStream;

import stubserver.StartHandlers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The APK update when the network comes back and from the start screen. */
public class UpdatesTest extends AppTestBase {

	/**
	 * The MIME type that both install intents must carry.
	 */
	private static final String APK_TYPE = "application/vnd.android.package-archive";

	@After
	public void currentVersion() {
		// Resets the stored version code that several tests raise.
		server.store.obj("version").addProperty("code", 1);
	}

	/**
	 * An address on the stub server, at the port the server reports.
	 */
	private String url(String path) {
		return "http://127.0.0.1:" + server.getPort() + path;
	}

	private ShadowNotificationManager notifications() {
		return shadowOf((NotificationManager) ap.getSystemService(Context.NOTIFICATION_SERVICE));
	}

	/** The version code the archive carries (the server writes its version into it). */
	private static String version(InputStream apk) throws Exception {
		try (ZipInputStream zip = new ZipInputStream(apk)) {
			// The first entry must be version.txt; its first line is returned, and callers look
			// for the code inside it.
			assertEquals("version.txt", zip.getNextEntry().getName());
			return new Scanner(zip).nextLine();
		}
	}

	@Test
	public void networkBackOffersNewerVersionAndServiceDownloadsIt() throws Exception {
		// A code of 5 makes the server newer than the app, so the broadcast leads to an offer.
		server.store.obj("version").addProperty("code", 5);
		ap.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		waitFor(() -> shadowOf(ap).peekNextStartedActivity() != null);
		Intent offer = shadowOf(ap).getNextStartedActivity();
		assertEquals(UpdateAPKActivity.class.getName(), offer.getComponent().getClassName());
		assertEquals(url(StartHandlers.APK_PATH), offer.getStringExtra("updateIp"));

		Activity dialog = Robolectric.buildActivity(UpdateAPKActivity.class, offer).setup().get();
		// Confirming finishes the dialog and starts UpdateService, which Robolectric records but
		// does not run.
		dialog.findViewById(R.id.textSure).performClick();
		assertTrue(dialog.isFinishing());
		Intent service = shadowOf(ap).getNextStartedService();
		assertEquals(UpdateService.class.getName(), service.getComponent().getClassName());

		// The service is then created and started by hand with start id 1.
		Robolectric.buildService(UpdateService.class, service).create().startCommand(0, 1);
		waitFor(() -> ap.getString(R.string.down_ok_text).equals(ShadowToast.getTextOfLatestToast()));
		// The fixed download location under external storage that the service writes to.
		File apk = new File(Environment.getExternalStorageDirectory(), "ExampleCo_ExampleApp/ExampleApp.apk");
		assertTrue(version(new FileInputStream(apk)).contains("\"code\":5"));
		// The finished download leaves notification 0 with the install text, and its content
		// intent views the file as an APK.
		Notification done = notifications().getNotification(0);
		assertEquals(ap.getString(R.string.install_text), done.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		Intent install = shadowOf(done.contentIntent).getSavedIntent();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals(Uri.fromFile(apk), install.getData());
		assertEquals(APK_TYPE, install.getType());
	}

	@Test
	public void cancelLeavesWithoutDownload() {
		Intent offer = new Intent(ap, UpdateAPKActivity.class).putExtra("updateIp", url(StartHandlers.APK_PATH));
		Activity dialog = Robolectric.buildActivity(UpdateAPKActivity.class, offer).setup().get();
		dialog.findViewById(R.id.textCancel).performClick();
		assertTrue(dialog.isFinishing());
		assertNull(shadowOf(ap).getNextStartedService());
	}

	@Test
	public void noNewerVersionShowsNothingAndOfflineToasts() throws Exception {
		ap.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		shadowOf(Looper.getMainLooper()).idle();
		ExecutorService checks = ap.getExecutorService();
		// An empty task is queued after the check's broadcast and then waited for. If the executor
		// has shut down instead, the check is taken not to have reached the server.
		Future<?> checked = checks.submit(() -> { });
		waitFor(() -> checked.isDone() || checks.isShutdown());
		assertFalse("the check reached the server", checks.isShutdown());
		shadowOf(Looper.getMainLooper()).idle();
		// A finished check that finds no newer version starts nothing and shows no toast.
		assertNull(shadowOf(ap).getNextStartedActivity());
		assertNull(ShadowToast.getTextOfLatestToast());

		ConnectivityManager cm = (ConnectivityManager) ap.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Null mobile and wifi info make the next broadcast see no network, which the app reports
		// with a toast.
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, null);
		ap.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(ap.getString(R.string.network_unavailable), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void serviceDownloadFailureToasts() {
		// The stub server has no archive at this address. The service posts its start notification
		// and then toasts the network failure.
		Intent service = new Intent(ap, UpdateService.class).putExtra("url", url("/apk/missing.apk"));
		Robolectric.buildService(UpdateService.class, service).create().startCommand(0, 1);
		waitFor(() -> ap.getString(R.string.network_fail_text).equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(ap.getString(R.string.down_start_text),
				notifications().getNotification(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString());

		// no storage to download to
		ShadowToast.reset();
		// With external storage unmounted, the same failure toast is expected.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
		Robolectric.buildService(UpdateService.class, service).create().startCommand(0, 1);
		waitFor(() -> ap.getString(R.string.network_fail_text).equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void startScreenUpdateDownloadsShowsProgressAndOffersInstall() throws Exception {
		// A progress broadcast on the teprinciple.update action sets notification 1 to its
		// percentage.
		Intent progress = new Intent("teprinciple.update").putExtra("progress", 40).putExtra("title", "2");
		ap.sendBroadcast(progress);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(40, notifications().getNotification(1).extras.getInt(Notification.EXTRA_PROGRESS));

		server.store.obj("version").addProperty("code", 2);
		// Write permission is granted so that the start screen goes ahead with the download.
		shadowOf(ap).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		Activity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		waitFor(() -> shadowOf(ap).getLatestPopupWindow() != null);
		// Pressing the popup's update button finishes the start screen and starts the download.
		shadowOf(ap).getLatestPopupWindow().getContentView().findViewById(R.id.btn_update_sure).performClick();
		assertTrue(welcome.isFinishing());
		waitFor(() -> shadowOf(ap).peekNextStartedActivity() != null);
		Intent install = shadowOf(ap).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals(APK_TYPE, install.getType());
		// The install URI comes from the app's file provider. Reading it through the content
		// resolver gives the code-2 archive, and notification 1 is gone once the download is done.
		assertEquals("com.iflytek.BZMP.fileprovider", install.getData().getAuthority());
		assertTrue(DownloadAppUtils.downloadUpdateApkFilePath.startsWith(Environment.getExternalStorageDirectory().getPath()));
		assertTrue(version(ap.getContentResolver().openInputStream(install.getData())).contains("\"code\":2"));
		assertNull(notifications().getNotification(1));
	}

	@Test
	public void startScreenDownloadFailureToastsAndOffersNoInstall() {
		// realUpdate on a plain activity with a missing archive must toast the failure and start
		// no install screen.
		UpdateAppUtils.from(Robolectric.buildActivity(Activity.class).setup().get())
				.apkPath(url("/apk/missing.apk")).serverVersionName("2").realUpdate();
		waitFor(() -> ap.getString(R.string.network_fail_text).equals(ShadowToast.getTextOfLatestToast()));
		assertNull(shadowOf(ap).getNextStartedActivity());
	}
}
