/*
 * Probes the connection, sends the owner's request, and attaches pageId to the SoapResult so it
 * travels back with it. It then logs the flag and either the data or the error name under the tag
 * "tag" and posts the result to the static handler as what 33.
 */
package com.iflytek.BZMP.net;

import android.os.Message;
import android.util.Log;

import com.iflytek.BZMP.utils.SoapResult;

class PageServerinfoTask implements Runnable {
	private final KsoapTrans owner;
	private final String pageId;
	PageServerinfoTask(KsoapTrans owner, String pageId){
		this.owner=owner;
		this.pageId = pageId;
	}
	public void run() {
		owner.beforSendMsg();
		SoapResult sr = owner.sendMsg();
		// Set after the send, so pageId is on the result for success and failure alike.
		sr.setRequestInfo(pageId);
		boolean flag=sr.isFlag();
		Log.i("tag", "flag=========:" + String.valueOf(flag));
		if (flag == true) {
			Log.i("tag", "run end:" + sr.getData());

		} else {
			Log.i("tag", "run end:" + sr.getErrorName());
		}

		Message msg = new Message();
		msg.obj = sr;
		msg.what = 33;
		KsoapTrans.mHandler.sendMessage(msg);
	}
}
