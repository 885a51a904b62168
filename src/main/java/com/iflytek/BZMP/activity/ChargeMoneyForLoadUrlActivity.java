package com.iflytek.BZMP.activity;

import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.iflytek.BZMP.R;
import com.iflytek.BZMP.application.MPApplication;
import com.iflytek.BZMP.domain.MyMatter;
import com.iflytek.android.framework.base.BaseActivity;

/**
 * 我的事项的支付页面：把事项的订单（BSXVo）交给配置的支付地址
 */
public class ChargeMoneyForLoadUrlActivity extends BaseActivity {

	WebView mWebView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_payonline);
		MyMatter vo = (MyMatter) getIntent().getSerializableExtra("BSXVo");
		String url = Uri.parse(((MPApplication) getApplicationContext()).getString("chargeMoneyUrl")).buildUpon()
				.appendQueryParameter("orderId", vo.getOrderId())
				.appendQueryParameter("merchantId", vo.getMerchantId())
				.appendQueryParameter("chargeMoney", vo.getChargeMoney())
				.appendQueryParameter("currencyType", vo.getCurrencyType())
				.appendQueryParameter("productInfo", vo.getProductInfo())
				.appendQueryParameter("userId", vo.getUserId())
				.appendQueryParameter("sspt", vo.getSspt()).build().toString();
		mWebView = (WebView) findViewById(R.id.webview);
		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.getSettings().setDomStorageEnabled(true);
		mWebView.setWebViewClient(new WebViewClient());
		mWebView.loadUrl(url);
	}
}
