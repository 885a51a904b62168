/*
 * Lets the user pick a tax registration certificate image from the gallery and submit it as a
 * changeId request to the User service, together with the enterprise name, representative and
 * number passed in by the previous screen. onCreate reads those extras and loads the current
 * user's first stored enterprise. A gallery pick flows through onActivityResult and albumResult
 * into imagePath and the preview. The commit button sends the request through KsoapTrans, and the
 * reply comes back on handleMessage. Only a successful reply writes the entered values into the
 * stored enterprise and closes the screen, while the back arrow and the back key both go through a
 * quit popup.
 */
package com.iflytek.BZMP.activity;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.iflytek.BZMP.R;
import com.iflytek.BZMP.application.MPApplication;
import com.iflytek.BZMP.customview.QuitUploadTaxationPopupWindow;
import com.iflytek.BZMP.dao.EnterpriseDao;
import com.iflytek.BZMP.domain.EnterpriseVo;
import com.iflytek.BZMP.net.KsoapTrans;
import com.iflytek.BZMP.utils.CommUtil;
import com.iflytek.BZMP.utils.SoapResult;
import com.iflytek.BZMP.utils.SysCode;
import com.iflytek.BZMP.utils.UploadUtil;
import com.iflytek.android.framework.annotation.ViewInject;
import com.iflytek.android.framework.base.BaseActivity;
import com.iflytek.android.framework.toast.BaseToast;
import com.iflytek.android.framework.util.StringUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * 企业认证--上传税务登记证界面
 */
public class EnterpriseUploadTaxationActivity extends BaseActivity implements
		Handler.Callback {
	private static final String TAG = "EnterpriseUploadTaxationActivity";

	/**
	 * ViewInject binds each of these views by id and routes its clicks to the activity's onClick,
	 * which switches on the view id.
	 */
	@ViewInject(id = R.id.btn_back, listenerName = "onClick", methodName = "onClick")
	private ImageView imgBack;

	@ViewInject(id = R.id.btn_photo_front, listenerName = "onClick", methodName = "onClick")
	private ImageView btnImageFront;// 税务登记证正面图片按钮

	@ViewInject(id = R.id.btnCommit, listenerName = "onClick", methodName = "onClick")
	private Button btnCommit;

	private ImageLoader imageLoader;

	private Context context = this;

	/**
	 * Set only by albumResult after a pick passes the size check; submitUpload refuses to send
	 * while it is blank.
	 */
	private String imagePath;// 税务登记证图片路径

	/**
	 * Kept so showUndoDialog can tell whether a quit popup is already on screen and
	 * ItemClickListener can dismiss it.
	 */
	QuitUploadTaxationPopupWindow mQuitUploadTaxationPopupWindow;

	/**
	 * Request code for the gallery pick; onActivityResult acts only on this code.
	 */
	private final static int REQUEST_CODE_FRONT = 1;

	@ViewInject(id = R.id.relativeLading)
	private RelativeLayout relativeLading;

	@ViewInject(id = R.id.imageLoading)// 动画
	private ImageView imageLoading;

	private MPApplication ap;
	private Handler handler;
	private EnterpriseDao enterpriseDao;
	private EnterpriseVo enterpriseVo;

	private String qyName;
	private String qyNumber;
	private String qyRepre;
	/**
	 * Request parameters for KsoapTrans; uploadImage replaces it with a new map on every submit.
	 */
	Map<String, String> map = new HashMap<String, String>();
	/**
	 * Read from the isFromWork extra; when true, a successful submit also messages WorkActivity's
	 * handler.
	 */
	private boolean isFormWork;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_enterprise_quit_upload_taxation);
		imageLoader = ImageLoader.getInstance();
		ap = (MPApplication) this.getApplication();
		enterpriseDao = new EnterpriseDao(this);
		handler = new Handler(this);

		Intent intent = getIntent();
		if (null != intent) {
			Bundle bundle = intent.getExtras();
			if (null != bundle) {
				qyName = bundle.getString("qyName");
				qyNumber = bundle.getString("qyNumber");
				qyRepre = bundle.getString("qyRepre");

				isFormWork = bundle.getBoolean("isFromWork");

				Log.d(TAG, "qyName:" + qyName + ";qyNumber:" + qyNumber
						+ ";qyRepre:" + qyRepre);
			}
		}
		// The stored enterprise is looked up by the saved user id, or by an empty string when none
		// is saved; uploadImage and handleMessage both read it, so they need this lookup to have
		// found a record.
		String uid = ap.getString(SysCode.SETTING_USER_UID, "");
		enterpriseVo = enterpriseDao.getFirstEnterprise(uid);

	}

	/**
	 * Turns the picked content URI into a file path through its MediaStore DATA column, then
	 * previews it. A failed query or missing path shows one toast and an oversize file another,
	 * and in those cases imagePath keeps its earlier value; when the URI has no authority the
	 * query is skipped and the current imagePath is previewed again.
	 */
	private void albumResult(Intent intent, int type) {
		Uri uri = intent.getData();
		if (!StringUtils.isEmpty(uri.getAuthority())) {
			String[] filePathColumn = { MediaStore.Images.Media.DATA };

			Cursor cursor = getContentResolver().query(uri, filePathColumn,
					null, null, null);

			if (cursor == null) {
				Toast.makeText(this, R.string.album_failed, Toast.LENGTH_SHORT)
						.show();
				return;
			}

			// The picker returns a single row, so only the first row's DATA column is read. A row
			// that is gone or has no DATA column reads as a failed pick.
			int column = cursor.moveToFirst() ? cursor.getColumnIndex(filePathColumn[0]) : -1;
			String path = column < 0 ? null : cursor.getString(column);
			// The cursor is closed before either early return below, so no path leaves it open.
			cursor.close();

			if (path == null) {
				Toast.makeText(this, R.string.album_failed, Toast.LENGTH_SHORT)
						.show();
				return;
			}

			if (isFileOverSize(path)) {
				BaseToast.showToastNotRepeat(this, R.string.overSize, 1000);
				return;
			}

			imagePath = path;
			Log.d(TAG, "path1=" + imagePath);
		}

		loadImage(imagePath, btnImageFront);

	}

	/**
	 * 检查图片大小（超过2048KB）
	 */
	private boolean isFileOverSize(String originPath) {

		File file = null;
		long nSize = 0;

		file = new File(originPath);
		if (file.exists()) {
			// Integer division gives whole kilobytes: 2,098,176 bytes gives 2049 and is rejected,
			// while 2,098,175 bytes gives 2048 and passes. A file that does not exist keeps size 0
			// and counts as not oversize.
			nSize = file.length() / 1024;

		}
		if (nSize > 2048) {
			return true;
		}

		return false;
	}

	/*
	 * 加载图片
	 */
	private void loadImage(String bigImagePath, ImageView imageView) {
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.default_photo)
				.showImageOnFail(R.drawable.default_photo)
				.imageScaleType(ImageScaleType.EXACTLY).build();

		String MAX_LOCAL_IMAGE_URI_PREFIX = "file://";
		String uri = "";
		uri = MAX_LOCAL_IMAGE_URI_PREFIX + bigImagePath;
		imageLoader.displayImage(uri, imageView, options);
	}

	private void showUndoDialog() {
		// A new popup is built only when there is none or the last one is no longer showing, so
		// repeated back presses do not stack popups.
		if (mQuitUploadTaxationPopupWindow == null
				|| !mQuitUploadTaxationPopupWindow.isShowing()) {

			mQuitUploadTaxationPopupWindow = new QuitUploadTaxationPopupWindow(
					EnterpriseUploadTaxationActivity.this, new ItemClickListener(
							EnterpriseUploadTaxationActivity.this));

			// A freshly inflated copy of the activity layout is the parent view for
			// showAtLocation; with Gravity.CENTER and zero offsets the popup is centered.
			View view = LayoutInflater.from(context).inflate(
					R.layout.activity_enterprise_quit_upload_taxation, null);

			// 显示窗口
			mQuitUploadTaxationPopupWindow.showAtLocation(view,
					Gravity.CENTER, 0, 0);

		}
	}

	// 提交图片
	private void submitUpload() {

		if (!StringUtils.isBlank(imagePath)) {
			// The request is sent first, then the loading overlay with its rotate animation is
			// shown; handleMessage hides it again when the reply arrives.
			uploadImage(imagePath);

			relativeLading.setVisibility(View.VISIBLE);
			Animation operatingAnim = AnimationUtils.loadAnimation(this,
					R.anim.rotate);
			imageLoading.setAnimation(operatingAnim);
		} else {
			BaseToast.showToastNotRepeat(context,
					getString(R.string.select_button), 1000);
		}
	}

	private void uploadImage(String imagePath) {

		JsonObject json_content = new JsonObject();
		json_content.addProperty("image", UploadUtil.getImageJsonString(imagePath));

		// A fresh EnterpriseVo carries only the stored object id and the three values from the
		// previous screen, so the stored record stays unchanged unless the server reports success.
		EnterpriseVo enterpriseVo_tmp = new EnterpriseVo();
		enterpriseVo_tmp.setObjectId(enterpriseVo.getObjectId());
		enterpriseVo_tmp.setName(qyName);
		enterpriseVo_tmp.setRepresentative(qyRepre);
		enterpriseVo_tmp.setZjhm(qyNumber);

		Gson gson = new Gson();
		String personStr = gson.toJson(enterpriseVo_tmp);

		// person and data are added as JSON strings, so they travel as escaped text inside the
		// outer object rather than as nested objects.
		json_content.addProperty("person", personStr);
		json_content.addProperty("usertype", "2");

		map = new HashMap<String, String>();
		JsonObject object = new JsonObject();
		object.addProperty("method", "changeId");
		object.addProperty("data", json_content.toString());
		String strJson = object.toString();
		// CommUtil.jsonPaser wraps the changeId request for the User service, and the result
		// becomes the single content parameter.
		String param = CommUtil.jsonPaser("User", strJson);
		map.put("content", param);
		// The target function and server address come from application settings; KsoapTrans is
		// given handler, whose callback is this activity's handleMessage.
		new KsoapTrans(handler, ap.getString("sendFunction"),
				ap.getString("server"), map, EnterpriseUploadTaxationActivity.this)
				.setUserMsg();
	}

	@Override
	public boolean handleMessage(Message msg) {
		// Only what code 14 is handled, and it expects a SoapResult in obj. Returning false lets
		// the Handler's own handleMessage run as well.
		switch (msg.what) {
		case 14:
			// 无论成功失败，都要清除View
			relativeLading.setVisibility(View.GONE);
			imageLoading.clearAnimation();
			SoapResult soapResult = (SoapResult) msg.obj;
			if (soapResult.isFlag()) {
				Log.d(TAG, "提交成功");

				// Only after success are the entered values copied onto the stored enterprise and
				// isChick set to "true" before it is saved.
				enterpriseVo.setZjhm(qyNumber);
				enterpriseVo.setName(qyName);
				enterpriseVo.setRepresentative(qyRepre);
				enterpriseVo.setIsChick("true");
				enterpriseDao.saveOrUpdateEnterpriseVo(enterpriseVo);

				BaseToast.showToastNotRepeat(this, "提交成功", 1000);

				// WorkActivity's static handler gets a message with what 2 only when the
				// isFromWork extra was true.
				if (isFormWork) {
					Message msg_refress = new Message();
					msg_refress.what = 2;
					WorkActivity.handler.sendMessage(msg_refress);
				}

				finish();

			} else {
				// Quote characters are stripped so that a code returned wrapped in quotes still
				// matches the comparisons below; getErrorCode must not return null here.
				String errorCode = soapResult.getErrorCode().replaceAll("\"",
						"");
				String errorName = soapResult.getErrorName();
				Log.d(TAG, "errorCode:" + errorCode + ";errorName:"
						+ errorName);

				/*
				 * 更改用户类型出错：00010 该企业已有户主： 00014 操作失败，重复添加： 100003
				 */
				if ("00010".equals(errorCode)) {
					BaseToast.showToastNotRepeat(this, R.string.change_user_type_error, 1000);
				} else if ("00014".equals(errorCode)) {
					BaseToast.showToastNotRepeat(this, R.string.enterpriose_exist_owner, 1000);
				} else if ("100003".equals(errorCode)) {
					BaseToast.showToastNotRepeat(this, R.string.repeat_add, 1000);
				} else {
					// Any other code, including an empty one, falls back to a generic failure
					// toast.
					BaseToast.showToastNotRepeat(this, "提交失败", 1000);
				}

			}
			break;
		default:
			break;
		}
		return false;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);

		// Cancelled or failed picks only log; the picked data is read only for REQUEST_CODE_FRONT
		// with RESULT_OK.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case REQUEST_CODE_FRONT:
				albumResult(intent, 0);
				break;

			default:
				break;
			}

		} else {
			Log.d(TAG, "无返回结果");
		}
	}

	@Override
	public void onBackPressed() {

		// The back key never finishes directly; only the quit popup's buttons do.
		showUndoDialog();
	}

	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.btn_back:

			showUndoDialog();
			break;

		case R.id.btn_photo_front:
			Log.d(TAG, "上传税务登记证正面图片");

			// Opens the system gallery with ACTION_PICK on external images; the chosen URI comes
			// back in onActivityResult under REQUEST_CODE_FRONT.
			Intent intentFront = new Intent(Intent.ACTION_PICK,
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			startActivityForResult(intentFront, REQUEST_CODE_FRONT);
			break;

		case R.id.btnCommit:
			Log.d(TAG, "提交");
			submitUpload();
			break;
		}
	}

	/**
	 * Handles both quit-popup buttons; each dismisses the popup and finishes the activity, leaving
	 * without uploading.
	 */
	class ItemClickListener implements View.OnClickListener {
		public ItemClickListener(EnterpriseUploadTaxationActivity activity) {
			this.activity = activity;
		}

		final EnterpriseUploadTaxationActivity activity;

		public void onClick(View v) {

			switch (v.getId()) {

			case R.id.btnCancel:
				// 取消
				Log.d(TAG, "取消上传操作");

				activity.mQuitUploadTaxationPopupWindow.dismiss();
				activity.finish();
				break;

			case R.id.commit:
				Log.d(TAG, "取消上传操作");

				activity.mQuitUploadTaxationPopupWindow.dismiss();
				activity.finish();

				break;
			}
		}
	}
}
