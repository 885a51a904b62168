package com.iflytek.BZMP.activity;

import android.hardware.Camera;

/**
 * Preview callback of UserFaceAuthActivity: the check works on taken pictures, so preview frames
 * are only shown, not used.
 */
class FacePreviewCallback implements Camera.PreviewCallback {
	FacePreviewCallback(UserFaceAuthActivity activity) {
	}

	@Override
	public void onPreviewFrame(byte[] data, Camera camera) {
	}
}
