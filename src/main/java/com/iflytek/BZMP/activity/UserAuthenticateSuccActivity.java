/*
 * Shows the real-name authentication success screen, reached after face auth passes; both the back
 * arrow and the finish button close it, and handleMessage consumes no message by returning false.
 */
package com.iflytek.BZMP.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.iflytek.BZMP.R;
import com.iflytek.android.framework.annotation.ViewInject;
import com.iflytek.android.framework.base.BaseActivity;

/**
 * 个人已认证
 */
public class UserAuthenticateSuccActivity extends BaseActivity implements
		Handler.Callback {

	@ViewInject(id = R.id.img_back, listenerName = "onClick", methodName = "onClick")
	private ImageView imgBack;

	@ViewInject(id = R.id.btn_authen_succ_finish, listenerName = "onClick", methodName = "onClick")
	private Button btnFinish;

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_back:
			finish();
			break;
		case R.id.btn_authen_succ_finish:
			finish();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_realname_authen_success);
	}
	
	@Override
	public boolean handleMessage(android.os.Message msg) {
		return false;
	}

}
