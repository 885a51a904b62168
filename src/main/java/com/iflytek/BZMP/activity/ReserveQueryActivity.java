/*
 * Lists the signed-in user's reservations. checkUser reads the user type and id from application
 * settings and loads one of three profile records into static fields, and later steps branch on
 * the same "1"/"2"/"3" values to pick the login name. getReserveList sends the request through
 * KsoapTrans with this activity's handler, and handleMessage treats what 21 as the reply. It
 * stores the reply through MyReserveDao, reloads the list from the DAO and binds it to a new
 * ReserveListAdapter. Tapping a row opens ReserveDetailsActivity with that reservation.
 */
package com.iflytek.BZMP.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.iflytek.BZMP.R;
import com.iflytek.BZMP.adapter.ReserveListAdapter;
import com.iflytek.BZMP.application.MPApplication;
import com.iflytek.BZMP.dao.AgentDao;
import com.iflytek.BZMP.dao.EnterpriseDao;
import com.iflytek.BZMP.dao.MyReserveDao;
import com.iflytek.BZMP.dao.PersonDao;
import com.iflytek.BZMP.domain.AgentVo;
import com.iflytek.BZMP.domain.EnterpriseVo;
import com.iflytek.BZMP.domain.MyReserve;
import com.iflytek.BZMP.domain.PersonVo;
import com.iflytek.BZMP.net.KsoapTrans;
import com.iflytek.BZMP.net.NetStateUtil;
import com.iflytek.BZMP.utils.CommUtil;
import com.iflytek.BZMP.utils.ScrollUtil;
import com.iflytek.BZMP.utils.ScrollUtil.UpdateListener;
import com.iflytek.BZMP.utils.SoapResult;
import com.iflytek.BZMP.utils.SysCode;
import com.iflytek.android.framework.annotation.ViewInject;
import com.iflytek.android.framework.base.BaseActivity;
import com.iflytek.android.framework.toast.BaseToast;
import com.iflytek.android.framework.util.StringUtils;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ReserveQueryActivity extends BaseActivity implements
		Handler.Callback, OnItemClickListener, UpdateListener {
	private static final String TAG = "ReserveQueryActivity";

	@ViewInject(id = R.id.reservequery_img_back, listenerName = "onClick", methodName = "onClick")
	private ImageView imgBack;

	@ViewInject(id = R.id.reserve_listview)
	private ListView reserveListView;

	@ViewInject(id = R.id.reservequery_img_load)
	ImageView imgLoad;

	/**
	 * Set only in handleMessage case 21 and given to the adapter, so row positions index this
	 * list.
	 */
	private List<MyReserve> lists;

	private AgentDao agentDao;
	private EnterpriseDao enterpriseDao;
	private PersonDao personDao;

	private MyReserveDao myReserveDao;
	private ReserveListAdapter adapter;

	/**
	 * These are static, so they are shared by every instance and replaced each time checkUser
	 * runs.
	 */
	private static String userType;
	private static PersonVo personVo;
	private static EnterpriseVo enterpriseVo;
	private static AgentVo agentVo;

	Context context = this;
	private MPApplication ap;
	private Handler handler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_reserve_query);

		ap = (MPApplication) getApplicationContext();
		handler = new Handler(this);
		myReserveDao = new MyReserveDao(context);
		personDao = new PersonDao(this);
		enterpriseDao = new EnterpriseDao(this);
		agentDao = new AgentDao(this);

		reserveListView.setOnItemClickListener(this);

		// Must run before getReserveList, which reads userType and the profile loaded here.
		checkUser();
		if (NetStateUtil.isNetworkConnected(context)) {
			Animation anim = AnimationUtils.loadAnimation(
					ReserveQueryActivity.this, R.anim.progress_round);
			imgLoad.setVisibility(View.VISIBLE);
			imgLoad.setAnimation(anim);
			getReserveList();
		} else {
			BaseToast.showToastNotRepeat(context, "网络异常", 1000);
		}
		// Pull-to-refresh repeats the same network check and load; this anonymous listener is the
		// one passed to ScrollUtil, not the activity's own update.
		new ScrollUtil(reserveListView, new UpdateListener() {

			@Override
			public void update() {
				if (NetStateUtil.isNetworkConnected(context)) {
					Animation anim = AnimationUtils.loadAnimation(
							ReserveQueryActivity.this, R.anim.progress_round);
					imgLoad.setVisibility(View.VISIBLE);
					imgLoad.setAnimation(anim);
					getReserveList();
				} else {
					BaseToast.showToastNotRepeat(context, "网络异常", 1000);
				}
			}
		});

	}

	// 访问Service获得数据
	final void getReserveList() {
		// Every request sends SysCode.DEFAULT_TIME, not the currentTime stored by saveYyList.
		String time = SysCode.DEFAULT_TIME;
		String userName = "";
		// A user type other than "1", "2" or "3" leaves userName empty.
		if ("1".equals(userType)) {
			userName = personVo.getLoginname();
		} else if ("2".equals(userType)) {
			userName = enterpriseVo.getLoginname();
		} else if ("3".equals(userType)) {
			userName = agentVo.getLoginname();
		}

		JsonObject param = new JsonObject();
		param.addProperty("time", time);
		param.addProperty("userType", userType);
		param.addProperty("userName", userName);

		Map<String, String> map = new HashMap<String, String>();

		// The method name and the parameters go in one envelope, with the parameters serialized to
		// a JSON string inside "data".
		JsonObject json = new JsonObject();
		json.addProperty("method", "getYyList");
		json.addProperty("data", new Gson().toJson(param));

		map.put("content",
				CommUtil.jsonPaser("ListMatter", json.toString()));
		new KsoapTrans(handler, ap.getString("getFunction"),
				ap.getString("server"), map, context).getYyList();
	}

	// 保存获得的预约LIST
	private void saveYyList(Message msg) {
		// Any exception, such as a missing key or an obj that is not a SoapResult, is caught here,
		// and handleMessage then shows whatever the DAO already holds.
		try {
			SoapResult result = (SoapResult) msg.obj;
			if (result.isFlag()) {
				Log.d(TAG, "查找预约List返回成功");
				String data = result.getData();
				if (!StringUtils.isBlank(data)) {
					Log.d(TAG, "预约List有值");
					JsonParser jp = new JsonParser();
					// The data must be a JSON object holding "currentTime" and a "myReserves"
					// array.
					JsonObject jo = jp.parse(data).getAsJsonObject();
					String currentTime = jo.get("currentTime").getAsString();
					Log.d(TAG, "预约List時間：" + currentTime);

					// The array is turned back into text so Gson can map it to a list of
					// MyReserve.
					String list = jo.get("myReserves").toString();
					Log.d(TAG, "List:" + list);

					Gson gson = new Gson();
					Type type = new TypeToken<List<MyReserve>>() {
					}.getType();

					List<MyReserve> reserves = gson.fromJson(list, type);
					if (reserves != null) {
						Log.d(TAG, "得到预约List，长度是：" + reserves.size());
						// Each reservation is stamped with the login name and user type, so the
						// DAO query in handleMessage can find it.
						for (int i = 0; i < reserves.size(); i++) {
							if ("1".equals(userType)) {
								reserves.get(i).setLoginname(
										personVo.getLoginname());
							} else if ("2".equals(userType)) {
								reserves.get(i).setLoginname(
										enterpriseVo.getLoginname());
							} else if ("3".equals(userType)) {
								reserves.get(i).setLoginname(
										agentVo.getLoginname());
							}
							reserves.get(i).setUsertype(userType);
						}

						myReserveDao.saveOrUpdateList(reserves);

						// currentTime is stored under login name + user type + "yy_key"; login
						// "u1" with type "1" gives "u11yy_key".
						if ("1".equals(userType)) {
							ap.setString(personVo.getLoginname() + userType
									+ "yy_key", currentTime);
						} else if ("2".equals(userType)) {
							ap.setString(enterpriseVo.getLoginname()
									+ userType + "yy_key", currentTime);
						} else if ("3".equals(userType)) {
							ap.setString(agentVo.getLoginname() + userType
									+ "yy_key", currentTime);
						}

					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		// The list is reloaded even if saving failed. With an unknown user type, lists keeps its
		// previous value, which is null on the first load.
		case 21:
			saveYyList(msg);
			if ("1".equals(userType)) {
				lists = myReserveDao.getAllReservesByLoginNameAndUserType(
						personVo.getLoginname(), userType);
			} else if ("2".equals(userType)) {
				lists = myReserveDao.getAllReservesByLoginNameAndUserType(
						enterpriseVo.getLoginname(), userType);
			} else if ("3".equals(userType)) {
				lists = myReserveDao.getAllReservesByLoginNameAndUserType(
						agentVo.getLoginname(), userType);
			}
			imgLoad.clearAnimation();
			imgLoad.setVisibility(View.GONE);
			// A new adapter is built for each reply instead of updating the old one.
			adapter = new ReserveListAdapter(this, lists);
			reserveListView.setAdapter(adapter);
			break;
		default:
			break;
		}
		return false;
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.reservequery_img_back:
			this.finish();
			break;
		}
	}

	/**
	 * Left empty; refreshes come from the anonymous listener given to ScrollUtil in onCreate.
	 */
	@Override
	public void update() {

	}

	public void checkUser() {
		// An unset id reaches the DAO lookups as an empty string.
		String userTel = ap.getString(SysCode.SETTING_USER_UID, "");
		userType = ap.getString(SysCode.SETTING_USER_TYPE);

		if ("1".equals(userType)) {
			personVo = personDao.getFirstPerson(userTel);
		} else if ("2".equals(userType)) {
			enterpriseVo = enterpriseDao.getFirstEnterprise(userTel);
		} else if ("3".equals(userType)) {
			agentVo = agentDao.getFisrtAgent(userTel);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position,
			long arg3) {

		Intent intent = new Intent(context, ReserveDetailsActivity.class);
		Bundle b = new Bundle();
		// The reservation is passed under "MyReserve", the key ReserveDetailsActivity reads.
		b.putSerializable("MyReserve", lists.get(position));
		intent.putExtras(b);
		startActivity(intent);

	}
}
