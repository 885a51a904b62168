/*
 * Serializable result holder that pairs a boolean flag with a String payload; both fields are
 * package-private and have plain accessors.
 */
package com.iflytek.BZMP.domain;

import java.io.Serializable;

public class FaceAuthRet implements Serializable{
	public boolean isReturnFlag() {
		return this.returnFlag;
	}
	public String getData() {
		return this.data;
	}
	
	public void setReturnFlag(boolean returnFlag) {
		this.returnFlag = returnFlag;
	}
	public void setData(String data) {
		this.data = data;
	}
	boolean returnFlag;
	String data;
}
