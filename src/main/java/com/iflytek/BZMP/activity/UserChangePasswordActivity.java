/*
 * Shows the password-change form with an old-password field and two new-password fields. The back
 * button closes the screen. Submit passes the first new-password field to changePassword, which
 * shows a toast when that text is blank.
 */
package com.iflytek.BZMP.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.iflytek.BZMP.R;
import com.iflytek.android.framework.annotation.ViewInject;
import com.iflytek.android.framework.base.BaseActivity;
import com.iflytek.android.framework.toast.BaseToast;
import com.iflytek.android.framework.util.StringUtils;

public class UserChangePasswordActivity extends BaseActivity {
	/**
	 * The three fields are bound from the layout by ViewInject, so each id must exist in
	 * activity_user_change_password.
	 */
	@ViewInject(id=R.id.etOldP)
	private EditText etOldP;//原密码
	
	@ViewInject(id=R.id.etNew1P)
	private EditText etNew1P;
	
	@ViewInject(id=R.id.etNew2P)
	private EditText etNew2P;
	
	/**
	 * This id must stay equal to the matching case in onClick.
	 */
	@ViewInject(id=R.id.btn_change_password_submit , listenerName="onClick" , methodName="onClick")
	private Button submit;
	
	@ViewInject(id=R.id.img_change_password_back , listenerName="onClick" , methodName="onClick")
	private ImageView imgBack;
	
	
	private Context context = this;
	private static final String TAG = "UserChangeAddressActivity";
	
	@Override
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_change_password);
	}
	
	
	/**
	 * ViewInject reaches this method through methodName. Each case must equal the id in
	 * the matching annotation.
	 */
	public void onClick(View v){
		switch (v.getId()) {
		case R.id.btn_change_password_submit:
			// Only the text of etNew1P is passed on submit.
			changePassword(etNew1P.getText().toString());
			break;

		case R.id.img_change_password_back:
			finish();
			break;
		}
	}
	
	private void changePassword(String password){
		// A blank value gets a toast. Any other value returns without further action.
		if (StringUtils.isBlank(password)) {
			BaseToast.showToastNotRepeat(context, getString(R.string.user_null_input_addr), 1000);
			
		} 
	}
}
