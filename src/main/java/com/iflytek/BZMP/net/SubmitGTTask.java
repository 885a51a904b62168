/*
 * Probes the connection with sendMsg, then sends the real request through sendGTMsg's 300-second
 * timeout, prints the flag with either the data or the error name, and posts the SoapResult to the
 * static handler as what 10.
 */
package com.iflytek.BZMP.net;

import android.os.Message;

import com.iflytek.BZMP.utils.SoapResult;

class SubmitGTTask implements Runnable {
	private final KsoapTrans owner;
	SubmitGTTask(KsoapTrans owner){
		this.owner=owner;
	}
	public void run() {
		System.out.println("run");
		owner.beforSendMsg();
		SoapResult sr = owner.sendGTMsg();
		boolean flag=sr.isFlag();

		System.out.println("flag=========:" + String.valueOf(flag));
		if (flag == true) {
			System.out.println("run end:" + sr.getData());

		} else {
			System.out.println("run end:" + sr.getErrorName());
		}

		Message msg = new Message();
		msg.obj = sr;
		msg.what = 10;
		KsoapTrans.mHandler.sendMessage(msg);



	}
}
