/*
 * Builds the payment page address for one saved matter, which arrives as the serialized extra
 * "BSXVo", and lets the inherited web screen load it.
 */
package com.iflytek.BZMP.activity;

import android.net.Uri;

import com.iflytek.BZMP.application.MPApplication;
import com.iflytek.BZMP.domain.MyMatter;

/**
 * 我的事项的支付页面：把事项的订单（BSXVo）交给配置的支付地址
 */
public class ChargeMoneyForLoadUrlActivity extends RXBMActivity {

	@Override
	protected String pageUrl() {
		MyMatter vo = (MyMatter) getIntent().getSerializableExtra("BSXVo");
		// The base is the "chargeMoneyUrl" setting with {host} already filled in, and the seven
		// order fields are added as encoded query parameters.
		return Uri.parse(((MPApplication) getApplicationContext()).getString("chargeMoneyUrl")).buildUpon()
				.appendQueryParameter("orderId", vo.getOrderId())
				.appendQueryParameter("merchantId", vo.getMerchantId())
				.appendQueryParameter("chargeMoney", vo.getChargeMoney())
				.appendQueryParameter("currencyType", vo.getCurrencyType())
				.appendQueryParameter("productInfo", vo.getProductInfo())
				.appendQueryParameter("userId", vo.getUserId())
				.appendQueryParameter("sspt", vo.getSspt()).build().toString();
	}
}
