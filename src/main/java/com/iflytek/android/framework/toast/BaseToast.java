package com.iflytek.android.framework.toast;

import android.content.Context;
import android.widget.Toast;

/**
 * Toasts; the duration is given in ms (or as Toast.LENGTH_SHORT/LONG).
 * The NotRepeat/NotLong forms reuse one Toast, so a new text replaces the shown one.
 */
public class BaseToast {

	private static Toast toast;
	private static Context toastContext;

	public static void showToastNotRepeat(Context context, String text, int duration) {
		Context app = context.getApplicationContext();
		if (toast == null || toastContext != app) {
			toast = Toast.makeText(app, text, length(duration));
			toastContext = app;
		} else {
			toast.setText(text);
			toast.setDuration(length(duration));
		}
		toast.show();
	}

	public static void showToastNotRepeat(Context context, int resId, int duration) {
		showToastNotRepeat(context, context.getString(resId), duration);
	}

	public static void showToastNotLong(Context context, String text) {
		showToastNotRepeat(context, text, Toast.LENGTH_SHORT);
	}

	public static void DefaultToast(Context context, String text, int duration) {
		Toast.makeText(context, text, length(duration)).show();
	}

	public static void DefaultToast(Context context, int resId, int duration) {
		DefaultToast(context, context.getString(resId), duration);
	}

	/** Toast has only two lengths: ms above the short one (2 s) show long. */
	private static int length(int duration) {
		return duration == Toast.LENGTH_LONG || duration > 2000 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT;
	}
}
