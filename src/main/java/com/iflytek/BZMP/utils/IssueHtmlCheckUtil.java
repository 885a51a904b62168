/*
 * Downloads a form page over HTTP on a new background thread for each call and reports the outcome
 * to the caller's Handler. When url starts with "http" it is used as the address; otherwise
 * formDownloadUrl from the application is put in front of it. The response body is streamed into a
 * fixed HTML folder under external storage. One shared instance is kept.
 */
package com.iflytek.BZMP.utils;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;

import com.iflytek.BZMP.application.MPApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 表单页面下载：把事项的表单页面下载到 SD 卡的 /iFlytek_BZMP/HTML/bzmp_html/ 下，
 * 成功时向 handler 发 27，失败时发 28。不带协议的地址是相对于设置 formDownloadUrl 的文件名。
 */
public class IssueHtmlCheckUtil {

	private static final int DOWNLOAD_OK = 27;
	private static final int DOWNLOAD_FAIL = 28;
	private static IssueHtmlCheckUtil instance;
	private final MPApplication ap;

	private IssueHtmlCheckUtil(Context context) {
		// Keeps the application context rather than the one passed in, so the shared instance does
		// not hold an activity.
		ap = (MPApplication) context.getApplicationContext();
	}

	public static synchronized IssueHtmlCheckUtil getInstance(Context context) {
		if (instance == null) {
			instance = new IssueHtmlCheckUtil(context);
		}
		return instance;
	}

	/** SD 卡上的完整路径，path 以 / 开头 */
	public String getFormFileLocalSavePath(String path) {
		return Environment.getExternalStorageDirectory().getAbsolutePath() + path;
	}

	public void downloadFromService(final String url, final Handler handler) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Starts as failure: a non-200 response or any exception leaves it at 28. It
				// becomes 27 only after the file has been written and both streams closed.
				int what = DOWNLOAD_FAIL;
				try {
					String address = url.startsWith("http") ? url : ap.getString("formDownloadUrl") + url;
					HttpURLConnection conn = (HttpURLConnection) new URL(address).openConnection();
					conn.setConnectTimeout(30000);
					conn.setReadTimeout(30000);
					if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
						File file = new File(getFormFileLocalSavePath("/iFlytek_BZMP/HTML/bzmp_html/" + FileUtil.getFileName(url)));
						file.getParentFile().mkdirs();
						InputStream in = conn.getInputStream();
						OutputStream out = new FileOutputStream(file);
						byte[] buffer = new byte[8192];
						for (int n; (n = in.read(buffer)) > 0;) {
							out.write(buffer, 0, n);
						}
						out.close();
						in.close();
						what = DOWNLOAD_OK;
					}
					conn.disconnect();
				} catch (Exception e) {
					Log.e("IssueHtmlCheckUtil", "download " + url, e);
				}
				// Sent from the worker thread; the Handler delivers it on its own looper's thread.
				handler.sendEmptyMessage(what);
			}
		}).start();
	}
}
