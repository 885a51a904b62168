/*
 * Keeps the last send time as a millisecond string in the application's string store. isFrequently
 * compares it with now, and saveSendCodeTime overwrites it.
 */
package com.iflytek.BZMP.utils;

import android.content.Context;

import com.iflytek.BZMP.application.MPApplication;

/**
 * 验证码发送间隔：两次发送至少相隔60秒
 */
public class ActivationCodeUtil {
	private static final String SEND_CODE_TIME = "send_code_time";
	private static final long INTERVAL = 60 * 1000;

	/** 可以发送验证码时为true（距上次发送已满60秒） */
	public static boolean isFrequently(Context context) {
		MPApplication ap = (MPApplication) context.getApplicationContext();
		// With nothing saved, the default 0 makes any current time pass the 60-second check.
		long last = Long.parseLong(ap.getString(SEND_CODE_TIME, "0"));
		return System.currentTimeMillis() - last >= INTERVAL;
	}

	/** 记住发送验证码的时间 */
	public static void saveSendCodeTime(Context context) {
		MPApplication ap = (MPApplication) context.getApplicationContext();
		ap.setString(SEND_CODE_TIME, String.valueOf(System.currentTimeMillis()));
	}
}
