/*
 * Probes the connection, then sends the owner's current request on the executor thread and posts
 * the SoapResult to the static handler as what 32.
 */
package com.iflytek.BZMP.net;

import android.os.Message;

import com.iflytek.BZMP.utils.SoapResult;

class PhoneIsExistsTask implements Runnable {
	private final KsoapTrans owner;
	PhoneIsExistsTask(KsoapTrans owner){
		this.owner=owner;
	}
	public void run() {
		owner.beforSendMsg();
		SoapResult sr = owner.sendMsg();
		Message msg = new Message();
		msg.obj = sr;
		msg.what = 32;
		KsoapTrans.mHandler.sendMessage(msg);
	}
	}
