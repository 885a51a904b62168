/*
 * Lets a signed-in user change the phone number on their person or enterprise record. onCreate
 * loads the record for the stored user id and type and fills the phone field. The code button
 * validates the number and sends a sendChangePhoneCode request; on success, handleMessage starts a
 * sixty-second countdown that keeps the button unclickable. Submit sends the code and the new
 * number as a changePhoneVerif request; on success, handleMessage saves the number into the loaded
 * record and closes the screen. One Handler carries both server replies and the countdown ticks,
 * told apart by msg.what.
 */
package com.iflytek.BZMP.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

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
import com.iflytek.BZMP.utils.SoapResult;
import com.iflytek.BZMP.utils.SysCode;
import com.iflytek.android.framework.annotation.ViewInject;
import com.iflytek.android.framework.base.BaseActivity;
import com.iflytek.android.framework.toast.BaseToast;
import com.iflytek.android.framework.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

//修改手机号界面
public class UserChangePhoneNumberActivity extends BaseActivity implements Handler.Callback{
	/**
	 * This id must stay equal to the matching case in onClick.
	 */
	@ViewInject(id = R.id.img_change_phone_back, listenerName="onClick",methodName="onClick")
	private ImageView imgBack; // 返回按钮
	
	@ViewInject(id=R.id.etPhoneNumber)
	private EditText etPhoneNumber;
	
	@ViewInject(id=R.id.etVertificationNumber)
	private EditText etVertificationNumber;
	
	@ViewInject(id=R.id.btn_change_phone_submit , listenerName="onClick" , methodName="onClick")
	private Button submit;

	@ViewInject(id=R.id.btnVertificationNumber , listenerName="onClick" , methodName="onClick")
	private Button btnVertificationNumber;
	
	@ViewInject(id=R.id.relativeLading)  
	private RelativeLayout relativeLading; // 加载布局

	@ViewInject(id=R.id.imageLoading)
	private ImageView imageLoading; // 加载进度条图片
	
	/**
	 * Bound to this activity in onCreate. It delivers server replies (what 4 and 14) and the
	 * self-posted countdown ticks (MSG_COUNTDOWN) to handleMessage.
	 */
	private Handler handler;
	private Context context = this;
	private MPApplication ap;
	private EnterpriseDao enterpriseDao;
	private PersonDao personDao;
	private EnterpriseVo enterpriseVo;
	private PersonVo personVo ;
	private String userType;
	private String uid ;
	/**
	 * Must differ from 4 and 14, the what values handleMessage treats as server replies. Otherwise
	 * a tick would be handled as a reply.
	 */
	private static final int MSG_COUNTDOWN = 1000;
	/**
	 * Seconds left on the code button. It is reset to 60 each time a code is sent successfully.
	 */
	private int countdownTime = 60;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_change_phone_number);
		personDao = new PersonDao(this);
		enterpriseDao = new EnterpriseDao(this);
		
		handler = new Handler(this);
		ap = (MPApplication) getApplication();
		uid = ap.getString(SysCode.SETTING_USER_UID);
		// A missing user type is read as 1. For any type other than 1 or 2, neither record is
		// loaded and the field stays empty.
		userType = ap.getString(SysCode.SETTING_USER_TYPE, "1");
		String phoneNumber= "";
		if ("1".equals(userType)) {// 兼容连接个人
			personVo = personDao.getFirstPerson(uid);
			if (personVo != null) {
				phoneNumber = personVo.getPhone();
				
			}

		} else if ("2".equals(userType)) {// 兼容连接企业
			enterpriseVo = enterpriseDao.getFirstEnterprise(uid);
			if (enterpriseVo != null) {
				phoneNumber = enterpriseVo.getPhone();
				
			}
		}
		etPhoneNumber.setText(phoneNumber);
		
	}
	
	public void onClick(View v){
		switch (v.getId()) {
		case R.id.btn_change_phone_submit:
			String code = etVertificationNumber.getText().toString().trim();
			changePNumber(etPhoneNumber.getText().toString(),code);
			break;

		case R.id.img_change_phone_back:
			finish();
			break;
		case R.id.btnVertificationNumber:
			getVertificationNumber();
			
			break;
		}
	}
	
	/**
	 * 获取验证码
	 */
	private void getVertificationNumber(){//获取验证码
		String number = etPhoneNumber.getText().toString();
		
		if (StringUtils.isBlank(number)) {
			BaseToast.showToastNotRepeat(context, getString(R.string.user_null_input_phoneNumber), 1000);
			
			return;
		}
		// Only the length is checked, so a 10-character entry is refused here while any 11
		// characters go on.
		if (number.length() != 11) {
			BaseToast.showToastNotRepeat(context, getString(R.string.user_error_input_phoneNumber), 1000);
			return;
		}
		

		// When ActivationCodeUtil.isFrequently returns false, the request is refused with a toast
		// and nothing is sent.
		if (!ActivationCodeUtil.isFrequently(this)) {
			BaseToast.showToastNotRepeat(this,
					R.string.toast_error_availability_activation_code_req, 1000);
			return;

		}
		
		Map<String, String> params = new HashMap<String, String>();

		JsonObject param = new JsonObject();
		param.addProperty("method", "sendChangePhoneCode");
		param.addProperty("data", number);
		// The number travels as the data value, wrapped by CommUtil.jsonPaser under the name
		// ActivationCode.
		params.put("content", CommUtil.jsonPaser("ActivationCode", param.toString()));

		String methodName = ap.getString("sendFunction");

		KsoapTrans ks = new KsoapTrans(handler, methodName,
				ap.getString("server"), params, this);
		// handleMessage treats what 4 as the reply to this request and hides the overlay shown
		// below.
		ks.sendActivationCode();

		// 显示进度条
		relativeLading.setVisibility(View.VISIBLE);
		Animation mAnimation = AnimationUtils.loadAnimation(this,
				R.anim.loading_anim);
		imageLoading.setAnimation(mAnimation);
	}
	
	/**
	 * 提交修改手机号
	 */
	private void changePNumber(String cellphone,String vertificationCode){//提交修改
		// Checks run in order and stop at the first failure: blank number, then a length other
		// than 11, then a blank code. A request is sent only when all three pass.
		if (StringUtils.isBlank(cellphone)) {
			BaseToast.showToastNotRepeat(context, getString(R.string.user_null_input_phoneNumber), 1000);
			
		} else if (cellphone.length() != 11) {
			
			BaseToast.showToastNotRepeat(context, getString(R.string.user_error_input_phoneNumber), 1000);
			
		}else if (StringUtils.isBlank(vertificationCode)) {
			BaseToast.showToastNotRepeat(context, getString(R.string.toast_error_phonenumber), 1000);
			
		}else{
			Gson g = new Gson();
			
			JsonObject property = new JsonObject();
			property.addProperty("code", vertificationCode);
			property.addProperty("person", "");
			// type carries userType as stored. person starts empty and is replaced below only when
			// a record was loaded.
			property.addProperty("type", userType);
			
			if ("1".equals(userType)) {// 兼容连接个人
				if (personVo != null) {
					PersonVo newPerson = new PersonVo();
					newPerson.setObjectId(personVo.getObjectId());
					newPerson.setPhone(cellphone);
					
					property.addProperty("person", g.toJson(newPerson));
					
				}

			} else if ("2".equals(userType)) {// 兼容连接企业
				if(enterpriseVo!=null){
					EnterpriseVo newEnterpriseVo = new EnterpriseVo();
					newEnterpriseVo.setObjectId(enterpriseVo.getObjectId());
					newEnterpriseVo.setPhone(cellphone);
					property.addProperty("person", g.toJson(newEnterpriseVo));
			
				}
			}
			
			Map<String, String> params = new HashMap<String, String>();

			JsonObject param = new JsonObject();
			
			param.addProperty("method", "changePhoneVerif");
			
			// data holds property as a JSON string inside param. This request takes its method
			// name from the getFunction setting, while the code request uses sendFunction.
			param.addProperty("data", property.toString());
			params.put("content", CommUtil.jsonPaser("ActivationCode", param.toString()));

			String methodName = ap.getString("getFunction");
			

			KsoapTrans ks = new KsoapTrans(handler, methodName,
					ap.getString("server"), params, this);
			// handleMessage treats what 14 as the reply to this request.
			ks.setUserMsg();

			// 显示进度条
			relativeLading.setVisibility(View.VISIBLE);
			Animation mAnimation = AnimationUtils.loadAnimation(this,
					R.anim.loading_anim);
			imageLoading.setAnimation(mAnimation);
		}
	}

	@Override
	public boolean handleMessage(Message msg) {//发送验证、修改手机
		switch (msg.what) {
		//发送验证码
		case 4:
			relativeLading.setVisibility(View.GONE);
			imageLoading.clearAnimation();
			SoapResult result = (SoapResult) msg.obj;
			if (result.isFlag()) {
				BaseToast.showToastNotRepeat(this,
						"发送验证码成功", 1000);
				// 保存操作时间
				ActivationCodeUtil.saveSendCodeTime(this);
				// 发送按钮处于不可点击状态
				btnVertificationNumber.setClickable(false);
				// 初始化计时器,并开始计时
				countdownTime = 60;
				// The first tick is sent at once, so the label changes immediately; later ticks
				// come every 1000 ms.
				Message msgCount = Message.obtain();
				msgCount.what = MSG_COUNTDOWN;
				handler.sendMessage(msgCount);

			} else {
				// On failure the button is reset and any pending tick is removed, so a countdown
				// left from an earlier send stops too.
				btnVertificationNumber.setText("发送验证码");
				// 发送按钮恢复可点击状态
				btnVertificationNumber.setClickable(true);
				// 取消计时
				handler.removeMessages(MSG_COUNTDOWN);
				BaseToast.showToastNotRepeat(this,
						"发送验证码失败", 1000);
			}
			System.out.println("result data:" + result.getData());
			break;
			
		//修改手机号
		case 14:
			relativeLading.setVisibility(View.GONE);
			imageLoading.clearAnimation();
			
			SoapResult soapResult = (SoapResult)msg.obj;
			if (soapResult.isFlag()) {
				
				// The number saved locally is the trimmed text in the field at the moment the
				// reply arrives.
				String phoneNumber = etPhoneNumber.getText().toString().trim();
				if ("1".equals(userType) && personVo != null) {
					personVo.setPhone(phoneNumber);
					personDao.saveOrUpdatePerson(personVo);
				} else if ("2".equals(userType) && enterpriseVo != null) {
					enterpriseVo.setPhone(phoneNumber);;
					enterpriseDao.saveOrUpdateEnterpriseVo(enterpriseVo);
				}
				
				
				BaseToast.showToastNotRepeat(this, "修改手机号成功", 1000);
				finish();
				
			} else {
				// Quotes are stripped first, so a code returned as "00008" in quotes matches the
				// 00008 case. Unknown codes fall through to the generic message.
				String errorCode = soapResult.getErrorCode().replaceAll("\"", "");
				if("100003".equals(errorCode)){//连接服务器超时
					BaseToast.showToastNotRepeat(this, "连接服务器超时", 1000);
					
				}else if("00008".equals(errorCode)){
					BaseToast.showToastNotRepeat(this, "验证码错误", 1000);
				}else if("00009".equals(errorCode)){
					BaseToast.showToastNotRepeat(this, "手机号错误", 1000);
				}else if("00010".equals(errorCode)){
					BaseToast.showToastNotRepeat(this, "手机号已被注册", 1000);
				}else if("000002".equals(errorCode)){
					BaseToast.showToastNotRepeat(this, "修改手机号失败", 1000);
				}else{
					BaseToast.showToastNotRepeat(this, "修改用户信息失败", 1000);
				}
			}
			break;
		//这个是倒计时
		case MSG_COUNTDOWN:
			// The label is shown first, then countdownTime is decremented. Starting at 60, the
			// labels run 60, 59 … 1, one second apart. The tick that shows 0 leaves the value at
			// -1, and the else branch at once restores the label and clickability, about 60
			// seconds after the send.
			btnVertificationNumber.setText("倒计时" + countdownTime + "秒");
			countdownTime--;
			// 循环发送消息给UI线程
			if (countdownTime >= 0) {
				Message msgCount = Message.obtain();
				msgCount.what = MSG_COUNTDOWN;
				handler.sendMessageDelayed(msgCount, 1000);
			} else {
				// 恢复初始状态
				btnVertificationNumber.setText("发送验证码");
				btnVertificationNumber.setClickable(true);
				// 取消计时
				handler.removeMessages(MSG_COUNTDOWN);
			}
			
			break;
			
		}
		// Returning false lets the Handler also run its own handleMessage, which does nothing for
		// a plain Handler.
		return false;
	}
}
