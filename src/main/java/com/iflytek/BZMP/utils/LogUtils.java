/*
 * Writes debug lines to Logcat, all under the one tag BZMP.
 */
package com.iflytek.BZMP.utils;

import android.util.Log;

/**
 * 日志
 */
public class LogUtils {

	private static final String TAG = "BZMP";

	public static void d(String msg) {
		Log.d(TAG, msg);
	}
}
