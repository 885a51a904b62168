/*
 * Shows an online payment web page inside a WebView and keeps the user on it until they confirm
 * leaving. onCreate creates the DAOs, then checkUser looks up the logged-in account's objectId,
 * and only then is the page URL built from a stored base address, two intent extras and that id.
 * The Back key and the page's myObject.goBack both open the same confirmation dialog, while
 * myGoBack.goBack steps back through the WebView's own history. The user objects and two DAOs are
 * static, so every instance shares them and each onCreate replaces them.
 */
package com.iflytek.BZMP.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.iflytek.BZMP.R;
import com.iflytek.BZMP.application.MPApplication;
import com.iflytek.BZMP.dao.AgentDao;
import com.iflytek.BZMP.dao.EnterpriseDao;
import com.iflytek.BZMP.dao.MatterDao;
import com.iflytek.BZMP.dao.PersonDao;
import com.iflytek.BZMP.domain.AgentVo;
import com.iflytek.BZMP.domain.EnterpriseVo;
import com.iflytek.BZMP.domain.MatterVo;
import com.iflytek.BZMP.domain.PersonVo;
import com.iflytek.BZMP.utils.SysCode;
import com.iflytek.android.framework.base.BaseActivity;

/**
 * 事项连续页面
 */

public class PayActivity extends BaseActivity {

	
	private String mUrl;
	private MatterDao matterDao;
	private AgentDao agentDao;

	WebView mWebView;

	/**
	 * Builds a fresh confirmation dialog on each call; the positive button finishes the activity,
	 * and the negative button does nothing beyond the dialog closing itself. Must run on the main
	 * thread, which is why the JavaScript bridge posts to it.
	 */
	final void showDialog() {
		new AlertDialog.Builder(PayActivity.this)
				.setTitle("系统提示")
				.setMessage("您确定返回办事指南页面吗?")
				.setPositiveButton("确定",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								PayActivity.this.finish();// 返回
							}
						})
				.setNegativeButton("取消",
						new DialogInterface.OnClickListener() {

							public void onClick(DialogInterface dialog,
									int which) {
							}
						}).show();
	}

	/**
	 * Static, so these are shared by all instances of this activity and overwritten by the most
	 * recent onCreate or checkUser.
	 */
	private static MPApplication application;
	private static PersonVo personVo;
	private static EnterpriseVo enterpriseVo;
	private static AgentVo agentVo;
	private static PersonDao personDao;
	private static EnterpriseDao enterpriseDao;
	private MatterVo matterVo;
	/** 当前登录用户（个人、单位或代办人）的objectId */
	private String userId;

	/**
	 * Picks the lookup by the stored user type: "1" person, "2" enterprise, "3" agent. For any
	 * other or missing type, userId keeps its previous value, which is null on a new instance.
	 * Needs the DAOs from onCreate, so it must not be called before them.
	 */
	public void checkUser() {
		String uid = application.getString(SysCode.SETTING_USER_UID, "");
		String userType = application.getString(SysCode.SETTING_USER_TYPE);
		if ("1".equals(userType)) {
			// 个人
			personVo = personDao.getFirstPerson(uid);
			userId = personVo.getObjectId();
		} else if ("2".equals(userType)) {
			// 单位
			enterpriseVo = enterpriseDao.getFirstEnterprise(uid);
			userId = enterpriseVo.getObjectId();
		} else if ("3".equals(userType)) {
			// 代办人
			agentVo = agentDao.getFisrtAgent(uid);
			userId = agentVo.getObjectId();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		application = (MPApplication) getApplicationContext();
		personDao = new PersonDao(this);
		enterpriseDao = new EnterpriseDao(this);
		agentDao = new AgentDao(this);
		matterDao = new MatterDao(this);
		setContentView(R.layout.activity_payonline);
		// Has to come after the DAOs are created and before mUrl is assembled, because the URL
		// embeds userId.
		checkUser();

		mWebView = (WebView) findViewById(R.id.webview);
		WebSettings mWebSettings = mWebView.getSettings();
		mWebSettings.setDisplayZoomControls(false);
		mWebSettings.setJavaScriptEnabled(true);
		mWebSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		mWebSettings.setAllowFileAccess(true);
		mWebSettings.setAllowFileAccessFromFileURLs(true);
		mWebSettings.setSupportZoom(false);
		mWebSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		mWebSettings.setBuiltInZoomControls(false);
		mWebSettings.setDomStorageEnabled(true);
		mWebSettings.setDatabaseEnabled(true);
		mWebSettings.setSavePassword(false);
		mWebSettings.setGeolocationEnabled(true);
		mWebView.clearCache(true);
		// The page sees two separate objects: myObject.goBack asks before closing the activity,
		// and myGoBack.goBack only moves back in page history.
		mWebView.addJavascriptInterface(new MyMethod(this), "myObject");
		mWebView.addJavascriptInterface(new MyBackDown(this), "myGoBack");
		// The values are joined as-is, so a missing extra or a null userId appears as the text
		// "null"; for example, extras "12" and "1" with userId "u9" give
		// base?matterId=12&userId=u9&sspt=1.
		mUrl = application.getString("payOnlineUrl") + "?matterId="
						+ getIntent().getStringExtra("user_id") + "&userId="
						+ userId + "&sspt="+ getIntent().getStringExtra("ssptsx");

		// Loads every clicked link in this same WebView, so navigation stays inside the activity
		// instead of going to an external browser.
		mWebView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}
		});
		mWebView.loadUrl(mUrl);

	}

	/**
	 * Consumes Back by returning true, so leaving always goes through the dialog; other keys keep
	 * their default handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 只有返回键询问，确定后才离开
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			showDialog();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Exposed to the page as myGoBack; does nothing when the WebView has no earlier page.
	 */
	public class MyBackDown {
		final PayActivity activity;

		public MyBackDown(PayActivity activity) {
			this.activity = activity;
		}

		@JavascriptInterface
		public void goBack() {
			// 必须上javascriptinterface，否则不能调用方法；页面在桥接线程上调用，WebView须在主线程操作
			activity.runOnUiThread(new Runnable() {
				public void run() {
					if (activity.mWebView.canGoBack()) {
						activity.mWebView.goBack();
					}
				}
			});
		}
	}

	/**
	 * Exposed to the page as myObject; lets page script trigger the same exit confirmation as the
	 * hardware Back key.
	 */
	public class MyMethod {
		final PayActivity activity;

		public MyMethod(PayActivity activity) {
			this.activity = activity;
		}

		@JavascriptInterface
		public void goBack() {
			// 必须上javascriptinterface，否则不能调用方法；页面在桥接线程上调用，对话框须在主线程创建
			activity.runOnUiThread(new Runnable() {
				public void run() {
					activity.showDialog();
				}
			});
		}
	}
}
