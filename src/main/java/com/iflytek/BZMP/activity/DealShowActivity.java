/*
 * Shows the bundled register_deal.html asset in a WebView and closes on the back key or the finish
 * button.
 */
package com.iflytek.BZMP.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;

import com.iflytek.BZMP.R;
import com.iflytek.android.framework.annotation.ViewInject;
import com.iflytek.android.framework.base.BaseActivity;

public class DealShowActivity extends BaseActivity
{
	@ViewInject(id=R.id.webDeal)
	private WebView webDeal;
	@ViewInject(id=R.id.btnFinish,listenerName="onClick",methodName="onClick")
	private ImageButton btnFinish;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_show_deal);
		String urlStr = "file:///android_asset/" + "register_deal.html";
		webDeal.loadUrl(urlStr);
	}
	
	@Override
	public void onBackPressed()
	{
		// Back finishes the activity directly instead of moving back through the WebView's
		// history.
		this.finish();
	}
	
	public void onClick(View v) 
	{
		switch(v.getId())
		{
			case R.id.btnFinish://用来关闭当前activity
				DealShowActivity.this.finish();
				break;
			default:
				break;
		}
	}
}
