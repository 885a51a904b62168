/*
 * Lets a personal or enterprise user recover a password by phone: the user picks an account type,
 * requests an SMS code for an 11-character phone number, then submits a 6-character code. Both
 * requests go through KsoapTrans with this activity's handler, and handleMessage reacts to the
 * SoapResult messages, hiding the loading overlay that onClick started. The userType field is
 * shared by the request and the reply handling, so the type chosen before submitting decides how
 * the reply is parsed. A successful verification opens EditNewPassActivity with the user's id and
 * login name and closes this screen.
 */
package com.iflytek.BZMP.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.iflytek.BZMP.R;
import com.iflytek.BZMP.application.MPApplication;
import com.iflytek.BZMP.domain.EnterpriseVo;
import com.iflytek.BZMP.domain.PersonVo;
import com.iflytek.BZMP.net.KsoapTrans;
import com.iflytek.BZMP.utils.CommUtil;
import com.iflytek.BZMP.utils.SoapResult;
import com.iflytek.android.framework.annotation.ViewInject;
import com.iflytek.android.framework.base.BaseActivity;
import com.iflytek.android.framework.toast.BaseToast;
import com.iflytek.android.framework.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 找回密码
 */
public class FindpassActivity extends BaseActivity implements Handler.Callback {
	@ViewInject(id = R.id.imageLoading)
	private ImageView imageLoading;// 加载动画
	@ViewInject(id = R.id.relativeLading)
	private RelativeLayout relativeLading;// 加载动画整体区
	@ViewInject(id = R.id.btnPerson, listenerName = "onClick", methodName = "onClick")
	private Button btnPerson;// 个人用户
	@ViewInject(id = R.id.btnEnterprise, listenerName = "onClick", methodName = "onClick")
	private Button btnEnterprise;// 企业用户
	@ViewInject(id = R.id.btnBack, listenerName = "onClick", methodName = "onClick")
	private ImageButton btnBack;// 返回
	@ViewInject(id = R.id.btnSubmit, listenerName = "onClick", methodName = "onClick")
	private Button btnSubmit;// 提交
	@ViewInject(id = R.id.editPhone)
	EditText editPhone;// 手机号码
	@ViewInject(id = R.id.sendCode, listenerName = "onClick", methodName = "onClick")
	Button sendCode;// 发送验证码
	@ViewInject(id = R.id.editCode)
	private EditText editCode;// 验证码

	private MPApplication ap;
	private Handler handler;
	/**
	 * Self-addressed message code for the send-button countdown; handleMessage reposts it once per
	 * second while the countdown lasts.
	 */
	private final int MSG_COUNTDOWN = 1000;
	// 验证码倒计时开始时间
	private int countdownTime = 60;
	/**
	 * Sent as usertype and used to pick PersonVo ("1") or EnterpriseVo ("2") when parsing the
	 * verification reply; switching type clears both inputs.
	 */
	private String userType = "1";// 默认是个人用户

	/**
	 * 开启加载Dialog
	 */
	private void startAnim() {
		// The loading area stays visible until a reply case in handleMessage calls stopAnim.
		relativeLading.setVisibility(View.VISIBLE);
		Animation hyperspaceJumpAnimation = AnimationUtils.loadAnimation(this, R.anim.loadingrefresh);
		imageLoading.setAnimation(hyperspaceJumpAnimation);
	}

	/**
	 * 关闭加载Dialog
	 */
	private void stopAnim() {
		relativeLading.setVisibility(View.GONE);
		imageLoading.clearAnimation();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_findpass);
		// Built with this activity as Callback on the main thread, so every message posted to it,
		// including the self-posted countdown ticks, arrives in handleMessage where views can be
		// touched.
		handler = new Handler(this);
		ap = (MPApplication) getApplication();

		// 电话号码输入事件的添加
		editPhone.addTextChangedListener(new TextWatcher() {// 编辑框的改变事件处理

					@Override
					public void onTextChanged(CharSequence s, int start, int before, int count) {
						// Reads the field rather than s and trims the ends; the send button is
						// enabled only at exactly 11 characters, e.g. " 13800000000 " trims to 11
						// and enables it, while a 10-character entry disables and greys it. No
						// digit check is made.
						String phone = editPhone.getText().toString().trim();
						if (StringUtils.isBlank(phone)
								|| phone.length() != 11) {// 判断是否为空
							sendCode.setEnabled(false);
							sendCode.setTextColor(getResources().getColor(
									R.color.halftransgrey));
						} else {
							sendCode.setEnabled(true);
							sendCode.setTextColor(getResources().getColor(R.color.btn_vertification_txt_color));
						}
					}

					@Override
					public void beforeTextChanged(CharSequence s, int start, int count, int after) {

					}

					@Override
					public void afterTextChanged(Editable s) {

					}
				});
	}

	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btnPerson:// 个人用户
			// Acts only when switching from the other type: swaps the tab highlight and wipes
			// phone and code so values entered for one account type are not reused for the other.
			if (userType != "1") {
				btnPerson.setBackgroundResource(R.drawable.work_hall_bar_left);
				btnEnterprise.setBackgroundResource(0);
				userType = "1";
				editPhone.setText("");
				editCode.setText("");
			}
			break;
		case R.id.btnEnterprise:// 企业用户
			if (userType != "2") {
				btnPerson.setBackgroundResource(0);
				btnEnterprise.setBackgroundResource(R.drawable.work_hall_bar_right);
				userType = "2";
				editPhone.setText("");
				editCode.setText("");
			}
			break;
		case R.id.btnBack: // 返回
			finish();
			break;
		case R.id.btnSubmit: // 提交
			// Validation happens before anything is sent: a blank code shows input_code, any
			// length other than 6 shows the wrong-length message, and both return without starting
			// the overlay.
			String code = editCode.getText().toString().trim();
			if (StringUtils.isBlank(code)) {
				BaseToast.showToastNotRepeat(this,
						getResources().getString(R.string.input_code),
						1000);
				return;
			}
			if (code.length() != 6) {// 判断验证码位数
				BaseToast.showToastNotRepeat(this,
						getResources().getString(R.string.txt_wrong_vertification_code_number),
						1000);
				return;
			}
			String phone = editPhone.getText().toString().trim();
			Map<String, String> params = new HashMap<String, String>();
			// Builds {"method":"findpassVerif","data":"..."} where data is the phone/code/usertype
			// object serialized to a string, not a nested object; the text is then wrapped by
			// CommUtil.jsonPaser under ActivationCode into the single content parameter.
			JsonObject jsonObject = new JsonObject();
			jsonObject.addProperty("method", "findpassVerif");
			JsonObject jsonData = new JsonObject();
			jsonData.addProperty("phone", phone);
			jsonData.addProperty("code", code);// 验证码
			jsonData.addProperty("usertype", userType);
			jsonObject.addProperty("data", jsonData.toString());
			params.put("content", CommUtil.jsonPaser("ActivationCode",
					jsonObject.toString()));
			// The function name comes from the getFunction setting and the address from server;
			// the overlay starts right after the request is issued.
			new KsoapTrans(handler, ap.getString("getFunction"),
					ap.getString("server"), params, this).findpass();
			startAnim();
			break;
		case R.id.sendCode: // 发送验证码
			// Unlike submit, this path does not trim; the blank check backs up the watcher, which
			// keeps the button disabled unless the trimmed phone has 11 characters.
			phone = editPhone.getText().toString();
			if (StringUtils.isBlank(phone)) {
				BaseToast.showToastNotRepeat(this, R.string.phone_is_not_blank,
						1000);
				return;
			}
			Map<String, String> params1 = new HashMap<String, String>();
			JsonObject jsonObject1 = new JsonObject();
			jsonObject1.addProperty("method", "sendFindpassCode");
			// Here data is the raw phone string rather than a serialized object, and the
			// sendFunction setting names the call.
			jsonObject1.addProperty("data", phone);
			params1.put("content", CommUtil.jsonPaser("ActivationCode",
					jsonObject1.toString()));
			new KsoapTrans(handler, ap.getString("sendFunction"),
					ap.getString("server"), params1, this)
					.sendActivationCode();
			startAnim();
			break;
		}
	}

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case MSG_COUNTDOWN:// 倒计时
			// Each tick shows the count and then decrements it. From 60 the label reads 60, 59 … 1
			// a second apart; the tick that reads 0 drops the count to -1 and at once restores the
			// label and clickability, about 60 seconds after the first tick.
			sendCode.setText("倒计时" + countdownTime + "秒");
			countdownTime--;
			if (countdownTime >= 0) {
				msg = Message.obtain();
				msg.what = MSG_COUNTDOWN;
				handler.sendMessageDelayed(msg, 1000);
			} else {
				sendCode.setText("发送验证码");
				sendCode.setClickable(true);
				handler.removeMessages(MSG_COUNTDOWN);
			}
			break;

		// On success the button becomes unclickable and the countdown restarts from 60 with an
		// immediate tick; on failure the label and clickability are restored and any pending tick
		// is removed.
		case 4:// 验证码返回结果
			stopAnim();
			SoapResult soapResult = (SoapResult) msg.obj;
			if (soapResult.isFlag()) {
				BaseToast.showToastNotRepeat(this, "发送验证码成功",
						1000);
				/**
				 * 发送验证码成功后处理
				 */
				sendCode.setClickable(false);
				countdownTime = 60;
				msg = Message.obtain();
				msg.what = MSG_COUNTDOWN;
				handler.sendMessage(msg);
			} else {
				sendCode.setText("发送验证码");
				sendCode.setClickable(true);
				handler.removeMessages(MSG_COUNTDOWN);
				BaseToast.showToastNotRepeat(this, "发送验证码失败",
						1000);
			}
			System.out.println("result data:" + soapResult.getData());
			break;
		// Success data is parsed with Gson into the class matching the current userType; if
		// userType were neither value, id and name would stay empty strings.
		case 12:// 成功验证并找回密码
			stopAnim();
			SoapResult verifResult = (SoapResult) msg.obj;
			if (verifResult.isFlag()) {
				String resultStr = verifResult.getData();
				String objectId = "";
				String loginName = "";
				Gson gson = new Gson();
				if ("1".equals(userType)) {// 个人用户
					PersonVo personLogin = gson.fromJson(resultStr, PersonVo.class);
					objectId = personLogin.getObjectId();
					loginName = personLogin.getLoginname();
				} else if ("2".equals(userType)) {// 企业用户
					EnterpriseVo enterpriseLogin = gson.fromJson(resultStr,
							EnterpriseVo.class);
					objectId = enterpriseLogin.getObjectId();
					loginName = enterpriseLogin.getLoginname();
				}
				Log.d("TAG", "得到的用户id：" + objectId + ";登录名：" + loginName);
				// Finishing after the launch keeps Back from returning to the verification form.
				Intent intent = new Intent(this, EditNewPassActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("userType", userType);
				bundle.putString("objectId", objectId);
				bundle.putString("loginName", loginName);
				intent.putExtras(bundle);
				startActivity(intent);
				finish();
			} else {
				// Quotes are stripped before comparing, so a code arriving as "00008" with quotes
				// still matches; 00008, 00009 and 00007 get specific toasts and any other code a
				// generic failure toast.
				String errorCode = verifResult.getErrorCode().replaceAll("\"", "");
				System.out.println("errorCode:" + errorCode);
				if ("00008".equals(errorCode)) {
					BaseToast.showToastNotRepeat(this, "验证码错误", 1000);
				} else if ("00009".equals(errorCode)) {
					BaseToast.showToastNotRepeat(this, "手机号错误", 1000);
				} else if ("00007".equals(errorCode)) {
					BaseToast
							.showToastNotRepeat(this, "未找到该用户", 1000);
				} else {
					BaseToast
							.showToastNotRepeat(this, "找回密码失败", 1000);
				}
			}
			break;
		}
		// Returning false lets the Handler's own handleMessage run too after this callback.
		return false;
	}
}
