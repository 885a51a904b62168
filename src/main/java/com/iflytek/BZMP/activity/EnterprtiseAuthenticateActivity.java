/*
 * Shows the enterprise authentication form prefilled from the launching intent, checks the name,
 * representative and tax registration number, and hands them to EnterpriseUploadTaxationActivity.
 * onCreate fills the fields through loadAuthenInfo and sets isFormWork from the WORK_TO_LOGIN
 * extra. The upload button validates the fields in order. When they pass, it starts the upload
 * screen with those values and the flag, then finishes itself.
 */
package com.iflytek.BZMP.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iflytek.BZMP.R;
import com.iflytek.BZMP.utils.SysCode;
import com.iflytek.android.framework.annotation.ViewInject;
import com.iflytek.android.framework.base.BaseActivity;
import com.iflytek.android.framework.toast.BaseToast;
import com.iflytek.android.framework.util.StringUtils;

import java.util.regex.Pattern;

/**
 * 企业认证界面
 */
public class EnterprtiseAuthenticateActivity extends BaseActivity {
	private static final String TAG = "EnterprtiseAuthenticateActivity";

	@ViewInject(id = R.id.imgBack, listenerName = "onClick", methodName = "onClick")
	private ImageView imgBack;

	@ViewInject(id = R.id.etName)
	private EditText etName;

	@ViewInject(id = R.id.imgNameArrow, listenerName = "onClick", methodName = "onClick")
	private ImageView imgNameArrow;

	@ViewInject(id = R.id.etRepre)
	private EditText etRepre;

	@ViewInject(id = R.id.etTaxationNumber)
	private EditText etTaxationNumber;

	@ViewInject(id = R.id.imgIDNumberArrow, listenerName = "onClick", methodName = "onClick")
	private ImageView imgIDNumberArrow;

	@ViewInject(id = R.id.etCheck)
	private EditText etCheck;

	@ViewInject(id = R.id.btnUpload, listenerName = "onClick", methodName = "onClick")
	private TextView btnUpload;

	@ViewInject(id = R.id.authenedLayout)
	private RelativeLayout authenedLayout;

	@ViewInject(id = R.id.unAuthenedLayout)
	private RelativeLayout unAuthenedLayout;

	private Context context = this;
	
	/**
	 * True only when the launching extras hold a non-blank WORK_TO_LOGIN value; passed on to the
	 * upload screen as isFromWork.
	 */
	private boolean isFormWork;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_authenticate);

		// 第一次加载
		loadAuthenInfo();
		isFormWork = false;
		Intent intent = getIntent();
		if (null != intent) {
			Bundle bundle = intent.getExtras();
			if (null != bundle) {// 来着主页面
				if (!StringUtils.isBlank(bundle.getString(SysCode.WORK_TO_LOGIN))) {
					isFormWork = true;
				}
				
			} 

		}
	}

	private void loadAuthenInfo() {
		// Reads the extras without a null check, so the activity must be started with extras; a
		// missing key leaves its field empty.
		etName.setText(getIntent().getExtras().getString("enterprise_name"));
		etRepre.setText(getIntent().getExtras().getString("enterprise_repre"));
		etTaxationNumber.setText(getIntent().getExtras().getString(
				"enterprise_number"));

	}

	/**
	 * 税务登记证号码验证
	 * 
	 * @param num
	 *            税务登记证号码
	 * @return boolean
	 */
	private boolean validateNumber(String num) {

		boolean isLegal = false;

		// Accepts exactly eight letters or digits, a hyphen, and one letter or digit: "AB123456-7"
		// passes, while "AB1234567" (no hyphen) and "AB12345-67" (seven before the hyphen) fail.
		if (Pattern.compile("^[a-zA-Z0-9]{8}-[a-zA-Z0-9]$").matcher(num)
				.matches()) {
			isLegal = true;
		}

		return isLegal;
	}

	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.imgBack:
			finish();
			break;

		// The two arrow buttons only log.
		case R.id.imgNameArrow:
			Log.d(TAG, "选择企业名称");
			break;

		case R.id.imgIDNumberArrow:

			Log.d(TAG, "选择税务登记证号码");

			break;

		case R.id.btnUpload:

			Log.d(TAG, "上传证件附件");

			String name = etName.getText().toString();
			String repre = etRepre.getText().toString();
			String number = etTaxationNumber.getText().toString();

			// Checks run in order and only the first blank field is reported; the number format is
			// checked only after all three fields are filled.
			if (StringUtils.isBlank(name)) {
				BaseToast.showToastNotRepeat(this, R.string.enter_enterprise_name,
						1000);
			} else if (StringUtils.isBlank(repre)) {
				BaseToast.showToastNotRepeat(this,
						R.string.enter_enterprise_representative, 1000);
			} else if (StringUtils.isBlank(number)) {
				BaseToast.showToastNotRepeat(this, R.string.enterprise_not_empty, 1000);
			} else {
				if (validateNumber(number)) {
					Intent intent = new Intent(context,
							EnterpriseUploadTaxationActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("qyName", name);
					bundle.putString("qyRepre", repre);
					bundle.putString("qyNumber", number);
					
					bundle.putBoolean("isFromWork", isFormWork);
					
					intent.putExtras(bundle);
					startActivity(intent);

					// This form finishes once the upload screen starts, so leaving the upload
					// screen does not return here.
					finish();
				} else {
					BaseToast.showToastNotRepeat(this,
							R.string.enterprise_number_is_illegal, 1000);
				}
			}

			break;

		}

	}
}
