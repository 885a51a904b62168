/*
 * Lets the user rate a reservation as satisfied or dissatisfied with a text comment, or shows a
 * rating that was already given. onCreate reads the MyReserve passed in the intent and uses its
 * score to choose a read-only or an editable form. The radio group listener keeps isSatisfied
 * current. onClick wraps the reservation id, score and comment into a request sent through
 * KsoapTrans with this activity's handler, and handleMessage then clears the loading state and
 * treats message 23 as the reply.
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
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.iflytek.BZMP.R;
import com.iflytek.BZMP.application.MPApplication;
import com.iflytek.BZMP.domain.MyReserve;
import com.iflytek.BZMP.net.KsoapTrans;
import com.iflytek.BZMP.utils.CommUtil;
import com.iflytek.BZMP.utils.SoapResult;
import com.iflytek.android.framework.annotation.ViewInject;
import com.iflytek.android.framework.base.BaseActivity;
import com.iflytek.android.framework.toast.BaseToast;

import java.util.HashMap;
import java.util.Map;

public class ReserveStarActivity extends  BaseActivity implements Handler.Callback {
	
	private Context context = this;
	private Handler handler = null;
	private MPApplication ap =null;
	private MyReserve reserve;
	/**
	 * Rating sent with the comment. It stays "1" unless the user checks a radio button whose text
	 * differs from the satisfied label, so an untouched form submits a satisfied rating.
	 */
	String isSatisfied = "1";
	
	private @ViewInject(id = R.id.radiogroup)
	RadioGroup mRadioGroup;
	private @ViewInject(id = R.id.edit_comment)
	EditText etComment;
	private @ViewInject(id = R.id.btn_comment, listenerName = "onClick", methodName = "onClick")
	Button btnComment;
	private @ViewInject(id = R.id.txt_title)
	TextView tv;
	private @ViewInject(id = R.id.txt_back, listenerName = "onClick", methodName = "onClick")
	ImageView imgBack;
	
	private @ViewInject(id = R.id.relativelayout_loading)
	RelativeLayout relativeLading;
	private @ViewInject(id = R.id.image_loading)
	ImageView imageLoading;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_comment);
		handler = new Handler(this);
		ap = (MPApplication) getApplicationContext();
		// The starting intent must carry a serializable MyReserve under the key "MyReserve"; its
		// score decides the mode below.
		reserve = (MyReserve) this.getIntent().getExtras().getSerializable("MyReserve");
		// A score of "1" or "-1" means the reservation is already rated, so the choice is hidden
		// and the saved comment is shown. Any other score reveals the submit button and makes the
		// comment box editable.
		if(reserve.getScore().equals("1")){
			mRadioGroup.setVisibility(View.GONE);
			tv.setText(context.getString(R.string.satisfired));
			etComment.setText(reserve.getContent());
		}else if(reserve.getScore().equals("-1")){
			mRadioGroup.setVisibility(View.GONE);
			tv.setText(context.getString(R.string.dissatisfired));
			etComment.setText(reserve.getContent());
		}else{
			btnComment.setVisibility(View.VISIBLE);
			etComment.setFocusableInTouchMode(true);
		}
		
		 mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				RadioButton radioButton = (RadioButton) findViewById(checkedId);
				
				// Matches on the button's visible text, so any button whose text is not exactly
				// the satisfied label counts as "-1".
				if(getString(R.string.satisfired).equals(radioButton.getText().toString())){
					isSatisfied = "1";
				}else{
					isSatisfied = "-1";
				}
			}
		});
		
	}

	public void onClick(View v) {
		switch(v.getId()){
		case R.id.btn_comment:
			//开始加载动画
			relativeLading.setVisibility(View.VISIBLE);
			Animation imgAnim = AnimationUtils.loadAnimation(this, R.anim.progres_anim);
			imageLoading.setAnimation(imgAnim);
			// The button stays unclickable until handleMessage runs, which blocks repeat
			// submissions while the request is pending.
			btnComment.setClickable(false);
			Map<String,String> map=new HashMap<String,String>();
			String content = etComment.getText().toString();
			JsonObject jobj = new JsonObject();
			jobj.addProperty("id",reserve.getObjectId());
			jobj.addProperty("score", isSatisfied);
			jobj.addProperty("content", content);
			// The comment fields are nested as a JSON string inside the "data" property.
			// CommUtil.jsonPaser then wraps the outer method/data object again under "ListMatter".
			JsonObject jObject=new JsonObject();
			jObject.addProperty("method", "reservePingJia");
			jObject.addProperty("data", jobj.toString());
			map.put("content",CommUtil.jsonPaser("ListMatter",jObject.toString()));
			KsoapTrans ksoapTrans=new KsoapTrans(handler,ap.getString("getFunction"),ap.getString("server"), map,context);
			ksoapTrans.reservePingJia();
			break;
		case R.id.txt_back :
			finish();
			break;
		}
	}
	
	@Override
	public boolean handleMessage(Message arg0) {
		 // Runs for every message, so the button and spinner are restored even when the message is
		 // not 23.
		 btnComment.setClickable(true);
		 relativeLading.setVisibility(View.GONE);
		 imageLoading.clearAnimation();
		switch(arg0.what){
		case 23:
			SoapResult result=(SoapResult) arg0.obj;
			if(result.isFlag()) {
				// Quotes are stripped first, so a reply of "\"200\"" still compares equal to 200.
				String data=result.getData().replaceAll("\"", "");
				if(data.equals("200")){//评价成功
					BaseToast.showToastNotRepeat(context, context.getString(R.string.premium_success), 1000);
					// FLAG_ACTIVITY_CLEAR_TOP brings an existing ReserveQueryActivity forward and
					// closes the activities above it, this one included.
					Intent reJudgeQuery = new Intent(this,ReserveQueryActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(reJudgeQuery);
				}else{
					BaseToast.showToastNotRepeat(context, context.getString(R.string.premium_fail), 1000);
				}
			}else{
				BaseToast.showToastNotRepeat(context, context.getString(R.string.premium_fail), 1000);
			}
			break;
			
		}
		return false;
	}

}
