/*
 * Probes the connection, sends the owner's configured request from the executor thread, then hands
 * the SoapResult to the static handler as what 4.
 */
package com.iflytek.BZMP.net;

import android.os.Message;

import com.iflytek.BZMP.utils.SoapResult;

/*
	 * 发送激活码
	 */
class SendActivationCodeTask implements Runnable {
	private final KsoapTrans owner;
	SendActivationCodeTask(KsoapTrans owner){
		this.owner=owner;
	}
	public void run() {
		owner.beforSendMsg();
		SoapResult sr = owner.sendMsg();
		Message msg = new Message();
		msg.obj = sr;
		msg.what = 4;
		KsoapTrans.mHandler.sendMessage(msg);
	}
}
