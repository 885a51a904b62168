/*
 * Verifies the signed-in user with an SMS code sent to the phone number stored locally, then lets
 * them set a new password. onCreate loads the person or enterprise record for the saved uid and
 * user type and shows the code stage. onClick sends requests through KsoapTrans with this
 * activity's handler, and handleMessage reacts to replies 4, 13 and 14 as well as its own
 * countdown ticks. The submit button's label doubles as the stage: showResetPass swaps it, and
 * onClick reads it to decide which request to send. The userType, personVo/enterpriseVo and
 * phoneNumber set in onCreate are shared by every later step.
 */
package com.iflytek.BZMP.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.iflytek.BZMP.R;
import com.iflytek.BZMP.application.MPApplication;
import com.iflytek.BZMP.dao.EnterpriseDao;
import com.iflytek.BZMP.dao.PersonDao;
import com.iflytek.BZMP.domain.EnterpriseVo;
import com.iflytek.BZMP.domain.PersonVo;
import com.iflytek.BZMP.net.KsoapTrans;
import com.iflytek.BZMP.utils.ActivationCodeUtil;
import com.iflytek.BZMP.utils.CommUtil;
import com.iflytek.BZMP.utils.MD5Util;
import com.iflytek.BZMP.utils.SoapResult;
import com.iflytek.BZMP.utils.SysCode;
import com.iflytek.android.framework.annotation.ViewInject;
import com.iflytek.android.framework.base.BaseActivity;
import com.iflytek.android.framework.toast.BaseToast;
import com.iflytek.android.framework.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

public class ResetPassActivity extends BaseActivity implements Handler.Callback {
	
	/**倒计时消息*/
	private final int MSG_COUNTDOWN = 1000;
	/** 60S验证码倒计时*/ 
	private int countdownTime = 60;
	
	private @ViewInject(id = R.id.vertification_number_linearlayout)RelativeLayout vertificationNumberLayout;
	private @ViewInject(id = R.id.change_password_layout)LinearLayout changePasswordLayout;
	private @ViewInject(id = R.id.reset_pass_btn_back, listenerName = "onClick", methodName = "onClick")ImageButton btnBack;
	private @ViewInject(id = R.id.txt_title)TextView txtTitle;
	private @ViewInject(id = R.id.edit_vertification_number)EditText etVertificationNumber;
	private @ViewInject(id = R.id.btn_vertification_number, listenerName = "onClick", methodName = "onClick")Button btnVertificationNumber;
	private @ViewInject(id = R.id.relativelayout_loading)RelativeLayout relativeLading;
	private @ViewInject(id = R.id.image_loading)ImageView imageLoading;
	private @ViewInject(id = R.id.change_pass_btn_sure,listenerName = "onClick", methodName = "onClick")Button btnSubmit;
	
	private @ViewInject(id = R.id.edit_new_pass)EditText editPass;
	private @ViewInject(id = R.id.edit_new_pass_queren)EditText editPassQueren;
	private PersonVo personVo = null;
	private EnterpriseVo enterpriseVo = null;
	private PersonDao personDao = null;
	private EnterpriseDao enterpriseDao = null;
	private String userType = "";
	private String uid = "";
	private String phoneNumber;
	private MPApplication ap = null;
	private Handler handler = null;
	
	/**
	 * Masks the number for the title by keeping the first 3 and last 4 characters and replacing
	 * the middle with the R.string.line text. An 11-digit number therefore shows 3 digits, the
	 * mask, then 4 digits. A blank or null number leaves the title unchanged.
	 */
	private void dealPhoneNumber(String phoneNumber){
		if(!StringUtils.isBlank(phoneNumber)){
			String newNUm = "";
			String first = phoneNumber.substring(0, 3);
			String last = phoneNumber.substring(phoneNumber.length()-4, phoneNumber.length());
			newNUm = first + getString(R.string.line) + last;
			txtTitle.setText("发送验证码到" + newNUm + "进行校验");
		}
	}
	
	/**
	 * True shows the new-password fields and labels the submit button change_Pass; false shows the
	 * code field and labels it vertification. onClick compares against these exact labels, so the
	 * two strings must stay distinct.
	 */
	private void showResetPass(boolean isVertificate){
		if(isVertificate){
			changePasswordLayout.setVisibility(View.VISIBLE);
			btnSubmit.setText(getString(R.string.change_Pass));
			vertificationNumberLayout.setVisibility(View.GONE);
		}else{
			changePasswordLayout.setVisibility(View.GONE);
			btnSubmit.setText(getString(R.string.vertification));
			vertificationNumberLayout.setVisibility(View.VISIBLE);
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_resetpass);
		personDao = new PersonDao(this);
		enterpriseDao = new EnterpriseDao(this);
		handler = new Handler(this);
		ap = (MPApplication) getApplication();
		uid = ap.getString(SysCode.SETTING_USER_UID);
		// The type defaults to "1" when unset. A type other than "1" or "2" loads no record and
		// leaves phoneNumber null, so a send-code click then only shows the not_input_phone_number
		// toast.
		userType = ap.getString(SysCode.SETTING_USER_TYPE,"1");
	// 1代表个人用户，2代表企业用户
		if("1".equals(userType)){
			personVo = personDao.getFirstPerson(uid);
			if(personVo != null){
				phoneNumber = personVo.getPhone();
			}
		}else if("2".equals(userType)){
			enterpriseVo = enterpriseDao.getFirstEnterprise(uid);
			if(enterpriseVo != null){
				phoneNumber = enterpriseVo.getPhone();
			}
		}
		dealPhoneNumber(phoneNumber);
		showResetPass(false);
	}
	
	
	/**
	 * 开始转动圆圈
	 */
	private void startAnim(){
		// Shows the overlay and starts the spinner. Each request started in onClick calls this,
		// and each reply case in handleMessage calls stopAnim.
		relativeLading.setVisibility(View.VISIBLE);
		Animation imgAnim = AnimationUtils.loadAnimation(this, R.anim.progres_anim);
		imageLoading.setAnimation(imgAnim);
	}

	/**
	 * 关闭转动圆圈
	 */
	private void stopAnim(){
		relativeLading.setVisibility(View.GONE);
		imageLoading.clearAnimation();
	}

	@Override
	public boolean handleMessage(Message arg0) {
		// Always returns false after handling. The switch covers both the server replies and the
		// locally posted MSG_COUNTDOWN ticks.
		switch(arg0.what){
		// 发送验证码
		case 4:
			stopAnim();
			SoapResult activationResult = (SoapResult) arg0.obj;
			if(activationResult.isFlag()){//发送成功
				BaseToast.showToastNotRepeat(this, "发送验证码成功", 1000);
				// The saved send time is what ActivationCodeUtil.isFrequently consults in onClick
				// before another code may be sent.
				ActivationCodeUtil.saveSendCodeTime(this);//记住发送验证码的时间
				btnVertificationNumber.setClickable(false);
				//启动定时器
				countdownTime = 60;
				// The first tick is posted at once and each later one 1000 ms after the previous.
				// With countdownTime reset to 60, the button shows 60 down to 0 (61 ticks in all)
				// and is then re-enabled.
				Message msg = Message.obtain();
				msg.what = MSG_COUNTDOWN;
				handler.sendMessage(msg);
				
			}else{//发送失败
				btnVertificationNumber.setText("发送验证码");
				btnVertificationNumber.setClickable(true);
				//删除定时器
				handler.removeMessages(MSG_COUNTDOWN);
				BaseToast.showToastNotRepeat(this, "发送验证码失败", 1000);
			}
			System.out.println("result data:" + activationResult.getData());
			break;
		case MSG_COUNTDOWN:
			btnVertificationNumber.setText("倒计时"+ countdownTime + "秒");
			// Decremented after display, so the tick showing 0 leaves -1, which fails the check
			// and ends the countdown.
			countdownTime--;
			if(countdownTime >= 0){
				Message msg = Message.obtain();
				msg.what = MSG_COUNTDOWN;
				handler.sendMessageDelayed(msg, 1000);
			}else{
				btnVertificationNumber.setText("发送验证码");
				btnVertificationNumber.setClickable(true);
				//删除定时器
				handler.removeMessages(MSG_COUNTDOWN);
			}
			break;
		case 13:
			stopAnim();
			SoapResult resetpassResult = (SoapResult) arg0.obj;
			if(resetpassResult.isFlag()){
				BaseToast.showToastNotRepeat(this, "验证码验证成功", 1000);
				// Moving to the password stage changes the submit label, so the next submit click
				// sends changePwd instead of another verification.
				showResetPass(true);
			}else{
				String errorCode = resetpassResult.getErrorCode().replaceAll("\"", "");
				System.out.println("errorCode:" + errorCode);
				// 验证码错误
				if("00008".equals(errorCode)){//验证码错误
					BaseToast.showToastNotRepeat(this, "验证码错误", 1000);
				}else if("00009".equals(errorCode)){//账号错误
					BaseToast.showToastNotRepeat(this, "账号错误", 1000);
				}else{
					BaseToast.showToastNotRepeat(this, "验证失败", 1000);
				}
			}
			break;
		case 14:
			stopAnim();
			SoapResult changePassResult = (SoapResult) arg0.obj;
			if(changePassResult.isFlag()){
				// 本地更改密码
				if("1".equals(userType)){
					// Runs only after the server reports success. The local record keeps
					// MD5Util.encode of the trimmed new password, while the server request carried
					// the trimmed text itself.
					personVo.setPassword(MD5Util.encode(editPass.getText().toString().trim()));
					personDao.saveOrUpdatePerson(personVo);
				}else if("2".equals(userType)){
					enterpriseVo.setPassword(MD5Util.encode(editPass.getText().toString().trim()));
					enterpriseDao.saveOrUpdateEnterpriseVo(enterpriseVo);
				}
				BaseToast.showToastNotRepeat(this, "修改密码成功", 1000);
				Intent intent = new Intent();
				// RESULT_OK with an empty intent tells a caller that started this activity for a
				// result that the password was changed.
				setResult(RESULT_OK, intent);
				ResetPassActivity.this.finish();
			}else{
				String errorCode = changePassResult.getErrorCode().replaceAll("\"", "");
				if("100003".equals(errorCode)){
					BaseToast.showToastNotRepeat(this, "连接服务器超时", 1000);
				}else if("000002".equals(errorCode)){
					BaseToast.showToastNotRepeat(this, "修改密码失败", 1000);
				}else{
					BaseToast.showToastNotRepeat(this, "修改用户信息失败", 1000);
				}
			}
			break;
		}
		return false;
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		ResetPassActivity.this.finish();
	}
	
	public void onClick(View v) {
		switch(v.getId()){
		// 返回按钮
		case R.id.reset_pass_btn_back:
			ResetPassActivity.this.finish();
			break;
		// 发送验证码
		case R.id.btn_vertification_number:
			if(StringUtils.isBlank(phoneNumber)){
				BaseToast.showToastNotRepeat(this, R.string.not_input_phone_number, 1000);
			}else{
				// A code is requested only when isFrequently returns true; otherwise the frequency
				// toast is shown and nothing is sent.
				if(!ActivationCodeUtil.isFrequently(this)){
					BaseToast.showToastNotRepeat(this, R.string.activation_sms_frequently, 1000);
				}else{
					// 发送验证码
					Map<String,String> map=new HashMap<String,String>();
					JsonObject valueObject = new JsonObject();
					valueObject.addProperty("method", "sendResetpassCode");
					valueObject.addProperty("data", phoneNumber);
					map.put("content", CommUtil.jsonPaser("ActivationCode",valueObject.toString()));
					// The code request uses the "sendFunction" setting as its function name, while
					// the verification below uses "getFunction". Both use the same "server" value.
					KsoapTrans ksoapTrans = new KsoapTrans(handler,ap.getString("sendFunction"),ap.getString("server"), map,this);
					ksoapTrans.sendActivationCode();
					startAnim();
				}
			}
			break;
		// 验证密码 修改密码
		case R.id.change_pass_btn_sure:
			// The label set by showResetPass selects the action, and a label matching neither
			// string sends nothing.
			String btnText = btnSubmit.getText().toString();
			if(getString(R.string.vertification).equals(btnText)){
				String verCode = etVertificationNumber.getText().toString().trim();
				Map<String, String> map = new HashMap<String, String>();
				JsonObject jObject = new JsonObject();
				jObject.addProperty("method", "resetpassVerif");
				// 账号;验证码
				StringBuffer buffer = new StringBuffer();
				// Verification data is the account phone number and the entered code joined by a
				// semicolon; for example, code 123456 gives the number followed by ";123456".
				// handleMessage treats message 13 as the reply.
				buffer.append(phoneNumber).append(";").append(verCode);
				jObject.addProperty("data",buffer.toString());
				map.put("content",CommUtil.jsonPaser("ActivationCode",jObject.toString()));
				KsoapTrans ksoapTrans = new KsoapTrans(handler,ap.getString("getFunction"),ap.getString("server"),map,this);
				ksoapTrans.resetpass();
				startAnim();
			}else if(getString(R.string.change_Pass).equals(btnText)){
				// 点击修改密码
				String pass = editPass.getText().toString().trim();
				String passQueren = editPassQueren.getText().toString().trim();
				// 新密码不能为空
				if(StringUtils.isBlank(pass)){
					BaseToast.showToastNotRepeat(this, "新密码不能为空", 1000);
					return ;
				// 重复密码不能为空
				}else if(StringUtils.isBlank(passQueren)){
					BaseToast.showToastNotRepeat(this, "重复密码不能为空", 1000);
					return ;
				}
				// 新密码不能少于六位数
				else if(pass.length() < 6){
					BaseToast.showToastNotRepeat(this, "密码不能少于6位", 1000);
					return ;
				}
				// 两次密码要一致
				else if(!pass.equals(passQueren)){
					BaseToast.showToastNotRepeat(this, "两次输入的密码不一致", 1000);
					return ;
				}else{
					// 上传修改密码
					Gson gson = new Gson();
					JsonObject jsonObject = new JsonObject();
					// objectId comes from the record loaded in onCreate for the current user type.
					// For any other type the request carries only pwd.
					if("1".equals(userType)){
						jsonObject.addProperty("objectId", personVo.getObjectId());
					}else if("2".equals(userType)){
						jsonObject.addProperty("objectId", enterpriseVo.getObjectId());
					}
					jsonObject.addProperty("pwd", pass);
					Map<String,String> map=new HashMap<String,String>();
					JsonObject valueObject=new JsonObject();
					valueObject.addProperty("method", "changePwd");
					// The id and password are serialized to a JSON string placed under "data", and
					// CommUtil.jsonPaser wraps the method/data object under "User". handleMessage
					// treats message 14 as the reply.
					valueObject.addProperty("data", gson.toJson(jsonObject));
					map.put("content",CommUtil.jsonPaser("User",valueObject.toString()));
					KsoapTrans ksoapTrans=new KsoapTrans(handler,ap.getString("sendFunction"),ap.getString("server"), map,this);
					ksoapTrans.setUserMsg();
					startAnim();
				}
			}
			break;
		}
	}
}
