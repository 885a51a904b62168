/*
 * Signs a user in as a person, an enterprise or an agent through LoginUtil, which reports back
 * through isSuccess. On success, a person whose name or ID number is blank is sent on to the
 * profile screen, the work screen is woken if it started this login, and the screen returns
 * RESULT_OK. The account field is filled from the last account saved for the checked user type and
 * is refilled when the type changes. Face registration comes back through onActivityResult. The
 * static loginSuccess saves a confirmed person as the current user without opening this screen.
 */
package com.iflytek.BZMP.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.iflytek.BZMP.R;
import com.iflytek.BZMP.application.MPApplication;
import com.iflytek.BZMP.customview.MyProgressDialog;
import com.iflytek.BZMP.dao.PersonDao;
import com.iflytek.BZMP.domain.PersonVo;
import com.iflytek.BZMP.utils.LoginUtil;
import com.iflytek.BZMP.utils.SysCode;
import com.iflytek.android.framework.annotation.ViewInject;
import com.iflytek.android.framework.base.BaseActivity;
import com.iflytek.android.framework.toast.BaseToast;
import com.iflytek.android.framework.util.StringUtils;

/**
 * 登录：个人、企业、代办员；找回密码、人脸注册
 */
public class LoginActivity extends BaseActivity implements LoginUtil.LoginListener {
	/** 人脸注册（FaceRegisterActivity返回1001取消、1002已注册并登录） */
	private static final int REQUEST_REGISTER = 1000;

	@ViewInject(id = R.id.login_btn_back, listenerName = "onClick", methodName = "onClick")
	private ImageButton btnBack;
	@ViewInject(id = R.id.login_user_type)
	private RadioGroup groupType;
	@ViewInject(id = R.id.login_account)
	private EditText editAccount;
	@ViewInject(id = R.id.login_password)
	private EditText editPassword;
	@ViewInject(id = R.id.login_btn_submit, listenerName = "onClick", methodName = "onClick")
	private Button btnLogin;
	@ViewInject(id = R.id.login_findpass, listenerName = "onClick", methodName = "onClick")
	private TextView txtFindpass;
	@ViewInject(id = R.id.login_register, listenerName = "onClick", methodName = "onClick")
	private TextView txtRegister;

	private MPApplication ap;
	private LoginUtil loginUtil;
	private MyProgressDialog progressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		ap = (MPApplication) getApplication();
		loginUtil = new LoginUtil(this, this);
		progressDialog = new MyProgressDialog(this, "正在登录...");
		// Changing the type loads that type's saved account and clears the password, so one type's
		// account is never shown next to a password typed for another.
		groupType.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				editAccount.setText(ap.getString(accountKey(), ""));
				editPassword.setText("");
			}
		});
		editAccount.setText(ap.getString(accountKey(), ""));
	}

	/** 用户类型：1个人，2企业，3代办员 */
	private String userType() {
		int id = groupType.getCheckedRadioButtonId();
		// Any other id, including -1 when no button is checked, maps to "1", the personal type.
		return id == R.id.login_type_enterprise ? "2" : id == R.id.login_type_agent ? "3" : "1";
	}

	/** 该类型上次登录的账号 */
	private String accountKey() {
		String type = userType();
		return "2".equals(type) ? SysCode.ENTERPRISE_ACCOUNT
				: "3".equals(type) ? SysCode.AGENT_ACCOUNT : SysCode.PERSONAL_ACCOUNT;
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.login_btn_back:
			finish();
			break;
		case R.id.login_btn_submit:
			// The dialog stays up until isSuccess dismisses it, whether the login worked or not.
			progressDialog.show();
			// Only the account is trimmed, so leading or trailing spaces in the password are sent
			// as typed.
			loginUtil.login(editAccount.getText().toString().trim(), editPassword.getText().toString(), userType());
			break;
		case R.id.login_findpass:
			startActivity(new Intent(this, FindpassActivity.class));
			break;
		case R.id.login_register:
			startActivityForResult(new Intent(this, FaceRegisterActivity.class), REQUEST_REGISTER);
			break;
		}
	}

	@Override
	public void isSuccess(boolean result, String code, String msg) {
		progressDialog.dismiss();
		// On failure the message from LoginUtil is shown and the form stays open for another try.
		if (!result) {
			BaseToast.showToastNotRepeat(this, msg, 1000);
			return;
		}
		BaseToast.showToastNotRepeat(this, "登录成功", 1000);
		loggedIn();
	}

	/** 登录完成：个人资料不全时去完善资料 */
	private void loggedIn() {
		String uid = ap.getString(SysCode.SETTING_USER_UID, "");
		// Only personal users are checked, and an unset type counts as personal; if no local
		// record is found (null), the profile prompt is skipped.
		if ("1".equals(ap.getString(SysCode.SETTING_USER_TYPE, "1"))) {
			PersonVo person = new PersonDao(this).getFirstPerson(uid);
			if (person != null && (StringUtils.isBlank(person.getName()) || StringUtils.isBlank(person.getSfzh()))) {
				Intent intent = new Intent(this, UserDataActivity.class);
				intent.putExtra(SysCode.LOGIN_TO_DATA, "ltd");
				startActivity(intent);
			}
		}
		// 从办事页面进入（Echo login）：页面取回用户后继续办理
		if (getIntent().hasExtra(SysCode.WORK_TO_LOGIN)) {
			// Message 1 goes to the work screen's static handler only when that screen started
			// this login with WORK_TO_LOGIN.
			WorkActivity.handler.sendEmptyMessage(1);
		}
		// The profile screen, if started above, opens on top while this screen finishes, so
		// backing out of it does not return to the login form.
		setResult(RESULT_OK);
		finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only 1002 (registered and logged in) closes the login with RESULT_OK; 1001 or any other
		// code leaves the form open.
		if (requestCode == REQUEST_REGISTER && resultCode == 1002) {
			setResult(RESULT_OK);
			finish();
		}
	}

	/**
	 * 办事页面确认用户后重新登录：保存该个人用户并设为当前用户
	 */
	public static void loginSuccess(PersonVo person, Activity activity) {
		MPApplication ap = (MPApplication) activity.getApplicationContext();
		PersonDao personDao = new PersonDao(activity);
		person.setId(null);
		// Any saved person with the same login name is removed before this one is saved, with its
		// id cleared.
		personDao.deletePersonByName(person.getLoginname());
		personDao.saveOrUpdatePerson(person);
		// The login name serves as both the remembered personal account and the current uid, and
		// the type is set to personal.
		ap.setString(SysCode.PERSONAL_ACCOUNT, person.getLoginname());
		ap.setString(SysCode.SETTING_USER_UID, person.getLoginname());
		ap.setString(SysCode.SETTING_USER_TYPE, "1");
	}
}
