/*
 * Sets the given message on a platform ProgressDialog and keeps the dialog open when the user
 * touches outside it.
 */
package com.iflytek.BZMP.customview;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * 进度条对话框：转圈加提示文字，点击对话框外部不关闭（返回键可关闭）
 */
public class MyProgressDialog extends ProgressDialog {

	public MyProgressDialog(Context context, String message) {
		super(context);
		setMessage(message);
		setCanceledOnTouchOutside(false);
	}
}
