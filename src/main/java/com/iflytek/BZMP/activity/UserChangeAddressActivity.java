/*
 * Lets a person or enterprise user change the address held in the local record and on the server.
 * onCreate creates the Handler and both DAOs before loadAddressInfo, which chooses the person or
 * enterprise record by the stored user type and shows its address. Submit hands the address text
 * to changeAddr, which checks the network, builds a changeUser request and sends it through
 * KsoapTrans with this handler while a loading overlay is shown. The reply returns as message 14
 * to handleMessage, where success writes the address into the same local record and closes the
 * screen, and failure maps error codes to toasts.
 */
package com.iflytek.BZMP.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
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
 * 修改联系地址
 */
public class UserChangeAddressActivity extends BaseActivity implements Handler.Callback {

	private Context context = this;

	private static final String TAG = UserChangeAddressActivity.class
			.getSimpleName();

	@ViewInject(id = R.id.et_area)
	private TextView etArea;
	@ViewInject(id = R.id.img_arrow, listenerName = "onClick", methodName = "onClick")
	private ImageView imgArrow;
	@ViewInject(id = R.id.et_connectionAddr)
	private EditText etConnectionAddr;
	@ViewInject(id = R.id.et_annotation)
	private EditText etAnnotation;
	@ViewInject(id = R.id.submit, listenerName = "onClick", methodName = "onClick")
	private Button submit;

	@ViewInject(id = R.id.img_change_back, listenerName = "onClick", methodName = "onClick")
	private ImageView imgBack;

	private MPApplication ap;
	private PersonDao personDao;
	private EnterpriseDao enterpriseDao;
	private PersonVo personVo;
	private EnterpriseVo enterpriseVo;
	private String uid;
	/**
	 * Read from settings with a default of 1; 1 selects the person record and 2 the enterprise
	 * record, while any other value leaves both null and the shown address empty.
	 */
	private String userType;

	private void loadAddressInfo() {
		uid = ap.getString(SysCode.SETTING_USER_UID);
		userType = ap.getString(SysCode.SETTING_USER_TYPE, "1");
		String address = "";
		if ("1".equals(userType)) {
			personVo = personDao.getFirstPerson(uid);
			if (personVo != null) {
				address = personVo.getAddress();
			}

		} else if ("2".equals(userType)) {
			enterpriseVo = enterpriseDao.getFirstEnterprise(uid);
			if (enterpriseVo != null) {
				address = enterpriseVo.getAddress();
			}
		}
		etArea.setText(address);
	}

	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.img_change_back:
			finish();
			break;
		case R.id.submit:
			// The submitted address is the text of etArea, the field that loadAddressInfo filled.
			String phoneStr = etArea.getText().toString();

			changeAddr(phoneStr);

			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_new_address_layout);
		ap = (MPApplication) getApplication();
		// The Handler must exist before any submit, because changeAddr passes it to KsoapTrans to
		// receive the reply as message 14.
		handler = new Handler(this);
		personDao = new PersonDao(this);
		enterpriseDao = new EnterpriseDao(this);

		loadAddressInfo();
	}

	private Handler handler;

	@Override
	public boolean handleMessage(android.os.Message msg) {
		switch (msg.what) {

		case 14:
			relativeLading.setVisibility(View.GONE);
			imageLoading.clearAnimation();
			SoapResult info = (SoapResult) msg.obj;
			if (info.isFlag()) {
				// The address is taken from the field at reply time, and userType decides which
				// record and DAO save it.
				if ("1".equals(userType)) {
					personVo.setAddress(etArea.getText().toString());
					personDao.saveOrUpdatePerson(personVo);
				} else if ("2".equals(userType)) {
					enterpriseVo.setAddress(etArea.getText().toString());
					enterpriseDao.saveOrUpdateEnterpriseVo(enterpriseVo);
				}
				BaseToast.showToastNotRepeat(UserChangeAddressActivity.this,
						"修改地址成功", 1000);

				finish();
			} else {
				String errorCode = info.getErrorCode();
				// Quotes around the code are stripped first, so a quoted 100003 still matches the
				// timeout branch.
				errorCode = errorCode.replaceAll("\"", "");
				if ("100003".equals(errorCode)) {
					BaseToast.DefaultToast(UserChangeAddressActivity.this,
							"连接服务器超时", 1000);
				} else if ("000002".equals(errorCode)) {
					BaseToast.showToastNotRepeat(UserChangeAddressActivity.this,
							"修改地址失败", 1000);
				} else {
					BaseToast.showToastNotRepeat(UserChangeAddressActivity.this,
							"修改用户信息失败", 1000);
				}
			}
			break;
		}
		return false;
	}

	@ViewInject(id = R.id.relativeLading)
	private RelativeLayout relativeLading;

	@ViewInject(id = R.id.imageLoading)
	private ImageView imageLoading;

	private void changeAddr(String address) {
		if (!NetStateUtil.isNetworkConnected(UserChangeAddressActivity.this)) {
			// 网络异常，提示
			BaseToast.DefaultToast(UserChangeAddressActivity.this,
					R.string.err_network, 1000);
			return;
		}

		// A blank address sends no request and shows the address-missing toast instead.
		if (!StringUtils.isBlank(address)) {

			// 组装数据并显示

			Gson gson = new Gson();
			JsonObject jsonObj = new JsonObject();
			String UserType = "1";
			String UseMsg = "";

			// Defaults of type 1 and an empty message are written first; when a matching local
			// record exists they are overwritten with its type and a JSON copy holding only the
			// object id and the new address.
			jsonObj.addProperty("UserType", UserType);
			jsonObj.addProperty("UseMsg", UseMsg);
			if ("1".equals(userType)) {
				if (personVo != null) {
					PersonVo newPersonVo = new PersonVo();
					newPersonVo.setObjectId(personVo.getObjectId());
					newPersonVo.setAddress(address);
					UserType = "1";
					UseMsg = gson.toJson(newPersonVo);
					jsonObj.addProperty("UserType", UserType);
					jsonObj.addProperty("UseMsg", UseMsg);
				}
			} else if ("2".equals(userType)) {
				if (enterpriseVo != null) {
					EnterpriseVo newEnterpriseVo = new EnterpriseVo();
					newEnterpriseVo.setObjectId(enterpriseVo.getObjectId());
					newEnterpriseVo.setAddress(address);
					UserType = "2";
					UseMsg = gson.toJson(newEnterpriseVo);
					jsonObj.addProperty("UserType", UserType);
					jsonObj.addProperty("UseMsg", UseMsg);
				}
			}
			Map<String, String> params = new HashMap<String, String>();
			JsonObject jsonContentObj = new JsonObject();
			jsonContentObj.addProperty("method", "changeUser");
			// The inner object is serialized to a string and nested as data, and the whole request
			// is wrapped by CommUtil.jsonPaser under User as the content parameter.
			jsonContentObj.addProperty("data", gson.toJson(jsonObj));
			params.put("content",
					CommUtil.jsonPaser("User", jsonContentObj.toString()));
			new KsoapTrans(handler, ap.getString("sendFunction"),
					ap.getString("server"), params, this).setUserMsg();
			// The overlay shown here is hidden again in handleMessage when message 14 arrives.
			relativeLading.setVisibility(View.VISIBLE);
			Animation animation = AnimationUtils.loadAnimation(
					UserChangeAddressActivity.this, R.anim.loading_animation);
			imageLoading.setAnimation(animation);
		} else {
			BaseToast.DefaultToast(context,
					getString(R.string.usercustoevent_address_is_null), 0);
		}
	}

}
