/*
 * Shows one reservation received in the launching Intent and decides from its status and sfbj
 * which action (evaluate or cancel) or exception text to show. onCreate fills the fixed fields
 * and, for a cancellable reservation, fetches the queue count on the application's executor;
 * cancelYY posts the cancel request on its own thread. Both background tasks report through a
 * Handler built on this activity, and handleMessage tells their replies apart by what values 68
 * and 24. A successful cancel returns to ReserveQueryActivity with FLAG_ACTIVITY_CLEAR_TOP.
 */
package com.iflytek.BZMP.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iflytek.BZMP.R;
import com.iflytek.BZMP.application.MPApplication;
import com.iflytek.BZMP.domain.MyReserve;
import com.iflytek.BZMP.net.HttpUtils;
import com.iflytek.android.framework.annotation.ViewInject;
import com.iflytek.android.framework.base.BaseActivity;
import com.iflytek.android.framework.toast.BaseToast;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @ClassName: ReserveDetailsActivity
 * @Description: 预约详情界面
 */
public class ReserveDetailsActivity extends BaseActivity implements
		Handler.Callback {

	private static final String TAG = "ReserveDetailsActivity";

	@ViewInject(id = R.id.img_back, listenerName = "onClick", methodName = "onClick")
	private ImageView imgBack;

	@ViewInject(id = R.id.reserve_flowid)
	private TextView reserveFlowId;
	@ViewInject(id = R.id.reserve_name)
	private TextView reserveName;
	@ViewInject(id = R.id.reserve_day)
	private TextView reserveDay;
	@ViewInject(id = R.id.reserve_time)
	private TextView reserveTime;
	@ViewInject(id = R.id.reserve_org_name)
	private TextView reserveOrgName;

	@ViewInject(id = R.id.reserve_exception_layout)
	private RelativeLayout reserveExceptionLayout;

	@ViewInject(id = R.id.reserve_exception)
	private TextView reserveException;

	@ViewInject(id = R.id.reserve_wait_num_layout)
	private RelativeLayout mWaitNumLayout;
	@ViewInject(id = R.id.reserve_wait_num)
	private TextView mWaitNum;

	@ViewInject(id = R.id.reserve_wait_linenum_layout)
	private RelativeLayout mWaitLineNumLayout;
	@ViewInject(id = R.id.reserve_wait_linenum)
	private TextView mWaitLineNum;

	/**
	 * Visible only when status is "1" and sfbj is "1"; its text depends on score.
	 */
	@ViewInject(id = R.id.btn_pingjia, listenerName = "onClick", methodName = "onClick")
	private TextView btnPingJia;

	/**
	 * Visible only when status is "1" and sfbj is "0"; cancelYY makes it unclickable and
	 * handleMessage makes it clickable again.
	 */
	@ViewInject(id = R.id.btn_cancel, listenerName = "onClick", methodName = "onClick")
	private Button btnCancel;

	/**
	 * Loading overlay shown by cancelYY; handleMessage hides it on any message, including the
	 * queue count reply.
	 */
	@ViewInject(id = R.id.relative_loading)
	private RelativeLayout relativeLading;
	@ViewInject(id = R.id.image_loading)
	private ImageView imageLoading;

	private Context context = this;
	/**
	 * Set once in onCreate and then read by the background runnables and the evaluate click.
	 */
	MyReserve reserve;
	Handler handler;
	MPApplication ap;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_reserve_details);

		// Created before any background task is submitted, so both worker threads always have a
		// handler to post to.
		handler = new Handler(this);
		ap = (MPApplication) getApplicationContext();
		reserveException.setMovementMethod(ScrollingMovementMethod
				.getInstance());

		// ReserveQueryActivity.onItemClick and the evaluate click both pass the reservation under
		// the key "MyReserve".
		reserve = (MyReserve) getIntent().getExtras().getSerializable(
				"MyReserve");

		// Only status "1" gets an action or reason; for other statuses just the details are
		// filled. getStatus and getSfbj must be non-null here because equals is called on them.
		if (reserve.getStatus().equals("1")) {
			if (reserve.getSfbj().equals("1")) {//sfbj=1时显示评价按钮
				btnPingJia.setVisibility(View.VISIBLE);
				//score为1或-1时显示另一种评价文字
				if (reserve.getScore().equals("1")
						|| reserve.getScore().equals("-1")) {
					btnPingJia.setText(context
							.getString(R.string.reserve_details_pingjia_disable));
				} else {
					btnPingJia.setText(context
							.getString(R.string.reserve_details_pingjia));
				}
			} else if (reserve.getSfbj().equals("0")) {//sfbj=0时可取消预约
				btnCancel.setVisibility(View.VISIBLE);

				// The xh row appears only when xh is non-empty.
				if (!TextUtils.isEmpty(reserve.getXh())) {
					mWaitLineNum.setText(reserve.getXh());
					mWaitLineNumLayout.setVisibility(View.VISIBLE);
				} else {
					mWaitLineNumLayout.setVisibility(View.GONE);
				}

				// The queue count is fetched off the main thread, and its raw reply string is
				// posted as what 68.
				ap.getExecutorService().submit(new Runnable() {
					@Override
					public void run() {
						Map<String, String> params = new HashMap<String, String>();
						params.put("objectid", reserve.getObjectId());
						HttpUtils httpUtils = new HttpUtils();
						// The endpoint is looked up by the key "getQueueNum" and sent with
						// objectid.
						String waitNum = httpUtils.getHttpPost(
								ap.getString("getQueueNum"), params);
						Message message = new Message();
						message.what = 68;
						message.obj = waitNum;
						handler.sendMessage(message);
					}
				});
			} else if (reserve.getSfbj().equals("2")
					|| reserve.getSfbj().equals("3")) {
				//sfbj=2或者3,都有原因显示
				reserveExceptionLayout.setVisibility(View.VISIBLE);
				reserveException.setText(reserve.getException());
			}
		}

		// Runs for every status, after the action buttons are chosen.
		fillReserveDetails();
	}

	private void fillReserveDetails() {
		reserveFlowId.setText(reserve.getFlowId());
		reserveName.setText(reserve.getMatterName());

		// reserveDay must have at least 8 characters; "12345678" becomes "1234-56-78".
		String reserveDayStr = reserve.getReserveDay();
		StringBuffer sb = new StringBuffer(10);
		sb.append(reserveDayStr.substring(0, 4)).append("-")
				.append(reserveDayStr.substring(4, 6)).append("-")
				.append(reserveDayStr.substring(6, 8));
		this.reserveDay.setText(sb.toString());

		// "AM" and "PM" map to localized strings, and any other value is shown as it is.
		if ("AM".equals(reserve.getReserveTime())) {
			reserveTime.setText(context
					.getString(R.string.reserve_details_reserve_am));
		} else if ("PM".equals(reserve.getReserveTime())) {
			reserveTime.setText(context
					.getString(R.string.reserve_details_reserve_pm));
		} else {
			reserveTime.setText(reserve.getReserveTime());
		}
		reserveOrgName.setText(reserve.getOrgName());
	}

	@Override
	public boolean handleMessage(Message msg) {
		// Done for every message, so the queue count reply also resets the cancel button and stops
		// the spinner.
		btnCancel.setClickable(true);
		relativeLading.setVisibility(View.GONE);
		imageLoading.clearAnimation();
		switch (msg.what) {
		case 68:// 此时的msg的obj是取号的等待人数
			// The obj must be a String, and "-1" hides the row.
			String num = (String) msg.obj;
			if (!num.equals("-1")) {//返回-1时不显示
				mWaitNum.setText(num);
				mWaitNumLayout.setVisibility(View.VISIBLE);
			} else {
				mWaitNumLayout.setVisibility(View.GONE);
			}
			break;
		case 24:
			try {
				// The empty string that cancelYY posts after a failed request is not valid JSON,
				// so it ends in the catch below.
				JSONObject json = new JSONObject((String) msg.obj);
				// Quotes are stripped so a quoted "ERROR_TIME_OF_CANCEL" still matches. data is
				// read before returnFlag, so a reply without "data" goes to the catch even if
				// returnFlag is true.
				String data = json.getString("data").replaceAll("\"", "");
				if (json.getBoolean("returnFlag")) {
					BaseToast.showToastNotRepeat(context, "取消预约成功", 1000);
					// With CLEAR_TOP, if the list activity is already in the back stack, the
					// activities above it, this one included, are finished.
					startActivity(new Intent(this, ReserveQueryActivity.class)
							.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
				} else {
					if (data.equals("ERROR_TIME_OF_CANCEL")) {
						BaseToast.showToastNotRepeat(context, "已到办理时间，无法取消预约", 1000);
					} else {
						BaseToast.showToastNotRepeat(context, "取消预约失败", 1000);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
				// No reply or an unreadable one
				BaseToast.showToastNotRepeat(context, "取消预约失败", 1000);
			}
			break;
		default:
			break;
		}
		return false;
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_back:
			finish();
			break;
		case R.id.btn_pingjia:
			// 对事项进行评价
			Intent intent = new Intent(context, ReserveStarActivity.class);
			Bundle b = new Bundle();
			b.putSerializable("MyReserve", reserve);
			intent.putExtras(b);
			startActivity(intent);
			break;
		case R.id.btn_cancel:
			// Only the positive button calls cancelYY; the negative button just closes the dialog.
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("提示")
					.setMessage("取消次数和爽约次数共计达3次，将取消一个月的预约资格？")
					.setPositiveButton("确定",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									cancelYY();
									dialog.dismiss();
								}
							})
					.setNegativeButton("取消",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();
								}
							}).create();
			builder.show();

			break;
		default:
			break;

		}
	}

	/**
	 * The button is disabled and the loader shown before the thread starts, so a second tap cannot
	 * send another cancel until handleMessage restores them.
	 */
	final void cancelYY() {
		btnCancel.setClickable(false);
		relativeLading.setVisibility(View.VISIBLE);
		Animation anim = AnimationUtils.loadAnimation(ReserveDetailsActivity.this,
				R.anim.loadingrefresh);
		imageLoading.setAnimation(anim);
		new Thread(new Runnable() {
			@Override
			public void run() {
				String url = ap.getString("cancelYYUrl");
				HttpClient client = new DefaultHttpClient();
				HttpPost post = new HttpPost(url);
				// Stays "" when the request fails, which case 24 shows as a failed cancel.
				String jsonString = "";
				try {
					List<NameValuePair> parameters = new ArrayList<NameValuePair>();
					// The cancel uses the same object id as the queue count request, but under the
					// parameter name "id".
					parameters.add(new BasicNameValuePair("id", reserve
							.getObjectId()));
					UrlEncodedFormEntity entity = new UrlEncodedFormEntity(
							parameters, "UTF-8");

					post.setEntity(entity);
					HttpResponse response = client.execute(post);

					// Only an HTTP 200 reply is read. Whatever the outcome, the body is posted as
					// what 24, which must match case 24 in handleMessage.
					if (response.getStatusLine().getStatusCode() == 200) {
						jsonString = EntityUtils.toString(response
								.getEntity());
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Reached on every path, so the loader is always cleared once the request ends.
				Message m = new Message();
				m.what = 24;
				m.obj = jsonString;
				handler.sendMessage(m);
			}
		}).start();
	}

}
