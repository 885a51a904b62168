package com.iflytek.BZMP.activity;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.iflytek.BZMP.R;
import com.iflytek.android.framework.base.BaseActivity;

/**
 * 行政缴费：侧边栏的待缴费、已缴费页面，地址由启动者以 "payUrl" 给出
 */
public class XZJFActivity extends BaseActivity {

	WebView mWebView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_payonline);
		mWebView = (WebView) findViewById(R.id.webview);
		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.getSettings().setDomStorageEnabled(true);
		mWebView.setWebViewClient(new WebViewClient());
		mWebView.loadUrl(getIntent().getStringExtra("payUrl"));
	}
}
