/*
 * Shows a web page in a WebView with JavaScript and DOM storage turned on; subclasses override
 * only pageUrl to choose the address.
 */
package com.iflytek.BZMP.activity;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.iflytek.BZMP.R;
import com.iflytek.android.framework.base.BaseActivity;

/**
 * 办事页面以 rxbm 打开的网页，地址由启动者以 "url" 给出；其余网页界面（第三方、缴费）换用各自的地址
 */
public class RXBMActivity extends BaseActivity {

	WebView mWebView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_payonline);
		mWebView = (WebView) findViewById(R.id.webview);
		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.getSettings().setDomStorageEnabled(true);
		// A plain WebViewClient keeps followed links inside this WebView instead of handing them
		// to an outside browser.
		mWebView.setWebViewClient(new WebViewClient());
		mWebView.loadUrl(pageUrl());
	}

	protected String pageUrl() {
		return getIntent().getStringExtra("url");
	}
}
