package com.iflytek.BZMP.capture.b;

import android.hardware.Camera;
import android.util.Log;

import java.util.List;

/**
 * Camera parameter choice: picture and preview sizes that fit the screen's aspect.
 */
public class a_2 {
	private static final String TAG = "CamPara";
	private static a_2 instance;

	public static synchronized a_2 a() {
		if (instance == null) {
			instance = new a_2();
		}
		return instance;
	}

	/** Logs the supported picture sizes. */
	public void b(Camera.Parameters parameters) {
		for (Camera.Size s : parameters.getSupportedPictureSizes()) {
			Log.i(TAG, "picture size " + s.width + "x" + s.height);
		}
	}

	/** Logs the supported focus modes. */
	public void a(Camera.Parameters parameters) {
		Log.i(TAG, "focus modes " + parameters.getSupportedFocusModes());
	}

	/** Picture size: see a(List, float, int). */
	public Camera.Size b(List<Camera.Size> sizes, float rate, int minWidth) {
		return a(sizes, rate, minWidth);
	}

	/** The narrowest size at least minWidth wide whose width/height is the screen rate, else the widest. */
	public Camera.Size a(List<Camera.Size> sizes, float rate, int minWidth) {
		Camera.Size best = null, widest = null;
		for (Camera.Size s : sizes) {
			if (Math.abs((float) s.width / s.height - rate) <= 0.03f && s.width >= minWidth
					&& (best == null || s.width < best.width)) {
				best = s;
			}
			if (widest == null || s.width > widest.width) {
				widest = s;
			}
		}
		return best != null ? best : widest;
	}
}
