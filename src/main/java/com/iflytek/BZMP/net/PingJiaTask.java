/*
 * Runs on the application executor: probes the server with beforSendMsg, sends the owner's current
 * request with sendMsg, prints the flag with either the data or the error name, and posts the
 * SoapResult to the static handler as what 16.
 */
package com.iflytek.BZMP.net;

import android.os.Message;

import com.iflytek.BZMP.utils.SoapResult;

/**
	 * 评价
	 */
class PingJiaTask implements Runnable {
	private final KsoapTrans owner;
	PingJiaTask(KsoapTrans owner){
		this.owner=owner;
	}
	public void run() {
		System.out.println("run");
		owner.beforSendMsg();
		SoapResult sr = owner.sendMsg();
		boolean flag=sr.isFlag();
		System.out.println("flag=========:" + String.valueOf(flag));
		if (flag == true) {
			System.out.println("run end:" + sr.getData());

		} else {
			System.out.println("run end:" + sr.getErrorName());
		}

		Message msg = new Message();
		msg.obj = sr;
		msg.what = 16;
		KsoapTrans.mHandler.sendMessage(msg);
	}
}
