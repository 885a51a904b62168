/*
 * Collects an ID number, name, phone number and SMS code, runs a liveness check, uploads the
 * captured face image for registration, and then logs in with the user info the server returns.
 * The btnKey path sends an SMS request through SendMassagePresenter, and a successful reply starts
 * a 60-second countdown on the handler. The btnLogin path validates the four fields and launches
 * LivenessActivity. Its RESULT_OK reads image0.jpg, shrinks it, base64-encodes it and sends it
 * through FaceRegisterPresenter. A successful reply posts message 46, which passes the parsed
 * UserInfoDto to LoginUtil as message 90. When LoginUtil reports success, the listener set in
 * onCreate runs checkUserInfo, which closes this screen.
 */
package com.iflytek.BZMP.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.iflytek.BZMP.R;
import com.iflytek.BZMP.application.MPApplication;
import com.iflytek.BZMP.customview.MyProgressDialog;
import com.iflytek.BZMP.dao.AgentDao;
import com.iflytek.BZMP.dao.EnterpriseDao;
import com.iflytek.BZMP.dao.PersonDao;
import com.iflytek.BZMP.domain.AgentVo;
import com.iflytek.BZMP.domain.EnterpriseVo;
import com.iflytek.BZMP.domain.PersonVo;
import com.iflytek.BZMP.model.BaseData;
import com.iflytek.BZMP.model.FaceRegisterModel;
import com.iflytek.BZMP.model.SendMassageModel;
import com.iflytek.BZMP.model.UserInfoDto;
import com.iflytek.BZMP.mvp.presenter.FaceRegisterPresenter;
import com.iflytek.BZMP.mvp.presenter.SendMassagePresenter;
import com.iflytek.BZMP.utils.ActivationCodeUtil;
import com.iflytek.BZMP.utils.AesCBCEncrypt;
import com.iflytek.BZMP.utils.FileUtil;
import com.iflytek.BZMP.utils.ImageUtil;
import com.iflytek.BZMP.utils.LoginUtil;
import com.iflytek.BZMP.utils.SysCode;
import com.iflytek.BZMP.utils.Utils;
import com.iflytek.android.framework.annotation.ViewInject;
import com.iflytek.android.framework.toast.BaseToast;
import com.iflytek.android.framework.util.StringUtils;
import com.iflytek.livenesslibrary.ui.LivenessActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.CopyOnWriteArrayList;

import org.kobjects.base64.Base64;

/**
 * 人脸注册页面
 */
public class FaceRegisterActivity extends BaseLoadActivity {

	private MPApplication application;
	@ViewInject(id = R.id.ibBack, listenerName = "onClick", methodName = "onClick")
	private ImageButton back;
	@ViewInject(id = R.id.etEntName)
	private EditText mEditSfzh;
	@ViewInject(id = R.id.etAgentName)
	private EditText mEditName;
	@ViewInject(id = R.id.etPhoneNum)
	private EditText editPhoneNum;
	@ViewInject(id = R.id.etKey)
	private EditText editKey;
	@ViewInject(id = R.id.btnLogin, listenerName = "onClick", methodName = "onClick")
	private Button mBtnLogin;
	@ViewInject(id = R.id.ivShow)
	private ImageView mImageShow;
	@ViewInject(id = R.id.layoutLoading)
	private RelativeLayout relativeLading;
	@ViewInject(id = R.id.btnKey, listenerName = "onClick", methodName = "onClick")
	Button btnGetKey;
	@ViewInject(id = R.id.ivLoading)
	private ImageView imageLoading;
	@ViewInject(id = R.id.cbIsRead)
	private CheckBox checkRead;
	@ViewInject(id = R.id.txtDeal, listenerName = "onClick", methodName = "onClick")
	private TextView txtDeal;
	/**
	 * Matches case 1 in onActivityResult, which is the only request code that triggers an upload.
	 */
	private int START_DETECT_REQUEST_CODE = 1;
	private FaceRegisterPresenter mFaceRegisterPresenter;
	private SendMassagePresenter mSendMassagePresenter;
	/**
	 * Copied from Utils.storageFolder in onCreate; LivenessActivity is told to write its images
	 * here, while onActivityResult reads from Utils.storageFolder directly.
	 */
	public static String storageFolder;
	/**
	 * Captured from the ID field when the upload starts and assigned to LoginUtil.localName once
	 * registration succeeds.
	 */
	String faceAccount;
	/**
	 * Seconds shown on btnGetKey; reset to 60 on each successful SMS send and decremented once per
	 * handler tick.
	 */
	int countdownTime = 60;

	private final int MSG_COUNTDOWN = 1000;
	MyProgressDialog myProgressDialog;
	LoginUtil loginUtil;
	/**
	 * Parsed from a successful registration reply and forwarded to LoginUtil inside message 90.
	 */
	UserInfoDto mUserInfoDto;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_info);
		application = (MPApplication) getApplication();
		myProgressDialog = new MyProgressDialog(this, "正在进行注册...");
		storageFolder = Utils.storageFolder;
		// Prefills the ID field from the "sfzh" extra; a missing extra gives null, which setText
		// shows as empty text.
		if (getIntent() != null) {
			mEditSfzh.setText(getIntent().getStringExtra("sfzh"));
		}
		// The progress dialog shown in onActivityResult is dismissed here whatever the login
		// outcome, and the profile check runs only on success.
		loginUtil = new LoginUtil(this, new LoginUtil.LoginListener() {
			@Override
			public void isSuccess(boolean success, String countyCode,
					String pushTag) {
				myProgressDialog.dismiss();
				if (success) {
					checkUserInfo();
				}
			}
		});
	}

	/**
	 * 检查用户信息是否完全
	 */
	public void checkUserInfo() {
		String uid = application.getString(SysCode.SETTING_USER_UID, "");
		// A missing user type defaults to "1", so it is handled as a personal account; any type
		// other than 1, 2 or 3 leaves the activity open.
		String userType = application.getString(SysCode.SETTING_USER_TYPE, "1");

		if ("1".equals(userType)) {// 个人
			PersonDao personDao = new PersonDao(this);
			PersonVo person = personDao.getFirstPerson(uid);
			// A blank name or ID prompts the user and opens UserDataActivity; in every branch this
			// activity finishes afterwards.
			if (StringUtils.isBlank(person.getName())
					|| StringUtils.isBlank(person.getSfzh())) {

				BaseToast.showToastNotRepeat(FaceRegisterActivity.this,
						"您必须完善您的用户资料才能办事", 1000);
				Intent intent = new Intent(this, UserDataActivity.class);
				startActivity(intent);
			}
			// Only the personal branch sets result 1002 before finishing; the enterprise and agent
			// branches finish without setting a result here.
			setResult(1002, new Intent());
			finish();
		} else if ("2".equals(userType)) {
			EnterpriseDao entDao = new EnterpriseDao(this);
			EnterpriseVo ent = entDao.getFirstEnterprise(uid);

			if (StringUtils.isBlank(ent.getName())
					|| StringUtils.isBlank(ent.getZjhm())) {

				BaseToast.showToastNotRepeat(FaceRegisterActivity.this,
						"您必须完善您的用户资料才能办事", 1000);
				Intent intent = new Intent(this, UserDataActivity.class);
				startActivity(intent);
			}
			finish();
		} else if ("3".equals(userType)) {
			AgentDao agentDao = new AgentDao(this);
			AgentVo agent = agentDao.getFisrtAgent(uid);

			if (StringUtils.isBlank(agent.getAgentname())
					|| StringUtils.isBlank(agent.getSfzh())) {

				BaseToast.showToastNotRepeat(FaceRegisterActivity.this,
						"您必须完善您的用户资料才能办事", 1000);
				Intent intent = new Intent(this, UserDataActivity.class);
				startActivity(intent);
			}
			finish();
		}
	}

	/**
	 * 加载人脸注册数据
	 * 
	 */
	private void loadFaceRegister(String value) {
		if (mFaceRegisterPresenter == null) {
			mFaceRegisterPresenter = new FaceRegisterPresenter(this);
		}
		faceAccount = mEditSfzh.getText().toString();
		Map<String, Object> mEncryptMap = new HashMap<String, Object>();
		mEncryptMap.put("sfzh", mEditSfzh.getText().toString());
		mEncryptMap.put("name", mEditName.getText().toString());
		mEncryptMap.put("base64AuthImg", value);
		mEncryptMap.put("mobilePhone", editPhoneNum.getText().toString());
		mEncryptMap.put("smsCode", editKey.getText().toString());
		Map<String, String> map = new HashMap<String, String>();
		// All five fields, including the base64 face image, travel as one JSON string under the
		// single key jsonCondition.
		map.put("jsonCondition", JSON.toJSONString(mEncryptMap));
		mFaceRegisterPresenter.loadData(map);
	}

	/**
	 * 发送短信
	 * 
	 */
	private void sendMassage() {
		if (mSendMassagePresenter == null) {
			mSendMassagePresenter = new SendMassagePresenter(this);
		}
		Map<String, Object> mMap = new HashMap<String, Object>();
		// If URL encoding throws, this stays empty and the request is still sent with an empty
		// body parameter.
		String paramsEncrypt = "";
		mMap.put("authCode", "IFLY");
		mMap.put("content", "温馨提示：【{code}】此信息为亳州市网上办事系统发送，请您在{expire}分钟内完成短信校验，谢谢合作！");
		mMap.put("phone", editPhoneNum.getText().toString());
		try {
			// The JSON is AES-encrypted through AesCBCEncrypt and then URL-encoded as UTF-8 before
			// it goes to the presenter.
			paramsEncrypt = URLEncoder.encode(
					AesCBCEncrypt.encrypt(JSON.toJSONString(mMap),
							"AES_KEY_16_CHARS"), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		// The request is sent with an empty header map.
		HashMap<String, String> mMapHead = new HashMap<String, String>();
		mSendMassagePresenter.loadData(mMapHead, paramsEncrypt);
	}

	// 启动活体检测界面
	private void startLiveness() {

		Intent intent = new Intent();
		intent.setClass(this, LivenessActivity.class);
		List<String> motionSequence = new CopyOnWriteArrayList<String>();
		motionSequence.add(getString(R.string.open_moth));
		motionSequence.add(getString(R.string.blink));
		motionSequence.add(getString(R.string.shake_head));

		String motionSequenceStr = getString(R.string.liveness_tip);
		Random rm = new Random();
		// nextInt(3) returns 0 to 2, so exactly one of the three motions is appended; for example,
		// index 1 yields the tip text, a space, then the blink string.
		int index = rm.nextInt(motionSequence.size());
		motionSequenceStr += " " + motionSequence.get(index);
		intent.putExtra("com.iflytek.liveness.motionSequence",
				motionSequenceStr);
		intent.putExtra("soundNotice", false);
		// The folder is created if absent and then emptied, so the image0.jpg read in
		// onActivityResult can only come from this detection run.
		File saveFolder = new File(storageFolder);
		if (!saveFolder.exists()) {
			saveFolder.mkdirs();
		}
		FileUtil.deleteFiles(storageFolder);
		intent.putExtra(LivenessActivity.EXTRA_RESULT_PATH, storageFolder);

		startActivityForResult(intent, START_DETECT_REQUEST_CODE);
	}

	public void onClick(View v) {
		switch (v.getId()) {
		// The fields are checked in order, and the first empty one shows its toast and stops
		// before liveness starts.
		case R.id.btnLogin:
			if (TextUtils.isEmpty(mEditSfzh.getText())) {

				BaseToast.showToastNotRepeat(this, "身份证号码不能为空！", 1000);
				return;
			}
			if (TextUtils.isEmpty(mEditName.getText())) {

				BaseToast.showToastNotRepeat(this, "姓名不能为空！", 1000);
				return;
			}
			if (TextUtils.isEmpty(editPhoneNum.getText())) {

				BaseToast.showToastNotRepeat(this, "手机号码不能为空！", 1000);
				return;
			}
			if (TextUtils.isEmpty(editKey.getText())) {

				BaseToast.showToastNotRepeat(this, "验证码不能为空！", 1000);
				return;
			}
			startLiveness();
			break;

		case R.id.txtDeal:
			startActivity(new Intent(this, DealShowActivity.class));
			break;
		case R.id.ibBack:
			// Back via the button and via the hardware key both finish with result 1001.
			setResult(1001, new Intent());
			finish();
			break;
		case R.id.btnKey:
			if (StringUtils.isBlank(editPhoneNum.getText().toString())) {
				BaseToast.showToastNotRepeat(this,
						R.string.invitation_number_null, 1000);
				return;
			}
			// A false return shows the too-frequent toast and blocks the send.
			boolean isFrequently = ActivationCodeUtil
					.isFrequently(FaceRegisterActivity.this);
			if (!isFrequently) {
				BaseToast.showToastNotRepeat(this,
						R.string.send_key_frequently, 1000);
				return;
			}
			// The overlay stays visible until the SendMassageModel response or loadError hides it.
			relativeLading.setVisibility(View.VISIBLE);
			Animation anim = AnimationUtils.loadAnimation(this, R.anim.anim_orc);
			imageLoading.setAnimation(anim);
			sendMassage();
			break;
		}
	}

	@Override
	public void onRequestComplete(BaseData mBaseData) {
		super.onRequestComplete(mBaseData);
		// The flag is compared with the literal string "true"; any other value is treated as
		// failure.
		if (mBaseData instanceof FaceRegisterModel) {
			String flag = ((FaceRegisterModel) mBaseData).getFlag();
			if (flag.equals("true")) {
				// The reply data is parsed from its string bytes into UserInfoDto, and the handler
				// message 46 then finishes the success path, leaving the progress dialog open
				// until it runs.
				mUserInfoDto = JSON.parseObject(((FaceRegisterModel) mBaseData)
						.getData().toString().getBytes(), UserInfoDto.class);
				handler.sendEmptyMessage(46);
				
			} else {
				// On failure, the server's data text is shown as the toast and the dialog closes.
				Toast.makeText(this,
						((FaceRegisterModel) mBaseData).getData().toString(), Toast.LENGTH_SHORT)
						.show();
				myProgressDialog.dismiss();
			}
		} else if (mBaseData instanceof SendMassageModel) {
			// The loading overlay is hidden and the server message toasted whatever the flag says.
			relativeLading.setVisibility(View.GONE);
			imageLoading.clearAnimation();
			Toast.makeText(this,
					((SendMassageModel) mBaseData).getData(), Toast.LENGTH_SHORT)
					.show();
			String flag = ((SendMassageModel) mBaseData).getFlag();
			if (flag.equals("true")) {
				ActivationCodeUtil.saveSendCodeTime(this);
				editKey.setEnabled(true);
				// The button stays unclickable until the countdown reaches its end.
				btnGetKey.setClickable(false);
				countdownTime = 60;
				Message mHandlerMessage;
				mHandlerMessage = Message.obtain();
				mHandlerMessage.what = MSG_COUNTDOWN;
				// The first tick is sent immediately; each later tick reschedules itself one
				// second apart.
				handler.sendMessage(mHandlerMessage);
			} else {
				btnGetKey.setText("发送激活码");
				btnGetKey.setClickable(true);
				// On failure, the button is restored and any running countdown is dropped.
				handler.removeMessages(MSG_COUNTDOWN);
			}

		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only request code 1 acts on its result; the branches under code 0 do nothing.
		switch (requestCode) {
		case 1:
			switch (resultCode) {
			case Activity.RESULT_OK:
				// image0.jpg为原始人脸图片
				myProgressDialog.show();
				Bitmap bitmap = null;
				String filepath = Utils.storageFolder + "image0.jpg";
				bitmap = Utils.getLoacalBitmap(filepath);
				Bitmap newBitmap = ImageUtil.imageZoom(bitmap);

				// 上传到服务器
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				// JPEG at quality 100, then base64 through the kobjects encoder, gives the string
				// sent as base64AuthImg.
				newBitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
				byte[] byteArray = baos.toByteArray();
				String faceImage = new String(
						org.kobjects.base64.Base64.encode(byteArray));
				loadFaceRegister(faceImage);
				break;
			case Activity.RESULT_CANCELED:

				break;
			// Results other than RESULT_OK fall through without showing the dialog or uploading
			// anything.
			case 100:
				break;
			case 101:

				break;

			case 102:

				break;
			default:

				break;
			}
			break;
		case 0:

			switch (resultCode) {
			case Activity.RESULT_OK:

				break;
			case Activity.RESULT_CANCELED:

				break;

			default:
				break;
			}
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the countdown and cancels pending requests under both tags, so their replies are
		// not delivered after the activity is gone.
		handler.removeMessages(MSG_COUNTDOWN);
		MPApplication.getRequestQueue().cancelAll("tag_face_register");
		MPApplication.getRequestQueue().cancelAll("tag_send_massage");
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if (keyCode == KeyEvent.KEYCODE_BACK) { // 拦截返回按钮
			setResult(1001, new Intent());
			finish();
		}
		// Returns true for every key, so all key events are consumed, not only back.
		return true;
	}

	/**
	 * Created during field initialisation, so it binds to the looper of the thread building the
	 * activity and updates views there.
	 */
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message mMessage) {
			switch (mMessage.what) {
			case MSG_COUNTDOWN:
				// Tracing from 60: this shows "60" and drops to 59, and so on, until it shows "0"
				// and drops to -1. That takes the else branch and restores the button after 61
				// displays, about 60 seconds.
				btnGetKey.setText("倒计时" + countdownTime + "秒");
				countdownTime--;
				if (countdownTime >= 0) {
					Message mMessageDispatch = Message.obtain();
					mMessageDispatch.what = MSG_COUNTDOWN;
					handler.sendMessageDelayed(mMessageDispatch, 1000);
				} else {
					btnGetKey.setText("发送激活码");
					btnGetKey.setClickable(true);
					handler.removeMessages(MSG_COUNTDOWN);
				}
				break;
			case 46:
				myProgressDialog.dismiss();
				Toast.makeText(FaceRegisterActivity.this, "恭喜您，注册成功！", Toast.LENGTH_SHORT).show();
				// localName is set before the message is handed to LoginUtil.
				LoginUtil.localName = faceAccount;
				Message msg = new Message();
				msg.obj = mUserInfoDto;
				msg.what = 90;
				// Called directly rather than posted, so LoginUtil handles message 90
				// synchronously inside this handler call.
				loginUtil.handleMessage(msg);
				break;
			default:
				break;
			}
		};
	};

	@Override
	protected void loadError() {
		// Either request can fail here, so both the progress dialog and the SMS loading overlay
		// are hidden.
		Toast.makeText(this, "服务器连接错误！", Toast.LENGTH_SHORT).show();
		myProgressDialog.dismiss();
		relativeLading.setVisibility(View.GONE);
		imageLoading.clearAnimation();
	}
}
