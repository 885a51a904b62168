/*
 * Settings screen with a back button, an image toggle, a cache-clearing popup and a version check,
 * whose taps reach onClick through the ViewInject bindings. The version check shows a popup that
 * the handler dismisses two seconds later and sends an update request. Its reply, read under what
 * 25, either opens the installer screen with the returned address or shows a latest-version
 * dialog.
 */
package com.iflytek.BZMP.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.iflytek.BZMP.R;
import com.iflytek.BZMP.application.MPApplication;
import com.iflytek.BZMP.net.KsoapTrans;
import com.iflytek.BZMP.utils.CommUtil;
import com.iflytek.BZMP.utils.SoapResult;
import com.iflytek.BZMP.customview.CleanCachePopupWindow;
import com.iflytek.BZMP.customview.VersionCheckPopupWindow;
import com.iflytek.android.framework.annotation.ViewInject;
import com.iflytek.android.framework.base.BaseActivity;
import com.iflytek.android.framework.util.StringUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;
import java.util.Map;

public class UserSettingsActivity extends BaseActivity implements Handler.Callback{
	private static final String TAG = "UserSettingsActivity";
	
	@ViewInject(id = R.id.img_back, listenerName = "onClick", methodName = "onClick")
	private ImageView imgBack;
	@ViewInject(id = R.id.img_switch, listenerName = "onClick", methodName = "onClick")
	private ImageView imageSwitch;
	@ViewInject(id = R.id.rl_cache, listenerName = "onClick", methodName = "onClick")
	private RelativeLayout cacheLayout;
	@ViewInject(id = R.id.rl_version, listenerName = "onClick", methodName = "onClick")
	private RelativeLayout versionLayout;
	private Dialog latestVersionDialog;
	CleanCachePopupWindow mCleanCachePopupWindow;
	private VersionCheckPopupWindow mVersionCheckPopupWindow;
	
	/**
	 * Delayed message that closes the version-check popup if it is still showing.
	 */
	private static final int MESSAGE_QUIT_VERSION_DIALOG = 1;
	Handler handler = new Handler(this); 
	
	//更新图片显示
	private boolean		isSwitchOn = false;
	
	private Context context = this;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_settings);
		
		
	}
	
	/**
	 * Shows a dialog that a tap outside can close, and schedules the same delayed message, which
	 * dismisses only the version-check popup.
	 */
	private void showVersionLatestDialog(){
		View view = LayoutInflater.from(context).inflate(R.layout.dialog_version_latest,
				null);

		latestVersionDialog = new Dialog(context,
				R.style.LatestVersionDialog);
		latestVersionDialog.setContentView(view);
		latestVersionDialog.setCanceledOnTouchOutside(true);
		latestVersionDialog.show();
		
		handler.sendEmptyMessageDelayed(MESSAGE_QUIT_VERSION_DIALOG, 2 * 1000);
	}
	
	
	/**
	 * Both buttons only cancel the dialog; neither clears any cache.
	 */
	private void showCleanCacheDialog(){
		View view = LayoutInflater.from(context).inflate(R.layout.dialog_clean_cache,
				null);

		final Dialog dialog = new Dialog(context,
				R.style.LatestVersionDialog);
		dialog.setContentView(view);
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
		
		TextView mSure = (TextView) view.findViewById(R.id.tv_ok);
		TextView mCancel = (TextView) view.findViewById(R.id.tv_cancel);
		
		mSure.setOnClickListener(new View.OnClickListener() {  
			@Override 
			public void onClick(View v) { 
					dialog.cancel();
			}
		});
		
		mCancel.setOnClickListener(new View.OnClickListener() {  
			@Override 
			public void onClick(View v) { 
					dialog.cancel();
			}
		});
		
	}
	

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {

		case MESSAGE_QUIT_VERSION_DIALOG:
			if( mVersionCheckPopupWindow != null && mVersionCheckPopupWindow.isShowing() ){
				mVersionCheckPopupWindow.dismiss();
			}
			
			break;

		case 25:
			// Reply to Update.updateVerson: an address means a newer version to install.
			SoapResult sr = (SoapResult) msg.obj;
			if (sr.isFlag() && !StringUtils.isBlank(sr.getData())) {
				Intent intent = new Intent(context, UpdateAPKActivity.class);
				// Quote characters are removed from the returned address before it is passed on.
				intent.putExtra("updateIp", sr.getData().replace("\"", ""));
				startActivity(intent);
			} else {
				showVersionLatestDialog();
			}
			break;

		default:
		}
	    return false;
	}

	public void onClick(View v) {
		switch (v.getId()) {
	    //返回
		case R.id.img_back:
			finish();
			break;
			
		case R.id.img_switch:
			Log.d(TAG, "图片设置");
			// Only flips the flag and the drawable; the flag lives only in this instance and
			// starts false.
			if(!isSwitchOn){
				isSwitchOn = true;
				imageSwitch.setBackgroundResource(R.drawable.toggle_on);
			}else{
				isSwitchOn = false;
				imageSwitch.setBackgroundResource(R.drawable.toggle_off);
			}
			break;
			
		case R.id.rl_cache:
			Log.d(TAG, "缓存设置");
			// A second tap while the popup is showing does nothing, so at most one popup from here
			// is shown at a time.
			if (mCleanCachePopupWindow != null
					&& mCleanCachePopupWindow.isShowing()) {
				break;
			} else {
				mCleanCachePopupWindow = new CleanCachePopupWindow(context,
						new ItemClickListener());
				View rootView = LayoutInflater.from(context).inflate(
						R.layout.activity_user_settings, null);
				mCleanCachePopupWindow.showAtLocation(rootView,
						Gravity.CENTER, 0, 0);
			}
			
			
			break;
		
		case R.id.rl_version:
			Log.d(TAG, "版本更新");
			if (mVersionCheckPopupWindow != null
					&& mVersionCheckPopupWindow.isShowing() ) {
				return;
			}
			mVersionCheckPopupWindow = new VersionCheckPopupWindow(context);
			View rootView = LayoutInflater.from(context).inflate(
					R.layout.activity_user_settings, null);
			mVersionCheckPopupWindow.showAtLocation(rootView, Gravity.CENTER, 0,
					0);

			// Closes the checking popup after two seconds whether or not the reply has arrived.
			handler.sendEmptyMessageDelayed(MESSAGE_QUIT_VERSION_DIALOG, 2 * 1000);
			MPApplication ap = (MPApplication) getApplication();
			JsonObject json = new JsonObject();
			// The app's version code is the only data sent in the request.
			json.addProperty("versonCode", ap.getVersionCode(context));
			JsonObject json2 = new JsonObject();
			json2.addProperty("method", "updateVerson");
			json2.addProperty("data", json.toString());
			Map<String, String> map = new HashMap<String, String>();
			map.put("content", CommUtil.jsonPaser("Update", json2.toString()));
			new KsoapTrans(handler, ap.getString("getFunction"), ap.getString("server"), map, context).checkVerson();
			break;
			
			
		}

	}
	
	
	/**
	 * Only a tap on tv_cancel clears the ImageLoader memory and disk caches and closes the popup;
	 * other ids are ignored.
	 */
	class ItemClickListener implements View.OnClickListener{
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			//清除缓存数据
			case R.id.tv_cancel:
				Log.d(TAG, "清除缓存数据");
				ImageLoader.getInstance().clearMemoryCache();
				ImageLoader.getInstance().clearDiskCache();
				mCleanCachePopupWindow.dismiss();
				break;
				
			
				
			}
		}
		
	}
	

}
