package com.iflytek.BZMP.activity;

import com.iflytek.BZMP.net.service.WorkSoapService;
import com.iflytek.BZMP.utils.DataController;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Sends the picture taken on UserFaceAuthActivity to the face check: saves the JPEG and calls
 * FaceAuthService.userFaceAuth, whose reply (what 46) goes to the screen's handler.
 */
class ac implements Runnable {
	private final UserFaceAuthActivity activity;
	private final byte[] jpeg;

	ac(UserFaceAuthActivity activity, byte[] jpeg) {
		this.activity = activity;
		this.jpeg = jpeg;
	}

	@Override
	public void run() {
		String path = DataController.SDCARD_STORAGE_PATH + "faceAuth.jpg";
		try {
			new File(DataController.SDCARD_STORAGE_PATH).mkdirs();
			FileOutputStream out = new FileOutputStream(path);
			out.write(jpeg);
			out.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		new WorkSoapService(activity.handler, activity).userFaceAuth(activity.uid, path, false);
	}
}
