/*
 * Lets a user set a new password. The target user's objectId, loginName and userType arrive as
 * intent extras, the input is checked locally, and a changePwd request is sent through KsoapTrans.
 * The loading overlay starts when the request is sent and stops when handleMessage receives the
 * reply as a SoapResult with what 14. On success the activity finishes; on failure it shows a
 * toast chosen by the error code.
 */
package com.iflytek.BZMP.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Handler.Callback;
import android.os.Message;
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
import com.iflytek.BZMP.net.KsoapTrans;
import com.iflytek.BZMP.utils.CommUtil;
import com.iflytek.BZMP.utils.SoapResult;
import com.iflytek.android.framework.annotation.ViewInject;
import com.iflytek.android.framework.base.BaseActivity;
import com.iflytek.android.framework.toast.BaseToast;
import com.iflytek.android.framework.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

public class EditNewPassActivity extends BaseActivity implements Callback
{
	@ViewInject(id = R.id.btnBack, listenerName = "onClick", methodName = "onClick")
	private ImageButton btnBack;
	@ViewInject(id = R.id.editPass)
	private EditText editPass;
	@ViewInject(id = R.id.editPassQueren)
	private EditText editPassQueren;
	@ViewInject(id = R.id.btnSubmit, listenerName = "onClick", methodName = "onClick")
	private Button btnSubmit;
	
	@ViewInject(id=R.id.relativeLading)
	private RelativeLayout relativeLading;
	@ViewInject(id=R.id.imageLoading)
	private ImageView imageLoading;
	
	private MPApplication ap;
	private Handler handler;
	
	private String objectId;
	private String loginName;
	private String userType;
	
	private void startAnim()
	{
		relativeLading.setVisibility(View.VISIBLE);
		Animation anim = AnimationUtils.loadAnimation(this, R.anim.anim_loading);
		imageLoading.setAnimation(anim);
	}

	private void stopAnim()
	{
		relativeLading.setVisibility(View.GONE);
		imageLoading.clearAnimation();
	}
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edit_newpass);
		
		ap = (MPApplication) this.getApplication();
		// The activity is the Handler's callback, so replies posted to this handler arrive in
		// handleMessage on the main thread.
		handler=new Handler(this);
		
		Bundle bundle=getIntent().getExtras();
		objectId=bundle.getString("objectId");
		loginName=bundle.getString("loginName");
		userType=bundle.getString("userType");
		Log.d("TAG", "得到的用户id："+objectId+";登录名："+loginName+";用户类型："+userType);
		
	}
	
	@Override
	public void onBackPressed() 
	{
		super.onBackPressed(); 
		this.finish();
	}
	
	public void onClick(View v) 
	{
		switch(v.getId())
		{
			case R.id.btnBack:
				this.finish();
				break;
			case R.id.btnSubmit:
				// Both fields are trimmed before the checks, which run in order and stop at the
				// first failure: empty new password, empty repeat, fewer than 6 characters, then
				// mismatch. For example "abc12" fails the length check, while "  abcdef " counts
				// as six characters.
				String newPass = editPass.getText().toString().trim();
				String newPassQueren = editPassQueren.getText().toString().trim();
				if(StringUtils.isBlank(newPass))
					BaseToast.showToastNotRepeat(this, "新密码不能为空", 1000);
				else if(StringUtils.isBlank(newPassQueren))
					BaseToast.showToastNotRepeat(this, "重复密码不能为空", 1000);
				else if(newPass.length()<6)
					BaseToast.showToastNotRepeat(this, "密码不能少于6位", 1000);
				else if(!newPass.equals(newPassQueren))
					BaseToast.showToastNotRepeat(this, "两次输入的密码不一致", 1000);
				else
					submitData(newPass);
				
				break;
			default:
				break;
		}
	}

	//提交数据，修改密码
	private void submitData(String newPass)
	{
		// The payload is nested: {objectId, pwd} is serialized to a string and set as the data
		// field beside method changePwd, so data holds a JSON string rather than an object. That
		// outer object is then passed to CommUtil.jsonPaser with "User".
		Gson gson=new Gson();
		JsonObject json=new JsonObject();
		json.addProperty("objectId", objectId);
		json.addProperty("pwd", newPass);
		
		Map<String,String> paramMap=new HashMap<String,String>();
		JsonObject jsonObj=new JsonObject();
		jsonObj.addProperty("method", "changePwd");
		jsonObj.addProperty("data", gson.toJson(json));
		paramMap.put("content", CommUtil.jsonPaser("User", jsonObj.toString()));
		// The function name and server come from values stored on the application under
		// "sendFunction" and "server".
		KsoapTrans mKsoapTran=new KsoapTrans(handler, ap.getString("sendFunction"), ap.getString("server"), paramMap, this);
		mKsoapTran.setUserMsg();
		startAnim();
	}
	
	@Override
	public boolean handleMessage(Message msg) 
	{
		switch(msg.what)
		{
			case 14:
				stopAnim();
				SoapResult sr=(SoapResult)msg.obj;
				if(sr.isFlag())
				{
					BaseToast.showToastNotRepeat(this, "修改密码成功", 1000);
					EditNewPassActivity.this.finish();
				}
				else
				{
					// Quotes are stripped so that a code returned wrapped in quotes compares equal
					// to the bare literals. 100003 shows a server timeout, 000002 a failed
					// password change, and any other code a generic failure.
					String code=sr.getErrorCode().replaceAll("\"", "");
					if("100003".equals(code))
					{
						BaseToast.showToastNotRepeat(EditNewPassActivity.this, "连接服务器超时", 1000);
					}
					else if("000002".equals(code))
					{
						BaseToast.showToastNotRepeat(this, "修改密码失败", 1000);
					}
					else
					{
						BaseToast.showToastNotRepeat(this, "修改用户信息失败", 1000);
					}
				}
				break;
			default:
				break;
		}
		// Returning false lets the Handler's own handleMessage run as well.
		return false;
	}
	
}
