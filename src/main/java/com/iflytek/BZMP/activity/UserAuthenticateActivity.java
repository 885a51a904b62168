/*
 * Collects a person's name, ID-card number and card validity dates, checks them, and hands them to
 * the live face-auth screen, whose outcome comes back through onActivityResult. onCreate loads the
 * current user's local record through getCurrentUser, which prefills the name and ID fields from
 * the launching intent's extras and may lock them, then records whether the launch carried the
 * work flag. onClick validates the form in a fixed order and stops at the first failure with a
 * toast. A true AuthResult marks the local record as face-authenticated and opens the success
 * screen. handleMessage separately treats message 14 carrying a SoapResult, saving the entered
 * fields on success or mapping error codes to toasts.
 */
package com.iflytek.BZMP.activity;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iflytek.BZMP.R;
import com.iflytek.BZMP.application.MPApplication;
import com.iflytek.BZMP.dao.PersonDao;
import com.iflytek.BZMP.domain.PersonVo;
import com.iflytek.BZMP.utils.SoapResult;
import com.iflytek.BZMP.utils.SysCode;
import com.iflytek.BZMP.utils.ZjhmVerUtils;
import com.iflytek.android.framework.annotation.ViewInject;
import com.iflytek.android.framework.base.BaseActivity;
import com.iflytek.android.framework.toast.BaseToast;
import com.iflytek.android.framework.util.StringUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 个人认证
 */
public class UserAuthenticateActivity extends BaseActivity implements
		Handler.Callback {

	private Context context = this;

	private final static String TAG = UserAuthenticateActivity.class
			.getSimpleName();

	@ViewInject(id = R.id.et_name)
	private EditText etName;
	@ViewInject(id = R.id.img_name_arrow, listenerName = "onClick", methodName = "onClick")
	private ImageView imgNameArrow;
	@ViewInject(id = R.id.et_id_number)
	private EditText etIDNumber;
	@ViewInject(id = R.id.img_id_number_arrow, listenerName = "onClick", methodName = "onClick")
	private ImageView imgIDNumberArrow;
	@ViewInject(id = R.id.et_id_start, listenerName = "onClick", methodName = "onClick")
	private TextView etIDStart;
	@ViewInject(id = R.id.et_id_end, listenerName = "onClick", methodName = "onClick")
	private TextView etIDEnd;
	@ViewInject(id = R.id.check_long_status, listenerName = "onClick", methodName = "onClick")
	private CheckBox checkLongStatus;
	@ViewInject(id = R.id.et_check)
	private EditText etCheck;
	@ViewInject(id = R.id.btn_upload, listenerName = "onClick", methodName = "onClick")
	private TextView btnUpload;

	@ViewInject(id = R.id.img_back, listenerName = "onClick", methodName = "onClick")
	private ImageView imgBack;

	@ViewInject(id = R.id.unAuthenedLayout)
	private RelativeLayout unAuthenedLayout;

	@ViewInject(id = R.id.authenedLayout)
	private RelativeLayout authenedLayout;
	private MPApplication ap;
	private PersonDao personDao;
	private PersonVo personVo;

	private String realName;

	private String IDNumber;

	@ViewInject(id = R.id.relativeLading)
	private RelativeLayout relativeLading;

	@ViewInject(id = R.id.imageLoading)
	private ImageView imageLoading;
	/**
	 * Set in onCreate when the launching extras hold a non-blank SysCode.WORK_TO_LOGIN value;
	 * after a successful submit in handleMessage it makes the activity send message 2 to
	 * WorkActivity.handler before finishing.
	 */
	private boolean isFormWork;
	Map<String, String> map = new HashMap<String, String>();
	/**
	 * Mirrors the long-term checkbox: when true the start and end date checks are skipped and
	 * isLongTerm is sent as 1, otherwise as 0.
	 */
	private boolean isLongCheck = false;
	
	/**
	 * Request code for the face-auth screen; onActivityResult ignores results that arrive under
	 * any other code.
	 */
	private static final int APPLY_FACEAUTH_REQUEST = 10002;

	/**
	 * Looks up the local person records for the stored user UID (empty string when none is stored)
	 * and uses the first one; with a null or empty list personVo stays null and nothing is
	 * prefilled.
	 */
	private void getCurrentUser() {
		String currentUserUid = ap.getString(
				SysCode.SETTING_USER_UID, "");
		List<PersonVo> personVos = personDao.getPerson(currentUserUid);
		if (personVos != null) {
			int size = personVos.size();
			Log.d(TAG, "personVos size:" + size);
			for (PersonVo vo : personVos) {
				Log.d(TAG, "personVos name:" + vo.getName() + ";phone:"
						+ vo.getPhone());
			}
			if (size > 0) {
				personVo = personVos.get(0);
				loadAuthenInfo();
			}
		}
	}

	/**
	 * 加载已认证的信息
	 */
	private void loadAuthenInfo() {
		realName = this.getIntent().getExtras()
				.getString("user_real_name");
		IDNumber = this.getIntent().getExtras()
				.getString("user_idnumber");
		// The name field is locked only when it holds a real name, not blank and not the
		// unauthenticated placeholder text; the ID field is locked whenever it is non-blank.
		if (!"未认证用户".equals(realName)&& !StringUtils.isBlank(realName)) {
			etName.setEnabled(false);
		}
		if (!StringUtils.isBlank(IDNumber)) {
			etIDNumber.setEnabled(false);
		}
		etName.setText(realName);
		etIDNumber.setText(IDNumber);
	}

	@Override
	public boolean handleMessage(android.os.Message msg) {
		switch (msg.what) {

		case 14:

			relativeLading.setVisibility(View.GONE);
			imageLoading.clearAnimation();
			// On success the record is filled from the current field text rather than from the
			// server reply, and it is saved with its check flag set to the string true.
			SoapResult info = (SoapResult) msg.obj;
			if (info.isFlag()) {
				Log.d(TAG, "提交成功");
				personVo.setSfzh(etIDNumber.getText().toString().trim());
				personVo.setName(etName.getText().toString().trim());
				personVo.setIsChick("true");
				personDao.saveOrUpdatePerson(personVo);
				BaseToast.showToastNotRepeat(UserAuthenticateActivity.this,
						"提交成功", 1000);
				if (isFormWork) {
					android.os.Message handmsg = new android.os.Message();
					handmsg.what = 2;
					WorkActivity.handler.sendMessage(handmsg);
				}
				finish();

			} else {
				String errorCode = info.getErrorCode();
				// Codes may arrive wrapped in double quotes, so the quotes are stripped before
				// comparing; a quoted 00010 becomes 00010 and shows the ID-number error.
				errorCode = errorCode.replaceAll("\"", "");
				Log.d(TAG, "errorCode:" + errorCode + ";errorName:"
						+ info.getErrorName());
				if ("00010".equals(errorCode)) {
					BaseToast.showToastNotRepeat(UserAuthenticateActivity.this,
							R.string.usercustoevent_apply_authcode_sfzh_err,
							1000);
				} else if ("00014".equals(errorCode)) {
					BaseToast.showToastNotRepeat(UserAuthenticateActivity.this,
							R.string.usercustoevent_checkcode_is_activation,
							1000);
				} else if ("100003".equals(errorCode)) {
					BaseToast.showToastNotRepeat(UserAuthenticateActivity.this,
							R.string.service_timout,
							1000);
				} else {
					BaseToast.showToastNotRepeat(UserAuthenticateActivity.this,
							"提交失败", 1000);
				}

			}

			break;
		}
		// Returning false leaves the message unconsumed, so the Handler's own handleMessage still
		// runs.
		return false;
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a successful return from the face-auth request is handled; cancelled results and
		// other request codes end here.
		if (resultCode != RESULT_OK || APPLY_FACEAUTH_REQUEST != requestCode) {
			return;
		}

		if (null != data) {
			// A missing or false AuthResult keeps the user on this screen. Only true sets
			// face-auth status 1, saves it when there is a local record, and moves to the
			// success screen.
			if (data.getBooleanExtra("AuthResult", false)) {
				if (personVo != null) {
					personVo.setApplyFaceAuthStatus(1);
					personDao.saveOrUpdatePerson(personVo);
				}
				
				Intent mIntent = new Intent(UserAuthenticateActivity.this,
						UserAuthenticateSuccActivity.class);
				this.startActivity(mIntent);
				// Finishing removes this form, so going back from the success screen does not
				// return to it.
				this.finish();
			}
		}
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_back:
			finish();
			break;
		case R.id.btn_upload:
			String nameStr = etName.getText().toString().trim();
			String idNumberStr = etIDNumber.getText().toString().trim();
			String idStartStr = etIDStart.getText().toString().trim();
			String idEndStr = etIDEnd.getText().toString().trim();

			// Checks run in this order: name, ID presence, ID format, start date, end date; the
			// first failure shows its toast and breaks out of the switch without launching face
			// auth.
			if (StringUtils.isBlank(nameStr)) {
				BaseToast.showToastNotRepeat(UserAuthenticateActivity.this,
						R.string.name_is_null, 1000);
				break;
			}
			if (StringUtils.isBlank(idNumberStr)) {
				BaseToast.showToastNotRepeat(UserAuthenticateActivity.this,
						R.string.idnumber_is_null, 1000);
				break;
			}
			if (!ZjhmVerUtils.validateSfz(idNumberStr)) {
				BaseToast.showToastNotRepeat(UserAuthenticateActivity.this,
						R.string.enter_idnumber_err, 1000);
				break;
			}
			if (!isLongCheck && StringUtils.isBlank(idStartStr)) {
				BaseToast.showToastNotRepeat(UserAuthenticateActivity.this,
						R.string.id_start_is_null, 1000);
				break;
			}
			if (!isLongCheck && StringUtils.isBlank(idEndStr)) {
				BaseToast.showToastNotRepeat(UserAuthenticateActivity.this,
						R.string.id_end_is_null, 1000);
				break;
			}

			// Parameters are name/value pairs; both validity dates are sent even when empty, which
			// is the case when the long-term box has cleared them.
			ArrayList<String[]> videoParams = new ArrayList<String[]>();
			videoParams.add(new String[] { "name", nameStr });
			videoParams.add(new String[] { "sfzh", idNumberStr });
			videoParams.add(new String[] { "authtype", "2" });
			
			if(isLongCheck){
				videoParams.add(new String[] { "isLongTerm", "1" });
			}else{
				videoParams.add(new String[] { "isLongTerm", "0" });
			}
			
			videoParams.add(new String[] { "auditOrg", ""});
			videoParams.add(new String[] { "validityPeriodStart", idStartStr });
			videoParams.add(new String[] { "validityPeriodEnd",  idEndStr });
			
			// The face-auth screen receives the ID number, needUserInfo set to false and the
			// parameter list; its result returns to onActivityResult under APPLY_FACEAUTH_REQUEST.
			Intent intent = new Intent(context, UserFaceAuthActivityNewOfLive.class);
			intent.putExtra("user_idnumber", idNumberStr);
			intent.putExtra("needUserInfo", false);
			intent.putExtra("videoParams", videoParams);
			startActivityForResult(intent, APPLY_FACEAUTH_REQUEST);
			
			
			break;
		case R.id.img_name_arrow:
			Log.d(TAG, "选择姓名");

			break;
		case R.id.img_id_number_arrow:
			Log.d(TAG, "选择身份证号");
			break;

		case R.id.et_id_start:
			showDatePicker(R.id.et_id_start);

			break;
		case R.id.et_id_end:

			showDatePicker(R.id.et_id_end);

			break;
		case R.id.check_long_status:
			// Checking the box clears both dates and makes their fields unclickable, so no date
			// can be picked while long-term is on; unchecking restores clicking but not the
			// cleared text.
			isLongCheck=checkLongStatus.isChecked();
			if(isLongCheck){
				etIDStart.setText("");
				etIDEnd.setText("");
				etIDStart.setClickable(false);
				etIDEnd.setClickable(false);
			
				
			}else{
				etIDStart.setClickable(true);
				etIDEnd.setClickable(true);
			}
			
			
			break;

		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_certification);
		ap = (MPApplication) getApplication();
		personDao = new PersonDao(this);
		getCurrentUser();

		isFormWork = false;
		Intent intent = getIntent();
		if (intent != null) {
			Bundle bundle = intent.getExtras();
			if (bundle != null) {
				// Any non-blank value under this key counts as the work flag; a missing intent or
				// bundle leaves isFormWork false.
				String formWorkFlg = bundle.getString(SysCode.WORK_TO_LOGIN);
				if (!StringUtils.isBlank(formWorkFlg)) {
					isFormWork = true;
				}
			}
		}

	}

	/**
	 * Opens a date dialog set to today and, on the positive button, writes the picked date as
	 * year, two-digit month and two-digit day into the TextView with the given id; month index 2
	 * and day 5 give the year followed by 0305.
	 */
	public void showDatePicker(final int id) {

		Calendar c = Calendar.getInstance();
		int year = c.get(Calendar.YEAR);
		int month = c.get(Calendar.MONTH);
		int day = c.get(Calendar.DAY_OF_MONTH);

		final JSONObject userChoice = new JSONObject();

		// No date-set listener is passed because the custom positive button reads the values
		// straight from the dialog's DatePicker.
		final DatePickerDialog dialog = new DatePickerDialog(this, null, year,
				month, day);

		dialog.setButton(DialogInterface.BUTTON_POSITIVE, "设置",
				new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialogInterface, int which) {
						DatePicker datePicker = dialog.getDatePicker();
						int year = datePicker.getYear();
						int month = datePicker.getMonth();
						int dayofmonth = datePicker.getDayOfMonth();

						try {
							userChoice.put("year", year);
							userChoice.put("month", month + 1);
							userChoice.put("day", dayofmonth);
						} catch (JSONException e) {
							Log.e("showDatePicker",
									"Got JSON Exception " + e.getMessage());
						}

						String monthStr = month + "";
						String dayofmonthStr = dayofmonth + "";

						// DatePicker months are zero-based, so one is added before padding to two
						// digits, and the day is padded the same way below.
						if (month + 1 < 10) {
							monthStr = "0" + (month + 1);
						} else {
							monthStr = month + 1 + "";
						}

						if (dayofmonth < 10) {
							dayofmonthStr = "0" + dayofmonth;
						}
						((TextView) findViewById(id)).setText(year + monthStr
								+ dayofmonthStr);
						dialog.dismiss();
					}
				});
		dialog.setButton(DialogInterface.BUTTON_NEGATIVE, "取消",
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialogInterface, int which) {
						dialog.dismiss();
					}
				});
		dialog.show();

	}
}
