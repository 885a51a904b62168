package com.iflytek.BZMP.capture;

import android.app.Activity;
import android.graphics.Point;

/**
 * Screen measures for sizing the camera preview.
 */
public class DisplayUtil {
	/** Screen size in pixels. */
	public static Point getScreenMetrics(Activity activity) {
		Point p = new Point();
		activity.getWindowManager().getDefaultDisplay().getSize(p);
		return p;
	}

	/** Screen height / width. */
	public static float getScreenRate(Activity activity) {
		Point p = getScreenMetrics(activity);
		return (float) p.y / p.x;
	}
}
