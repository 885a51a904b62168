/*
 * Probes the connection, sends the owner's configured request, then posts the SoapResult as what
 * 0, which is also the default what of a new Message.
 */
package com.iflytek.BZMP.net;

import android.os.Message;

import com.iflytek.BZMP.utils.SoapResult;

/*
	 * 查询我的资料
	 */
class GetInfoTask implements Runnable {
	private final KsoapTrans owner;
	GetInfoTask(KsoapTrans owner){
		this.owner=owner;
	}
	public void run() {
		owner.beforSendMsg();
		SoapResult sr = owner.sendMsg();
		Message msg = new Message();
		msg.obj = sr;
		msg.what = 0;
		KsoapTrans.mHandler.sendMessage(msg);
	}
}
