/*
 * Builds a changeHeadImage request from the login name and the image text UploadUtil produces from
 * the path, sends it through the owner, and posts the SoapResult to the static handler as what 14,
 * the same code SetUserMsgTask uses.
 */
package com.iflytek.BZMP.net;

import android.os.Message;

import com.google.gson.JsonObject;
import com.iflytek.BZMP.utils.CommUtil;
import com.iflytek.BZMP.utils.SoapResult;
import com.iflytek.BZMP.utils.UploadUtil;

import java.util.HashMap;

class ChangeHeadImageTask implements Runnable {

	private final KsoapTrans owner;
	private final String loginName;
	private final String imagePath;
	ChangeHeadImageTask(KsoapTrans owner, String loginName, String path){
		this.owner=owner;
		this.loginName = loginName;
		this.imagePath = path;
	}
	public void run() {
		JsonObject ob = new JsonObject();
		ob.addProperty("loginName", loginName);
		ob.addProperty("imageData",
				UploadUtil.getImageJsonString(imagePath));


		// The inner object goes in as a string under data, so the payload is JSON text nested
		// inside the outer JSON.
		JsonObject jso = new JsonObject();
		jso.addProperty("method", "changeHeadImage");
		jso.addProperty("data", ob.toString());
		// Replaces the owner's whole parameter map, so any earlier parameters are dropped; unlike
		// the other tasks, no connection probe runs before this send.
		owner.value = new HashMap<String, String>();
		owner.value.put("content", CommUtil.jsonPaser("User", jso.toString()));

		SoapResult sr = owner.sendMsg();

		Message msg = new Message();
		msg.obj = sr;
		msg.what = 14;
		KsoapTrans.mHandler.sendMessage(msg);
	}
}
