/*
 * Lets the signed-in user edit the ID number stored for their person or enterprise account.
 * onCreate reads the user id and type from application settings, loads the matching local record
 * and shows its number. On submit, changeAddr checks the network, blankness and format, then sends
 * a changeUser JSON request through KsoapTrans while a loading overlay animates. handleMessage
 * gets the reply as message 14; on success it writes the new number back to the local record,
 * notifies WorkActivity when launched from the certificate flow, and closes.
 */
package com.iflytek.BZMP.activity;

import android.content.Context;
import android.content.Intent;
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
import com.iflytek.BZMP.net.NetStateUtil;
import com.iflytek.BZMP.utils.CommUtil;
import com.iflytek.BZMP.utils.SoapResult;
import com.iflytek.BZMP.utils.SysCode;
import com.iflytek.BZMP.utils.ZjhmVerUtils;
import com.iflytek.android.framework.annotation.ViewInject;
import com.iflytek.android.framework.base.BaseActivity;
import com.iflytek.android.framework.toast.BaseToast;
import com.iflytek.android.framework.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

public class UserChangeZjhm extends BaseActivity implements Handler.Callback{
	
	private final static String TAG = "UserChangeAddressActivity";
	@ViewInject(id = R.id.tv_uchangezjhm, listenerName = "onClick", methodName = "onClick")
	private Button submit;
	@ViewInject(id = R.id.ImageLeft, listenerName = "onClick", methodName = "onClick")
	private ImageView imgBack;//返回按钮
	@ViewInject(id = R.id.iv_arrow,listenerName="onClick",methodName="onClick")
	private ImageView imgArrow;
	@ViewInject(id = R.id.et_youxiaoqi)
	private EditText etConnectionAddr;
	@ViewInject(id = R.id.et_area)
	private TextView etArea;//证件号码
	@ViewInject(id = R.id.iv_loading)
	private ImageView imageLoading;
	@ViewInject(id = R.id.rl_loading)
	private RelativeLayout relativeLading;
	private String userType;
	private EnterpriseVo enterpriseVo;
	private PersonVo personVo;
	private PersonDao personDao;
	private EnterpriseDao enterpriseDao;
	private Context context = this;
	private Handler handler;
	private MPApplication ap;
	private String uid;
	/**
	 * Static, so every instance of this activity shares it; onCreate resets it before reading the
	 * intent, so the most recently created instance decides its value.
	 */
	private static boolean isFromWork;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_usechangezjhm);
		
		isFromWork = false;
		// 处理从办证界面跳转进来的标识
		Intent intent = getIntent();
		if (null != intent) {
			Bundle bundle = intent.getExtras();
			if (null != bundle) {
				// Any non-blank value under WORK_TO_DATA marks the launch as coming from the
				// certificate flow; the value itself is not used further.
				String dataStr = bundle.getString(SysCode.WORK_TO_DATA);
				if (!StringUtils.isBlank(dataStr)) {
					isFromWork = true;
				}
			}
		}
		ap=(MPApplication) getApplication();
		// Built with this activity as its Callback, so replies posted by KsoapTrans arrive in
		// handleMessage.
		handler = new Handler(this);
		
		personDao = new PersonDao(this);
		enterpriseDao = new EnterpriseDao(this);
		
		loadAddressInfo();
	}
	
	/**
	 * The user type defaults to "1" when unset: "1" shows the person's sfzh and "2" the
	 * enterprise's zjhm. Any other type, or no stored record, leaves the field empty. The loaded
	 * record is kept in a field because changeAddr and handleMessage reuse it.
	 */
	private void loadAddressInfo() {
		String address = "";
		uid = ap.getString(SysCode.SETTING_USER_UID);
		userType = ap.getString(SysCode.SETTING_USER_TYPE,"1");
		if ("1".equals(userType)) {
			personVo=personDao.getFirstPerson(uid);
			if(personVo!=null){
				address=personVo.getSfzh();
			}
		} else if ("2".equals(userType)) {
			enterpriseVo=enterpriseDao.getFirstEnterprise(uid);
			if(enterpriseVo!=null){
				address=enterpriseVo.getZjhm();
			}
		}
		etArea.setText(address);
	}
		
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.tv_uchangezjhm:
			String strAddr=etArea.getText().toString();
			changeAddr(strAddr);
			break;
		case R.id.ImageLeft:
			finish();
			break;
		}
	}
	/**
	 * 修改证件号码
	 * @param newZjhm
	 */
	private void changeAddr(String newZjhm) {
		
		// Checks run in order: network, blank, then the format check for the user type. A type
		// other than "1" or "2" skips format validation, and the last branch is always reached
		// once the input is non-blank.
		if(!NetStateUtil.isNetworkConnected(this)){//无网络
			BaseToast.DefaultToast(this, R.string.no_net, 1000);
		}else if (StringUtils.isBlank(newZjhm)) {
			BaseToast.DefaultToast(context, getString(R.string.usr_msg_edt_zjzhl_hint), 0);
			return;
		}else if ("1".equals(userType) && !ZjhmVerUtils.validateSfz(newZjhm)) {
			BaseToast.showToastNotRepeat(UserChangeZjhm.this, "请输入正确的证件号码", 1000);
			return;
		}else if ("2".equals(userType) && !ZjhmVerUtils.validateZjhm(newZjhm)) {
			BaseToast.showToastNotRepeat(UserChangeZjhm.this, "请输入正确的证件号码", 1000);
			return;
		}else if (!StringUtils.isBlank(newZjhm)) {//有网且输入信息正确
			Gson gson = new Gson();
			JsonObject data = new JsonObject();
			// These defaults are sent as they are when no local record was loaded, so the request
			// still goes out with an empty UseMsg.
			data.addProperty("UserType", "1");
			data.addProperty("UseMsg", "");
			
			if ("1".equals(userType)) {
				if(personVo!=null){
					// A fresh object carries only the record id and the new number, rather than
					// the full stored record.
					PersonVo perVo=new PersonVo();
					perVo.setObjectId(personVo.getObjectId());
					perVo.setSfzh(newZjhm);
					data.addProperty("UserType", "1");
					data.addProperty("UseMsg", gson.toJson(perVo));
				}
			} else if ("2".equals(userType)) {
				if(enterpriseVo!=null){
					EnterpriseVo entVo=new EnterpriseVo();
					entVo.setObjectId(enterpriseVo.getObjectId());
					entVo.setZjhm(newZjhm);
					data.addProperty("UserType", "2");
					data.addProperty("UseMsg", gson.toJson(entVo));
				}
			}
			Map<String, String> reqMap = new HashMap<String, String>();
			JsonObject jo = new JsonObject();
			jo.addProperty("method", "changeUser");
			// data is serialized to text first, so "data" holds an escaped JSON string, not a
			// nested object.
			jo.addProperty("data", gson.toJson(data));

			String content = jo.toString();
			reqMap.put("content", CommUtil.jsonPaser("User", content));

			// The endpoint name and server address come from application settings, and the reply
			// is posted to handler.
			new KsoapTrans(handler, ap.getString("sendFunction"), ap
					.getString("server"), reqMap, this).setUserMsg();

			// The overlay stays visible until handleMessage hides it on message 14.
			relativeLading.setVisibility(View.VISIBLE);
			Animation animation = AnimationUtils.loadAnimation(UserChangeZjhm.this, R.anim.alpha);
			imageLoading.setAnimation(animation);
		}

	}


	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case 14:
			relativeLading.setVisibility(View.GONE);
			imageLoading.clearAnimation();
			SoapResult result=(SoapResult) msg.obj;
			if(result.isFlag()){
				//更新本地保存的证件号码
				if("1".equals(userType) && personVo!=null){
					personVo.setSfzh(etArea.getText().toString());
					personDao.saveOrUpdatePerson(personVo);
				}else if("2".equals(userType) && enterpriseVo!=null){
					enterpriseVo.setZjhm(etArea.getText().toString());
					enterpriseDao.saveOrUpdateEnterpriseVo(enterpriseVo);
				}
				BaseToast.showToastNotRepeat(UserChangeZjhm.this, "修改证件号码成功", 1000);
				//如果是快速办证跳转进来的
				if (isFromWork) {
					Message myMsg = new Message();
					myMsg.what = 1;
					// WorkActivity.handler is static; message 1 tells that screen the number
					// changed.
					WorkActivity.handler.sendMessage(myMsg);
				}
				finish();
			}else{
				// Quotes are stripped before comparing; for example, "\"100003\"" becomes 100003
				// and shows the timeout toast.
				String err = result.getErrorCode().replaceAll("\"", "");
				if("100003".equals(err)){
					BaseToast.DefaultToast(this, "连接服务器超时", 1000);
				}else if("000002".equals(err)){
					BaseToast.showToastNotRepeat(UserChangeZjhm.this, "修改证件号码失败", 1000);
				}else{
					BaseToast.showToastNotRepeat(UserChangeZjhm.this, "修改用户信息失败", 1000);
				}
			}
			break;
		}
		// Returning false passes the message on to the Handler's own handleMessage, which does
		// nothing for a plain Handler.
		return false;
	}
	
}
