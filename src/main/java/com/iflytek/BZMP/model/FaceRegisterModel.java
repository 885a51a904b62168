/*
 * Read-only face-registration result; compare flag to the string "true", not a boolean, before
 * reading data.
 */
package com.iflytek.BZMP.model;

/**
 * 人脸注册结果：flag为"true"时data为用户信息（UserInfoDto的JSON文本），否则为提示文字
 */
public class FaceRegisterModel extends BaseData {

	private String flag;
	private String data;

	public String getFlag() {
		return flag;
	}

	public String getData() {
		return data;
	}
}
