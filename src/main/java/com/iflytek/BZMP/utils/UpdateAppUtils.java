package com.iflytek.BZMP.utils;

import android.app.Activity;

/**
 * Update starter (an edited copy of a small updater library): realUpdate downloads the APK at
 * apkPath through DownloadAppUtils, whose progress broadcasts UpdateAppReceiver shows.
 */
public class UpdateAppUtils {

	/** UpdateAppReceiver shows the download progress as a notification. */
	public static boolean showNotification = true;
	/** From Android N on, UpdateAppReceiver offers the APK through the FileProvider. */
	public static boolean needFitAndroidN = true;

	private final Activity activity;
	private String apkPath;
	private String serverVersionName;

	private UpdateAppUtils(Activity activity) {
		this.activity = activity;
	}

	public static UpdateAppUtils from(Activity activity) {
		return new UpdateAppUtils(activity);
	}

	public UpdateAppUtils apkPath(String apkPath) {
		this.apkPath = apkPath;
		return this;
	}

	public UpdateAppUtils serverVersionName(String serverVersionName) {
		this.serverVersionName = serverVersionName;
		return this;
	}

	/** The caller has confirmed already (and closes): the download starts at once. */
	public void realUpdate() {
		DownloadAppUtils.download(activity, apkPath, serverVersionName);
	}
}
