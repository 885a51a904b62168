/*
 * Formats the current time with the CHINA locale in the device's default time zone, giving
 * digit-only stamps.
 */
package com.iflytek.BZMP.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 日期工具
 */
public class DateUtils {

	/**
	 * 当前时间，精确到毫秒，如 20240101120000123；可作文件名
	 */
	public static String getDate() {
		return new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.CHINA).format(new Date());
	}

	/**
	 * 当前时间，精确到分钟，如 202401011200（12位）；接口中作expireTime，加4位后缀即为16字节的AES密钥
	 */
	public static String getSimpleDate() {
		return new SimpleDateFormat("yyyyMMddHHmm", Locale.CHINA).format(new Date());
	}
}
