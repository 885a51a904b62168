/*
 * Probes the connection, sends the owner's configured request, then posts the SoapResult as what
 * 14, the same code ChangeHeadImageTask uses.
 */
package com.iflytek.BZMP.net;

import android.os.Message;

import com.iflytek.BZMP.utils.SoapResult;

/*
	 * 用户信息修改
	 */
class SetUserMsgTask implements Runnable {
	private final KsoapTrans owner;
	SetUserMsgTask(KsoapTrans owner){
		this.owner=owner;
	}
	public void run() {
		owner.beforSendMsg();
		SoapResult sr = owner.sendMsg();
		Message msg = new Message();
		msg.obj = sr;
		msg.what = 14;
		KsoapTrans.mHandler.sendMessage(msg);
	}
}
