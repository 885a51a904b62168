package com.iflytek.BZMP.activity;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.google.gson.JsonParser;
import com.iflytek.BZMP.net.service.WorkSoapService;
import com.iflytek.BZMP.utils.DataController;
import com.iflytek.BZMP.utils.SoapResult;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Sends the picture taken on UserFaceAuthActivity to the face check: saves the JPEG and calls
 * FaceAuthService.userFaceAuth. The reply goes on to the screen's handler (what 46) as a
 * SoapResult whose flag is the check's outcome (AuthResult).
 */
class FaceAuthPictureTask implements Runnable, Handler.Callback {
	private final UserFaceAuthActivity activity;
	private final byte[] jpeg;

	FaceAuthPictureTask(UserFaceAuthActivity activity, byte[] jpeg) {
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
		new WorkSoapService(new Handler(Looper.getMainLooper(), this), activity).userFaceAuth(activity.uid, path, false);
	}

	@Override
	public boolean handleMessage(Message msg) {
		SoapResult result = (SoapResult) msg.obj;
		boolean passed = false;
		try {
			passed = result.isFlag()
					&& new JsonParser().parse(result.getData()).getAsJsonObject().get("AuthResult").getAsBoolean();
		} catch (Exception e) {
			e.printStackTrace();
		}
		result.setFlag(passed);
		activity.handler.sendMessage(activity.handler.obtainMessage(msg.what, result));
		return true;
	}
}
