/*
 * Read-only SMS-send result; flag is a string, so test it against "true" before relying on data.
 */
package com.iflytek.BZMP.model;

/**
 * 发送短信结果：flag为"true"表示已发送，data为提示文字
 */
public class SendMassageModel extends BaseData {

	private String flag;
	private String data;

	public String getFlag() {
		return flag;
	}

	public String getData() {
		return data;
	}
}
