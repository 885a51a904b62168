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
	@ViewInject(id=R.id.etOldP)
	private EditText etOldP;//原密码
	
	@ViewInject(id=R.id.etNew1P)
	private EditText etNew1P;
	
	@ViewInject(id=R.id.etNew2P)
	private EditText etNew2P;
	
	/**
	 * This literal id must stay equal to the matching case in onClick.
	 */
	@ViewInject(id=2131427969 , listenerName="onClick" , methodName="onClick")
	private Button submit;
	
	@ViewInject(id=2131427951 , listenerName="onClick" , methodName="onClick")
	private ImageView imgBack;
	
	
	private Context context = this;
	private static final String TAG = "UserChangeAddressActivity";
	
	@Override
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_change_password);
	}
	
	
	/**
	 * ViewInject reaches this method through methodName. Each case must equal the literal id in
	 * the matching annotation.
	 */
	public void onClick(View v){
		switch (v.getId()) {
		case 2131427969:
			// Only the first new-password field is passed. The old password and the repeated field
			// are not read here.
			changePassword(etNew1P.getText().toString());
			break;

		case 2131427951:
			finish();
			break;
		}
	}
	
	private void changePassword(String cellphone){
		if (StringUtils.isBlank(cellphone)) {
			BaseToast.showToastNotRepeat(context, getString(2131165557), 1000);
			
		} 
	}
}
