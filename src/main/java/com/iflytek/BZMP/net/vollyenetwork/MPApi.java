/*
 * Static entry points for Volley requests: newGet and newPost check connectivity, then hand the
 * URL, tag, model class and listener to RequestHelper. When offline they only show a toast and
 * never call the listener. The request* wrappers fix, per endpoint, the tag, the model class that
 * the reply is parsed into, and the useGson flag.
 */
package com.iflytek.BZMP.net.vollyenetwork;

import android.widget.Toast;

import com.iflytek.BZMP.R;
import com.iflytek.BZMP.application.MPApplication;
import com.iflytek.BZMP.model.FaceLoginModel;
import com.iflytek.BZMP.model.FaceRegisterModel;
import com.iflytek.BZMP.model.QRLoginModel;
import com.iflytek.BZMP.model.SendMassageModel;
import com.iflytek.BZMP.model.TestModel;
import com.iflytek.BZMP.net.NetworkUtil;

import java.lang.ref.WeakReference;
import java.util.Map;

public class MPApi {

	public static void newGet(String url, String tag, Class clazz, boolean encrypt, IFSResponse listener, boolean useGson){
		
		// The listener argument stays strongly held for the whole call, so get() returns null only
		// when listener itself is null, and then no request is made.
		WeakReference<IFSResponse> reference = new WeakReference<IFSResponse>(
				listener);
		if (NetworkUtil.isNetworkConnected()) {
			if (reference != null
					&& reference.get() != null) {
				// Only GET forwards an encrypt flag; newPost has no such parameter.
				RequestHelper.newGetRequest(url, tag, clazz,
						reference.get(), encrypt, useGson);
			}
		} else {
			// Offline path: the user sees a long toast and the listener gets no callback at all.
			Toast.makeText(MPApplication.getInstance(),
					R.string.err_network_toast, Toast.LENGTH_LONG).show();
		}
	}
	
	public static void newPost(String url, String tag, Class clazz,  Map<String, String> params, IFSResponse listener, boolean useGson){
		WeakReference<IFSResponse> reference = new WeakReference<IFSResponse>(
				listener);
		if (NetworkUtil.isNetworkConnected()) {
			if (reference != null
					&& reference.get() != null) {
				RequestHelper.newPostRequest(url, tag, clazz,
						reference.get(), params, useGson);
			}
		} else {
			Toast.makeText(MPApplication.getInstance(),
					R.string.err_network_toast, Toast.LENGTH_LONG).show();
		}
	}
	

	
	
	
	/**
	 * Test GET with tag "tag_test", parsed as TestModel, without encryption and with useGson
	 * false.
	 */
	public static void requestGetJson(String url, IFSResponse listener) {
		MPApi.newGet(url,"tag_test", TestModel.class,false, listener,false);
	}
	
	/**
	 * Face registration and send-massage pass useGson true; face login and QR login pass false.
	 */
	public static void requestFaceRegisterJson(String url, Map<String, String> params, IFSResponse listener) {
		MPApi.newPost(url,"tag_face_register", FaceRegisterModel.class,params, listener, true);
	}
	
	public static void requestFaceLoginJson(String url, Map<String, String> params, IFSResponse listener) {
		MPApi.newPost(url,"tag_face_login", FaceLoginModel.class, params,listener,false);
	}
	
	public static void requestSendMassageJson(String url, Map<String, String> params, IFSResponse listener) {
		MPApi.newPost(url,"tag_send_massage", SendMassageModel.class, params,listener,true);
	}
	
	public static void requestQRLoginJson(String url, Map<String, String> params, IFSResponse listener) {
		MPApi.newPost(url,"tag_qr_login", QRLoginModel.class, params,listener,false);
	}
	
	
	
	
}
