/*
 * Mutable response model holding one message string, null until parsed or set.
 */
package com.iflytek.BZMP.model;

/**
 * 二维码登录结果：message为提示文字
 */
public class QRLoginModel extends BaseData {

	private String message;

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}
}
