/*
 * Lets a signed-in user edit their display name. onCreate reads the user id and type from the
 * application settings, loads the matching person or enterprise record, and shows its name in
 * etArea. The submit button sends a changeUser request through KsoapTrans, with this activity as
 * the Handler callback, and shows a loading overlay. handleMessage later hides the overlay; on
 * success it writes the new name into the loaded record, saves it locally and closes the screen.
 * userType and the loaded record are shared state: they are set on load and reused on submit and
 * on the reply.
 */
package com.iflytek.BZMP.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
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
import com.iflytek.android.framework.annotation.ViewInject;
import com.iflytek.android.framework.base.BaseActivity;
import com.iflytek.android.framework.toast.BaseToast;
import com.iflytek.android.framework.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 
 * 用户修改姓名界面
 */
public class UserChangeNameActivity extends BaseActivity implements Handler.Callback{
	
	/**
	 * Shows the current name on load. Its text is what gets submitted and, on success, what gets
	 * saved.
	 */
	@ViewInject(id=R.id.etArea)
	private TextView etArea;
	
	@ViewInject(id=R.id.etConnectionAddr)
	private EditText etConnectionAddr;
	
	@ViewInject(id=R.id.imgArrow, listenerName="onClick",methodName="onClick")
	private ImageView imgArrow;//选择省-市-区
	
	/**
	 * This id must stay equal to the matching case in onClick. Otherwise the click is
	 * delivered but nothing happens.
	 */
	@ViewInject(id=R.id.btn_change_name_submit, listenerName="onClick",methodName="onClick")
	private Button submit;
	
	@ViewInject(id=R.id.img_change_back, listenerName="onClick",methodName="onClick")
	private ImageView imgBack; // 返回按钮
	
	@ViewInject(id=R.id.relativeLading)  
	private RelativeLayout relativeLading; // 加载布局

	@ViewInject(id=R.id.imageLoading)
	private ImageView imageLoading; // 加载进度条图片
	
	/**
	 * Built over this activity in onCreate, so replies passed to it reach handleMessage on the
	 * main thread.
	 */
	private Handler handler;
	private PersonDao personDao;
	private EnterpriseDao enterpriseDao;
	/**
	 * At most one of enterpriseVo and personVo is loaded, chosen by userType. Both stay null for a
	 * type other than 1 or 2, or when no record matches uid.
	 */
	private EnterpriseVo enterpriseVo;
	private PersonVo personVo ;
	private String userType;
	private String uid ;
	private MPApplication ap;
	private Context context = this;
	private static final String TAG = "UserChangeAddressActivity";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_change_name);
		ap = (MPApplication) getApplication();
		handler = new Handler(this);
		
		personDao = new PersonDao(this);
		enterpriseDao = new EnterpriseDao(this);
		// The application and both DAOs must exist before this call, because it reads settings and
		// queries the DAOs.
		loadAddressInfo();
	}
	
	/**
	 * 初始化界面中的数据
	 */
	private void loadAddressInfo(){
		uid = ap.getString(SysCode.SETTING_USER_UID);
		// A missing user type is read as 1, a person.
		userType = ap.getString(SysCode.SETTING_USER_TYPE, "1");
		
		String userName = "";
		if ("1".equals(userType)) {// 兼容连接个人
			personVo = personDao.getFirstPerson(uid);
			if (personVo != null) {
				userName = personVo.getName();
				
			}

		} else if ("2".equals(userType)) {// 兼容连接企业
			enterpriseVo = enterpriseDao.getFirstEnterprise(uid);
			if (enterpriseVo != null) {
				userName = enterpriseVo.getName();
				
			}
		}
		
		// If no record was found, the field is set to an empty string.
		etArea.setText(userName);
	}
	
	/**
	 * 点击事件
	 * @param v
	 */
	public void onClick(View v){
		switch (v.getId()) {
		case R.id.btn_change_name_submit:
			Log.d(TAG, "提交");
			changeAddr(etArea.getText().toString());
			break;
		case R.id.img_change_back:
			finish();
			break;
		case R.id.imgArrow://选择地区
			Log.d(TAG, "选择地区");
			break;
		}
	}
	/**
	 * 修改个人资料
	 */
	private void changeAddr(String address) {
		
		// The network check comes first, so with no connection a blank name gets the network
		// toast, not the blank-name toast.
		if (!NetStateUtil.isNetworkConnected(this)) {
			BaseToast.DefaultToast(this, R.string.netstate_error, 1000);
			return;
		}
		if (StringUtils.isBlank(address)) {
			
			BaseToast.DefaultToast(context, getString(R.string.toast_error_areabar), 0);
			Log.d(TAG, "error param");
			return;

		}
		Gson g = new Gson();
		
		JsonObject property = new JsonObject();
		// UserType 1 and an empty UseMsg are what is sent when no record was loaded. The branches
		// below overwrite them.
		property.addProperty("UserType", "1");
		property.addProperty("UseMsg", "");
		
		if ("1".equals(userType)) {// 兼容连接个人
			if (personVo != null) {
				// A fresh object holding only the loaded record's objectId and the new name is
				// serialized as the UseMsg JSON string.
				PersonVo newPerson = new PersonVo();
				newPerson.setObjectId(personVo.getObjectId());
				newPerson.setName(address);
				
				property.addProperty("UserType", "1");
				property.addProperty("UseMsg", g.toJson(newPerson));
				
				
			}

		} else if ("2".equals(userType)) {// 兼容连接企业
			if(enterpriseVo!=null){
				EnterpriseVo newEnterpriseVo = new EnterpriseVo();
				newEnterpriseVo.setObjectId(enterpriseVo.getObjectId());
				newEnterpriseVo.setName(address);
				property.addProperty("UserType", "2");
				property.addProperty("UseMsg", g.toJson(newEnterpriseVo));
		
			}
		}
		
		Map<String, String> params = new HashMap<String, String>();

		JsonObject param = new JsonObject();
		param.addProperty("method", "changeUser");
		// property is serialized to a string and stored as the data value, so data is a JSON
		// string nested inside param. param is then serialized again and passed to
		// CommUtil.jsonPaser under the name User.
		param.addProperty("data", g.toJson(property));
		params.put("content", CommUtil.jsonPaser("User", param.toString()));

		String methodName = ap.getString("sendFunction");

		KsoapTrans ks = new KsoapTrans(handler, methodName,
				ap.getString("server"), params, this);
		ks.setUserMsg();

		// 显示进度条
		relativeLading.setVisibility(View.VISIBLE);
		// The overlay is shown after the request starts and stays until handleMessage receives
		// what value 14.
		Animation mAnimation = AnimationUtils.loadAnimation(this,
				R.anim.loading_anim);
		imageLoading.setAnimation(mAnimation);
	}

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {

		//修改姓名
		case 14:
			relativeLading.setVisibility(View.GONE);
			imageLoading.clearAnimation();
			
			// On success the reply is not read further. The name saved locally is the text still
			// in etArea.
			SoapResult soapResult = (SoapResult)msg.obj;
			if (soapResult.isFlag()) {
				
				if ("1".equals(userType)) {
					personVo.setName(etArea.getText().toString());
					personDao.saveOrUpdatePerson(personVo);
				} else if ("2".equals(userType)) {
					enterpriseVo.setName(etArea.getText().toString());
					enterpriseDao.saveOrUpdateEnterpriseVo(enterpriseVo);
				}
				
				
				BaseToast.showToastNotRepeat(this, "修改姓名成功", 1000);
				finish();
				
			} else {
				// Quotes are stripped before comparing, so a code returned as "100003" in quotes
				// matches 100003. Unknown codes fall through to the generic message.
				String errorCode = soapResult.getErrorCode().replaceAll("\"", "");
				if("100003".equals(errorCode)){//连接服务器超时
					BaseToast.DefaultToast(this, "连接服务器超时", 1000);
					
				}else if("000002".equals(errorCode)){
					BaseToast.showToastNotRepeat(this, "修改姓名失败", 1000);
				}else{
					BaseToast.showToastNotRepeat(this, "修改用户信息失败", 1000);
				}
			}
			break;
		}
		// Returning false lets the Handler also run its own handleMessage, which does nothing for
		// a plain Handler.
		return false;
	}
}
