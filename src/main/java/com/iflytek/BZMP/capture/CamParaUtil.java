package com.iflytek.BZMP.capture;

import android.hardware.Camera;
import android.util.Log;

import java.util.List;

/**
 * Camera parameter choice: picture and preview sizes that fit the screen's aspect.
 */
public class CamParaUtil {
	private static final String TAG = "CamPara";
	private static CamParaUtil instance;

	public static synchronized CamParaUtil getInstance() {
		if (instance == null) {
			instance = new CamParaUtil();
		}
		return instance;
	}

	/** Logs the supported picture sizes. */
	public void printSupportPictureSize(Camera.Parameters parameters) {
		for (Camera.Size s : parameters.getSupportedPictureSizes()) {
			Log.i(TAG, "picture size " + s.width + "x" + s.height);
		}
	}

	/** Logs the supported focus modes. */
	public void printSupportFocusMode(Camera.Parameters parameters) {
		Log.i(TAG, "focus modes " + parameters.getSupportedFocusModes());
	}

	/** Picture size: see getPropPreviewSize. */
	public Camera.Size getPropPictureSize(List<Camera.Size> sizes, float rate, int minWidth) {
		return getPropPreviewSize(sizes, rate, minWidth);
	}

	/** The narrowest size at least minWidth wide whose width/height is the screen rate, else the widest. */
	public Camera.Size getPropPreviewSize(List<Camera.Size> sizes, float rate, int minWidth) {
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
