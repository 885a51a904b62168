/*
 * Posts face images to server endpoints, looking up each URL by key from the application object,
 * and reports every outcome to the Handler given at construction as a Message carrying a
 * FaceAuthRet. applyFaceAuth does its request on a new background thread, while
 * checkFaceImageBuyImg runs on, and blocks, the calling thread. Each call sends exactly one
 * message: what 48 for applyFaceAuth and 50 for checkFaceImageBuyImg. The FaceAuthRet is filled
 * from the reply's returnFlag and data when both parse, and left unset otherwise.
 */
package com.iflytek.BZMP.net.service;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.iflytek.BZMP.application.MPApplication;
import com.iflytek.BZMP.domain.FaceAuthRet;
import com.iflytek.BZMP.domain.ImageURL;
import com.iflytek.BZMP.net.HttpUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 
 * @note 接口返回
 * 
 */
public class UAACHttpService  {
	private static String TAG = "UAACHttpService";
	MPApplication app;
	Handler mHandler;

	/**
	 * The context is only used to reach the MPApplication that resolves endpoint URLs by key.
	 */
	public UAACHttpService(Handler handler, Context context) {
		this.app = (MPApplication) context.getApplicationContext();
		this.mHandler = handler;
	}

	/**
	 * @Title: applyFaceAuth
	 * @Description: 申请人脸授权遍历list中的图片进行检测
	 * @param @param imageUrls 图片集合
	 * @param @param paramValue 请求参数
	 * @return void
	 */
	public void applyFaceAuth(final List<ImageURL> imageUrls,
			final List<String[]> paramValue) {
		// A fresh thread per call means concurrent calls each post their own message, in no
		// guaranteed order.
		new Thread(new Runnable() {
			public void run() {
				FaceAuthRet faceAuthRet = new FaceAuthRet();
				try {
					HttpUtils http = new HttpUtils();
					String url = app.getString("applyFaceAuth");
					String result = http.doPostRequest(url,paramValue, imageUrls);
					if (!TextUtils.isEmpty(result)) {
						JSONObject jsonObject = new JSONObject(result);
						if (jsonObject != null
								&& !jsonObject.isNull("returnFlag")) {
							boolean returnFlag = jsonObject
									.getBoolean("returnFlag");
							String data = jsonObject.getString("data");
							Message msg = new Message();
							faceAuthRet.setData(data);
							faceAuthRet.setReturnFlag(returnFlag);
							msg.obj = faceAuthRet;
							msg.what = 48;
							mHandler.sendMessage(msg);
							// Returning here stops the fallback message below from being sent a
							// second time.
							return;
						}
					}
				} catch (Exception ex) {
					ex.printStackTrace();
				}
				// Reached on an empty reply, a missing or null returnFlag, or any exception such
				// as non-JSON text or a missing "data" key; the handler still gets what 48 but
				// with an unpopulated FaceAuthRet.
				Message msg = new Message();
				msg.obj = faceAuthRet;
				msg.what = 48;
				mHandler.sendMessage(msg);
			}
		}).start();
	}

	/**
	 * @Title: checkFaceImageBuyImg
	 * @Description: 两张图片进行人脸检测
	 * @param @param imageUrl 待检测的图片
	 * @return void
	 */
	public void checkFaceImageBuyImg(final ImageURL imageUrl) {
		// Unlike applyFaceAuth this runs synchronously, so the message is queued before the method
		// returns.
		FaceAuthRet faceAuthRet = new FaceAuthRet();
		try {
			HttpUtils http = new HttpUtils();
			List<ImageURL> imageUrls = new ArrayList<ImageURL>();
			imageUrls.add(imageUrl);
			String url = app.getString("checkFaceImageBuyImg");
			// No request parameters are passed; only the single image is posted.
			String result =  http.doPostRequest(url, null, imageUrls);
			if (!TextUtils.isEmpty(result)) {
				JSONObject jsonObject = new JSONObject(result);
				if (jsonObject != null && !jsonObject.isNull("returnFlag")) {
					boolean returnFlag = jsonObject.getBoolean("returnFlag");
					String data = jsonObject.getString("data");
					Message msg = new Message();
					faceAuthRet.setData(data);
					faceAuthRet.setReturnFlag(returnFlag);
					msg.obj = faceAuthRet;
					msg.what = 50;
					mHandler.sendMessage(msg);
					return;
				}
			}
		} catch (Exception e) {
			 e.printStackTrace();
			
		}
		// Same fallback as applyFaceAuth: any failure still yields exactly one what 50 message
		// with an empty FaceAuthRet.
		Message msg = new Message();
		msg.obj = faceAuthRet;
		msg.what = 50;
		mHandler.sendMessage(msg);
	}
}
