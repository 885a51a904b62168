/*
 * Streams an update APK from the given url on a new background thread into the public Downloads
 * folder, naming the file after the package and server version. Progress goes out as broadcasts
 * through send. Any failure shows a toast posted to the main looper, since a Toast needs a thread
 * with a Looper.
 */
package com.iflytek.BZMP.utils;

import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.iflytek.BZMP.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads the update APK to external storage and broadcasts the progress ("teprinciple.update",
 * int "progress" 0-100, String "title") to UpdateAppReceiver, which offers the install at 100.
 */
public class DownloadAppUtils {

	/** The APK file of the last download started. */
	public static String downloadUpdateApkFilePath;

	public static void download(Context context, final String url, final String serverVersionName) {
		final Context app = context.getApplicationContext();
		final File file = new File(new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_DOWNLOADS),
				app.getPackageName() + "_" + serverVersionName + ".apk");
		// The path is recorded before the thread starts, so readers see the new path while the
		// download runs, and also after a failure.
		downloadUpdateApkFilePath = file.getPath();
		new Thread() {
			@Override
			public void run() {
				try {
					HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
					conn.setConnectTimeout(10 * 1000);
					conn.setReadTimeout(20 * 1000);
					if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
						throw new Exception("HTTP " + conn.getResponseCode());
					}
					long length = conn.getContentLength();
					file.getParentFile().mkdirs();
					InputStream in = conn.getInputStream();
					OutputStream out = new FileOutputStream(file);
					byte[] buf = new byte[4096];
					long done = 0;
					int n, sent = -1;
					while ((n = in.read(buf)) > 0) {
						out.write(buf, 0, n);
						done += n;
						// Progress is the integer percent of the reported length; with an unknown
						// length of -1 it stays 0 until the final 100. For example, 1,500,000 of
						// 3,000,000 bytes gives 50.
						int progress = length > 0 ? (int) (done * 100 / length) : 0;
						// Only rising values below 100 are sent, at most once per percent, so the
						// 100 sent after the streams close is the single completion signal.
						if (progress > sent && progress < 100) {
							send(app, progress, serverVersionName);
							sent = progress;
						}
					}
					out.close();
					in.close();
					conn.disconnect();
					send(app, 100, serverVersionName);
				} catch (Exception e) {
					e.printStackTrace();
					new Handler(Looper.getMainLooper()).post(new Runnable() {
						@Override
						public void run() {
							Toast.makeText(app, R.string.network_fail_text, Toast.LENGTH_SHORT).show();
						}
					});
				}
			}
		}.start();
	}

	private static void send(Context context, int progress, String title) {
		Intent intent = new Intent("teprinciple.update");
		intent.putExtra("progress", progress);
		intent.putExtra("title", title);
		context.sendBroadcast(intent);
	}
}
