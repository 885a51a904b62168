package com.iflytek.BZMP.activity;

/**
 * 办事页面以 thirdUrl 打开的第三方网页，地址由启动者以 "url" 给出
 */
public class ThirdUrlActivity extends RXBMActivity {
}
