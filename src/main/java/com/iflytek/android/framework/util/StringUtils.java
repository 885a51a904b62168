/*
 * Null-tolerant string checks for blank, empty and equal values.
 */
package com.iflytek.android.framework.util;

public class StringUtils {

	/** null, "" or only whitespace. */
	public static boolean isBlank(String str) {
		// trim drops every character up to space, so text made only of tabs or newlines counts as
		// blank.
		return str == null || str.trim().length() == 0;
	}

	/** null or "". */
	public static boolean isEmpty(String str) {
		return str == null || str.length() == 0;
	}

	/** Null-safe equals. */
	public static boolean isEqual(String a, String b) {
		return a == null ? b == null : a.equals(b);
	}
}
