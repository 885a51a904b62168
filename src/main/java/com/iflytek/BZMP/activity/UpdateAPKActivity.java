/*
 * Shows an update prompt that the back key and outside touches cannot dismiss. Cancel calls
 * ActivityTack's exit. Confirm starts UpdateService with the download address from the launching
 * intent, then calls exit.
 */
package com.iflytek.BZMP.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.iflytek.BZMP.R;
import com.iflytek.BZMP.service.UpdateService;
import com.iflytek.android.framework.activity.ActivityTack;
import com.iflytek.android.framework.annotation.ViewInject;
import com.iflytek.android.framework.base.BaseActivity;
import com.iflytek.android.framework.util.StringUtils;

/**
 * @className UpdateAPKActivity
 * @描述 版本更新提示，确认后启动下载服务
 */
public class UpdateAPKActivity extends BaseActivity {
	
	
	private String updateIp;
	
	@ViewInject(id = R.id.textCancel, listenerName = "onClick", methodName = "onClick")
	private TextView textCancel;
	
	@ViewInject(id = R.id.textSure, listenerName = "onClick", methodName = "onClick")
	private TextView textSure;
	
	
	@Override
	public void onBackPressed() {
		
		// Returning without calling super keeps the back key from closing the prompt.
		return ;
	}
	
	
	public void onClick(View v) {
		
		switch (v.getId()){
		case R.id.textCancel:
			ActivityTack.getInstanse().exit();
			break;
		case R.id.textSure:
			
			// With no address in the launching intent, confirming does nothing and the prompt
			// stays open.
			if(!StringUtils.isBlank(this.updateIp)){
				Intent intentservice = new Intent(this,
						UpdateService.class);

				intentservice.putExtra("url", this.updateIp);
				startService(intentservice);
				ActivityTack.getInstanse().exit();
			}
			
			break;
		}
	}
	
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Android requires requestWindowFeature before setContentView.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.main_update_apk);
		this.setFinishOnTouchOutside(false);
		
		this.updateIp = this.getIntent().getStringExtra("updateIp");
	}

}
