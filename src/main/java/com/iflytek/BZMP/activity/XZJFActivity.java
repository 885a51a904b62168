/*
 * Reuses the parent's web page screen and overrides only where the address comes from.
 */
package com.iflytek.BZMP.activity;

/**
 * 行政缴费：侧边栏的待缴费、已缴费页面，地址由启动者以 "payUrl" 给出
 */
public class XZJFActivity extends RXBMActivity {

	@Override
	protected String pageUrl() {
		return getIntent().getStringExtra("payUrl");
	}
}
