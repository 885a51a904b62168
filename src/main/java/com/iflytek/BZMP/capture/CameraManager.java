package com.iflytek.BZMP.capture;

import android.content.Context;

/**
 * Camera manager of the scan screens, as the ambient light watch is handed it.
 */
public class CameraManager {

	public CameraManager(Context context) {
	}
}
