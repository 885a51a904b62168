package com.iflytek.BZMP.activity;

import android.hardware.Camera;

/**
 * Preview callback of UserFaceAuthActivity: the check works on taken pictures, so preview frames
 * are only shown, not used.
 */
class ad implements Camera.PreviewCallback {
	ad(UserFaceAuthActivity activity) {
	}

	@Override
	public void onPreviewFrame(byte[] data, Camera camera) {
	}
}
