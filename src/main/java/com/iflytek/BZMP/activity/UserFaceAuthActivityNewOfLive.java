/*
 * Runs a live face-check screen and sends its captured photos to the server for verification. The
 * camera fragment reports prompts through a blink callback, and value 5 shows the progress dialog
 * and sends photo previewCount+1 to the server. Server replies reach the handler: message 46 reads
 * AuthResult from JSON and either retries, finishes, or, when form values were passed in, submits
 * them with the photo, whose reply arrives as message 48. The static previewCount both counts
 * replies and picks the photo file name, so it is reset in onCreate and after the final failure.
 */
package com.iflytek.BZMP.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.iflytek.BZMP.R;
import com.iflytek.BZMP.customview.MyProgressDialog;
import com.iflytek.BZMP.domain.FaceAuthRet;
import com.iflytek.BZMP.domain.ImageURL;
import com.iflytek.BZMP.fragment.Accelerometer;
import com.iflytek.BZMP.fragment.FaceOverlapFragment;
import com.iflytek.BZMP.fragment.FaceOverlapFragment.OnBlinkCallBack;
import com.iflytek.BZMP.net.service.UAACHttpService;
import com.iflytek.BZMP.net.service.WorkSoapService;
import com.iflytek.BZMP.utils.DataController;
import com.iflytek.BZMP.utils.SoapResult;
import com.iflytek.android.framework.annotation.ViewInject;
import com.iflytek.android.framework.base.BaseActivity;

import org.apache.http.client.HttpClient;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;

import java.util.Arrays;
import java.util.List;

public class UserFaceAuthActivityNewOfLive extends BaseActivity {

	@ViewInject(id = R.id.btn_back, listenerName = "onClick", methodName = "onClick")
	private ImageButton btnBack;

	@ViewInject(id = R.id.btn_switchcamera, listenerName = "onClick", methodName = "onClick")
	private ImageButton btnSwitchCamera;

	@ViewInject(id = R.id.sfv, listenerName = "onClick", methodName = "onClick")
	private SurfaceView surfaceView;

	FaceOverlapFragment fragment;

	@ViewInject(id = R.id.tv)
	TextView noteTextView;

	/**
	 * Set in onCreate and used by the handler and services as the Context for toasts, results and
	 * requests.
	 */
	static UserFaceAuthActivityNewOfLive activity;

	MyProgressDialog myProgressDialog;

	private static HttpClient httpClient;// http请求，private需要get方法辅助
	private HttpParams httpParams;

	String uid;

	public static Accelerometer acc;

	public FaceOverlapFragment.OnBlinkCallBack onBlinkDetect;

	boolean needUserInfo = false;

	// 个人认证表单的值（UserAuthenticateActivity传来），识别通过后连同照片提交
	List<String[]> videoParams;

	// 提交申请期间保留的识别结果，申请成功后返回
	Intent authReturn;

	/**
	 * Number of message-46 replies handled so far; the next request always uses photo
	 * previewCount+1.
	 */
	static int previewCount = 0;

	/**
	 * Builds a new client on every call and overwrites the static field, with 20-second connect
	 * and read timeouts, an 8 KB socket buffer and redirects enabled.
	 */
	public HttpClient getHttpClient() {
		// HttpParams 封装在HttpClient 内部，它包含了HTTP 请求执行过程中所需要的参数和行为
		// *HttpConnectionParams 类，通过这个类，我们可以控制连接超时，Socket 缓存大小，
		// 以及其他一些底层Socket 参数。
		httpParams = new BasicHttpParams();
		// 设置连接超时和Socket 超时，以及Socket 缓存大小,以毫秒为单位
		HttpConnectionParams.setConnectionTimeout(httpParams, 20 * 1000);
		HttpConnectionParams.setSoTimeout(httpParams, 20 * 1000);
		HttpConnectionParams.setSocketBufferSize(httpParams, 8 * 1024);
		// 开启自动重定向
		HttpClientParams.setRedirecting(httpParams, true);
		// 设置用户代理的参数，主要是表现一个用户的身份，比如说，是Mozilla 还是Safari
		String userAgent = "Mozilla/5.0 (Windows; U; Windows NT 5.1; zh-CN; rv:1.9.2) Gecko/20100115 Firefox/3.6";
		HttpProtocolParams.setUserAgent(httpParams, userAgent);

		httpClient = new DefaultHttpClient(httpParams);
		return httpClient;
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			onBackPressed();
			break;
		case R.id.btn_switchcamera:
			if (fragment != null) {
				fragment.switchCamera();
			}
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		// 固定屏幕方向，不随传感器旋转
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);

		setContentView(R.layout.activity_user_auth_new_live);
		httpClient = this.getHttpClient();

		// 初始化加速器
		acc = new Accelerometer(this);
		acc.start();

		Intent intent = getIntent();
		Bundle b = intent.getExtras();
		// The launching intent must carry extras, or getExtras returns null and this line throws;
		// this id is sent with every auth request.
		uid = b.getString("user_idnumber");

		needUserInfo = b.getBoolean("needUserInfo", false);// 是否需要返回用户信息
		// Null when the caller passes no form values, which makes a successful check finish at
		// once instead of submitting an application.
		videoParams = (List<String[]>) b.getSerializable("videoParams");

		// Reset so the first request uses detectBitmap_1.jpg.
		previewCount = 0;
		activity = UserFaceAuthActivityNewOfLive.this;

		myProgressDialog = new MyProgressDialog(this, "正在进行认证...");
	}

	/**
	 * Receives the service replies; both reply codes dismiss the dialog and finish the activity,
	 * except when message 46 triggers a retry.
	 */
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 46:
				previewCount++;
				SoapResult mSoapResult = (SoapResult) msg.obj;

				boolean authResult = false;
				Intent intent_returnFRAuth = new Intent();

				// A parse error or a missing field leaves authResult false, so the reply counts as
				// a failed attempt.
				try {
					JsonParser parser = new JsonParser();
					JsonObject dataObject = parser.parse(
							mSoapResult.getData()).getAsJsonObject();

					if (dataObject != null && dataObject.has("AuthResult")) {
						authResult = dataObject.get("AuthResult").getAsBoolean();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

				intent_returnFRAuth.putExtra("AuthResult", authResult);
				intent_returnFRAuth.putExtra("SoapResult", mSoapResult);

				// The photo submitted is the one just verified: after the second reply,
				// previewCount is 2 and detectBitmap_2.jpg was the file that was checked.
				if (authResult && videoParams != null) {
					// 识别通过：提交表单的值与本次识别的照片，结果为48
					authReturn = intent_returnFRAuth;
					ImageURL photo = new ImageURL();
					photo.setUrl(DataController.SDCARD_STORAGE_PATH + "detectBitmap_" + previewCount + ".jpg");
					photo.setName("file");
					new UAACHttpService(handler, activity).applyFaceAuth(Arrays.asList(photo), videoParams);
				} else if (authResult) {
					// 关闭进度条
					myProgressDialog.dismiss();
					Toast.makeText(activity, "恭喜您，认证成功！", Toast.LENGTH_SHORT)
							.show();
					activity.setResult(RESULT_OK, intent_returnFRAuth);
					finish();
				} else {
					// Trace: the first reply sets previewCount to 1, so a failure retries with
					// detectBitmap_2.jpg; a second failure gives 2 and ends the session.
					if (previewCount < 2) {// 认证不成功，重新识别认证
						WorkSoapService ws = new WorkSoapService(
								UserFaceAuthActivityNewOfLive.this.handler, activity);
						ws.userFaceAuth(uid, DataController.SDCARD_STORAGE_PATH
								+ "detectBitmap_" + (previewCount + 1) + ".jpg", needUserInfo);
					} else if (previewCount >= 2) {
						// 关闭进度条
						myProgressDialog.dismiss();
						// Cleared so that the static counter starts from zero if the activity is
						// opened again.
						previewCount = 0;
						Toast.makeText(activity, "对不起，认证失败", Toast.LENGTH_SHORT)
								.show();
						finish();
					}
				}

				break;
			// Reply of applyFaceAuth: only an accepted application returns the AuthResult.
			case 48:
				myProgressDialog.dismiss();
				if (((FaceAuthRet) msg.obj).isReturnFlag()) {
					Toast.makeText(activity, "恭喜您，认证成功！", Toast.LENGTH_SHORT).show();
					// authReturn is the intent saved when message 46 was handled; on rejection no
					// result is set, so the caller gets RESULT_CANCELED.
					activity.setResult(RESULT_OK, authReturn);
				} else {
					Toast.makeText(activity, "对不起，认证申请提交失败", Toast.LENGTH_SHORT).show();
				}
				finish();
				break;
			}
		}
	};

	@Override
	protected void onResume() {
		super.onResume();

		// Looked up on every resume, and a new callback is registered each time; onClick's
		// switchCamera depends on this assignment.
		fragment = (FaceOverlapFragment) this.getFragmentManager()
				.findFragmentById(R.id.fromJJR_BlinkCamera);

		fragment.registerBlinkDetectCallback(new OnBlinkCallBack() {
			@Override
			public void onBlinkdetected(final int value) {
				// Posted to the UI thread because the callback touches the text view and the
				// dialog.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// Values 0 to 3 show the next liveness prompt, 9 and unlisted values do
						// nothing, and 5 starts server authentication.
						if (value == 0) {
							noteTextView.setText("请眨眼");
						} else if (value == 1) {
							noteTextView.setText("请张嘴");
						} else if (value == 2) {
							noteTextView.setText("请点头");
						} else if (value == 3) {
							noteTextView.setText("请轻微左右摇头");
						} else if (value == 9) {

						} else if (value == 5) {
							myProgressDialog.show();

							/*
							 * 准备服务器认证
							 */
							WorkSoapService ws = new WorkSoapService(
									UserFaceAuthActivityNewOfLive.this.handler, activity);
							ws.userFaceAuth(uid, DataController.SDCARD_STORAGE_PATH
									+ "detectBitmap_" + (previewCount + 1) + ".jpg", needUserInfo);
						}
					}
				});

			}
		});
	}
}
