package com.iflytek.BZMP.capture.b;

import android.app.Activity;
import android.graphics.Point;

/**
 * Screen measures for sizing the camera preview.
 */
public class c {
	/** Screen size in pixels. */
	public static Point a(Activity activity) {
		Point p = new Point();
		activity.getWindowManager().getDefaultDisplay().getSize(p);
		return p;
	}

	/** Screen height / width. */
	public static float b(Activity activity) {
		Point p = a(activity);
		return (float) p.y / p.x;
	}
}
