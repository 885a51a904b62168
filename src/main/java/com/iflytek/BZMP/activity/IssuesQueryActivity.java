/*
 * Shows the signed-in user's matters for one selected hall and refreshes them from two remote
 * lists in a fixed chain. Choosing a spinner entry (or pulling the list via ScrollUtil) sets sspt
 * and calls getYZTList, which sends a request through KsoapTrans with this activity's handler. A
 * message 19 result is saved on a worker thread, which then posts 61 to trigger getGTList; a
 * message 20 result is saved the same way and then posts 62. Case 62 reloads the matters from
 * MyMatterDao for the login name, userType and sspt, and binds them to the ListView. The static
 * user fields filled by checkUser are read by every request, save and reload step.
 */
package com.iflytek.BZMP.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnFocusChangeListener;
import android.view.View.OnTouchListener;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.iflytek.BZMP.R;
import com.iflytek.BZMP.adapter.IssuesListAdapter;
import com.iflytek.BZMP.application.MPApplication;
import com.iflytek.BZMP.dao.AgentDao;
import com.iflytek.BZMP.dao.EnterpriseDao;
import com.iflytek.BZMP.dao.MyMatterDao;
import com.iflytek.BZMP.dao.PersonDao;
import com.iflytek.BZMP.domain.AgentVo;
import com.iflytek.BZMP.domain.EnterpriseVo;
import com.iflytek.BZMP.domain.MyMatter;
import com.iflytek.BZMP.domain.PersonVo;
import com.iflytek.BZMP.net.KsoapTrans;
import com.iflytek.BZMP.net.NetStateUtil;
import com.iflytek.BZMP.utils.AesCBCEncrypt;
import com.iflytek.BZMP.utils.CommUtil;
import com.iflytek.BZMP.utils.DateUtils;
import com.iflytek.BZMP.utils.ScrollUtil;
import com.iflytek.BZMP.utils.ScrollUtil.UpdateListener;
import com.iflytek.BZMP.utils.SoapResult;
import com.iflytek.BZMP.utils.SysCode;
import com.iflytek.android.framework.annotation.ViewInject;
import com.iflytek.android.framework.base.BaseActivity;
import com.iflytek.android.framework.toast.BaseToast;
import com.iflytek.android.framework.util.StringUtils;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Handler.Callback is the hub of the fetch chain: message codes 19, 20, 61 and 62 move work
 * between the main thread and the save threads.
 */
public class IssuesQueryActivity extends BaseActivity implements Handler.Callback, OnItemClickListener, UpdateListener {
	private static final String TAG = "IssuesQueryActivity";

	/**
	 * Static, so these outlive one activity instance; only the one matching userType is filled by
	 * checkUser, and the others may hold an earlier user's data or null.
	 */
	private static AgentVo agentVo;
	private static EnterpriseVo enterpriseVo;
	private static PersonVo personVo;
	/**
	 * Expected values are "1" (person), "2" (enterprise) and "3" (agent); each request, save and
	 * reload branches on it.
	 */
	private static String userType;
	Context context = this;
	/**
	 * Spinner labels; the index of each label maps to an sspt code in onItemSelected.
	 */
	private List<String> list = new ArrayList<String>();
	private Spinner issues_query_spinner;
	private ArrayAdapter<String> adapter2;
	/**
	 * Created in onCreate on the main thread, so messages the save threads send back are handled
	 * on the UI thread.
	 */
	Handler handler;
	/**
	 * The rows last bound to the ListView; onItemClick indexes into it, so it must stay the same
	 * list the adapter shows.
	 */
	private List<MyMatter> lists;
	private IssuesListAdapter adapter;
	
	@ViewInject(id = R.id.issues_query_iv_back, listenerName = "onClick", methodName = "onClick")
	private ImageView imgBack;
	
	@ViewInject(id = R.id.issues_query_iv_search, listenerName = "onClick", methodName = "onClick")
	private ImageView imageSearch;
	
	@ViewInject(id = R.id.issues_query_imageload)
	ImageView imageLoad;
	
	
	private MPApplication ap;
	long yzt_time;
	private TextView mEmptyPrompt;
	
	private MyMatterDao matterDao;
	private PersonDao personDao;//个人版
	private EnterpriseDao enterpriseDao;
	private AgentDao agentDao;
	
	@ViewInject(id = R.id.issues_query_listview)
	private ListView issuesListView;
	/**
	 * Hall code sent with each request and stamped on saved matters; the default equals spinner
	 * position 0.
	 */
	String sspt = "3416";

	/**
	 * Running total of matters received from both lists; it only grows.
	 */
	private int mMatterCount = 0;
	
	/**
	 * Builds the second request of the chain. The login name is AES-encrypted with a key of
	 * today's date plus a fixed suffix, and wrapped as {method:getGtList, data:<json string>}. Any
	 * exception is only printed, so no message 20 follows from this call.
	 */
	private void getGTList() {
		yzt_time = System.currentTimeMillis();
		try {
			String username = "";
			String time = "";
			String simpleDate = DateUtils.getSimpleDate();
			// If userType is none of "1", "2" or "3", time and username stay "" and the request is
			// still sent.
			if ("1".equals(userType)) {
				time = SysCode.DEFAULT_GT_TIME;
				username = AesCBCEncrypt.encrypt(personVo.getLoginname(), simpleDate + "GUOT");
			} else if ("2".equals(userType)) {
				time = SysCode.DEFAULT_GT_TIME;
				username = AesCBCEncrypt.encrypt(enterpriseVo.getLoginname(), simpleDate + "GUOT");
			} else if ("3".equals(userType)) {
				time = SysCode.DEFAULT_GT_TIME;
				username = AesCBCEncrypt.encrypt(agentVo.getLoginname(), simpleDate + "GUOT");
			}
			
			// date，username是加密元素。
			JsonObject messageData = new JsonObject();
			messageData.addProperty("time", time);
			messageData.addProperty("expireTime", simpleDate);
			messageData.addProperty("username", username);
			messageData.addProperty("userType", userType);
			messageData.addProperty("sspt", sspt);
			
			Map<String, String> datasDresmap = new HashMap<String, String>();
			JsonObject dataobj = new JsonObject();
			dataobj.addProperty("method", "getGtList");
			// The payload is nested as a JSON string inside "data", not as an object.
			dataobj.addProperty("data", new Gson().toJson(messageData));
			datasDresmap.put("content", CommUtil.jsonPaser("ListMatter",dataobj.toString()));
			// The server address and function name come from application settings; the handler
			// lets the response come back as a message.
			KsoapTrans ksoapTrans = new KsoapTrans(handler, ap.getString("getFunction"), ap.getString("server"), datasDresmap, context);
			ksoapTrans.getGTList();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * First request of the chain. It starts the loading animation that case 62 later stops. It
	 * differs from getGTList in using DEFAULT_TIME, the "YITO" key suffix, and a URL-encoded
	 * encrypted name. Only UnsupportedEncodingException is caught here.
	 */
	final void getYZTList() {
		yzt_time = System.currentTimeMillis();
		Animation animation = AnimationUtils.loadAnimation(this, R.anim.issues_image_loading);
		imageLoad.setVisibility(View.VISIBLE);
		imageLoad.setAnimation(animation);

		try {
			String username = "";
			String time = "";
			String simpleDate = DateUtils.getSimpleDate();
			if ("1".equals(userType)) {
				time = SysCode.DEFAULT_TIME;
				// Throws NullPointerException if checkUser found no person for the stored UID.
				username = URLEncoder.encode(AesCBCEncrypt.encrypt(personVo.getLoginname(), simpleDate + "YITO"), "utf-8");
			} else if ("2".equals(userType)) {
				time = SysCode.DEFAULT_TIME;
				username = URLEncoder.encode(AesCBCEncrypt.encrypt(enterpriseVo.getLoginname(), simpleDate + "YITO"), "utf-8");
			} else if ("3".equals(userType)) {
				time = SysCode.DEFAULT_TIME;
				username = URLEncoder.encode(AesCBCEncrypt.encrypt(agentVo.getLoginname(), simpleDate + "YITO"), "utf-8");
			}

			// date，username是加密元素。
			JsonObject messageData = new JsonObject();
			messageData.addProperty("time", time);
			messageData.addProperty("expireTime", simpleDate);
			messageData.addProperty("username", username);
			messageData.addProperty("userType", userType);
			messageData.addProperty("sspt", sspt);
			
			Map<String, String> datasDresmap = new HashMap<String, String>();
			JsonObject dataobj = new JsonObject();
			dataobj.addProperty("method", "getYztList");
			dataobj.addProperty("data", new Gson().toJson(messageData));
			datasDresmap.put("content", CommUtil.jsonPaser("ListMatter",dataobj.toString()));
			KsoapTrans ksoapTrans = new KsoapTrans(handler, ap.getString("getFunction"), ap.getString("server"), datasDresmap,context);
			ksoapTrans.getYZTList();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Runs on a worker thread. It parses {currentTime, myMatters}, tags each matter with the
	 * current login name, userType and sspt, and upserts them through matterDao. Any parse or DAO
	 * error is printed and swallowed, so the caller still sends message 62.
	 */
	final void saveGTList(SoapResult result) {
		try {
			if (result.isFlag()) {
				Log.d(TAG, "查找國泰List返回成功");

				String data = result.getData();
				if (!StringUtils.isBlank(data)) {
					Log.d(TAG, "國泰List有值");

					JsonParser jsonParser = new JsonParser();
					JsonObject jsonobj = jsonParser.parse(data).getAsJsonObject();
					// getAsString yields the bare text; saveYZTList reaches the same result by
					// stripping quotes from toString.
					String currentTime = jsonobj.get("currentTime").getAsString();
					Log.d(TAG, "國泰List時間：" + currentTime);

					String listJson = jsonobj.get("myMatters").toString();
					Log.d(TAG, "List:" + listJson);
					Type type = new TypeToken<List<MyMatter>>() {
					}.getType();
					Gson gson = new Gson();
					List<MyMatter> list = gson.fromJson(listJson, type);
					if (list != null) {
						Log.d(TAG, "得到國泰List，长度是：" + list.size());
						mMatterCount += list.size();
						for (int i = 0; i < list.size(); i++) {
							if ("1".equals(userType)) {
								list.get(i).setLoginname(personVo.getLoginname());
							} else if ("2".equals(userType)) {
								list.get(i).setLoginname(enterpriseVo.getLoginname());
							} else if ("3".equals(userType)) {
								list.get(i).setLoginname(agentVo.getLoginname());
							}
							list.get(i).setUsertype(userType);
							list.get(i).setSspt(sspt);
						}

						// Tagging must finish before saving so that case 62's query by login name,
						// userType and sspt finds these rows.
						matterDao.saveOrUpdateList(list);
						if ("1".equals(userType)) {
							// The server time is stored under login name + userType + "gt_key",
							// e.g. login "abc" as a person gives "abc1gt_key". It is written only
							// after a successful save.
							ap.setString(personVo.getLoginname() + userType + "gt_key", currentTime);
						} else if ("2".equals(userType)) {
							ap.setString(enterpriseVo.getLoginname() + userType + "gt_key", currentTime);
						} else if ("3".equals(userType)) {
							ap.setString(agentVo.getLoginname() + userType + "gt_key", currentTime);
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Same flow as saveGTList for the first list; its timestamp key ends in "yzt_key" instead, and
	 * afterwards message 61 starts the GT request.
	 */
	final void saveYZTList(SoapResult result) {
		try {
			if (result.isFlag()) {
				Log.d(TAG, "查找一站通List返回成功");

				String data = result.getData();
				if (!StringUtils.isBlank(data)) {
					Log.d(TAG, "一站通List有值");

					JsonParser jsonParser = new JsonParser();
					JsonObject jsonobj = jsonParser.parse(data).getAsJsonObject();
					// Removes the surrounding quotes that JsonElement.toString keeps on a string
					// value.
					String currentTime = jsonobj.get("currentTime").toString().replaceAll("\"", "");
					Log.d(TAG, "一站通List時間：" + currentTime);

					String listJson = jsonobj.get("myMatters").toString();
					Log.d(TAG, "List:" + listJson);
					Type type = new TypeToken<List<MyMatter>>() {
					}.getType();
					Gson gson = new Gson();
					List<MyMatter> list = gson.fromJson(listJson, type);
					if (list != null) {
						Log.d(TAG, "得到一站通List，长度是：" + list.size());
						mMatterCount += list.size();
						for (int i = 0; i < list.size(); i++) {
							if ("1".equals(userType)) {
								list.get(i).setLoginname(personVo.getLoginname());
							} else if ("2".equals(userType)) {
								list.get(i).setLoginname(enterpriseVo.getLoginname());
							} else if ("3".equals(userType)) {
								list.get(i).setLoginname(agentVo.getLoginname());
							}
							list.get(i).setUsertype(userType);
							list.get(i).setSspt(sspt);
						}

						matterDao.saveOrUpdateList(list);
						if ("1".equals(userType)) {
							ap.setString(personVo.getLoginname() + userType + "yzt_key", currentTime);
						} else if ("2".equals(userType)) {
							ap.setString(enterpriseVo.getLoginname() + userType + "yzt_key", currentTime);
						} else if ("3".equals(userType)) {
							ap.setString(agentVo.getLoginname() + userType + "yzt_key", currentTime);
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	 /**
	  * Loads the user record for the stored UID into the static field that matches the stored user
	  * type. It must run before any request or save method, because those dereference that field
	  * without a null check.
	  */
	 public void checkUser() {

	      // 判断是否为登陆用户
	        final String UID = ap.getString(SysCode.SETTING_USER_UID,"");
	    	userType = ap.getString(SysCode.SETTING_USER_TYPE);
	    	if ("1".equals(userType)) {
	    		personVo = personDao.getFirstPerson(UID);
	    	} else if ("2".equals(userType)) {
	    		enterpriseVo = enterpriseDao.getFirstEnterprise(UID);
	    	} else if ("3".equals(userType)) {
	    		agentVo = agentDao.getFisrtAgent(UID);
	    	}
     }
	 
	 
		/**
		 * 更新保税箱列表
		 */
		public void getBSXListGT() {
			// Reads only personVo, so it needs userType "1" to have been loaded. Its data is the
			// plain string "<date>;<encrypted name>" rather than nested JSON.
			String times = DateUtils.getSimpleDate();
			String username = AesCBCEncrypt.encrypt(personVo.getLoginname(), times + "GUOT");
			
			StringBuffer parames = new StringBuffer();
			parames.append(times);
			parames.append(";");
			parames.append(username);
			Map<String, String> datasDresmap = new HashMap<String, String>();
			JsonObject dataobj = new JsonObject();
			dataobj.addProperty("method", "bsxList");
			dataobj.addProperty("data", parames.toString());
			datasDresmap.put("content", CommUtil.jsonPaser("User", dataobj.toString()));
			KsoapTrans ksoapTrans = new KsoapTrans(handler, ap.getString("getFunction"), ap.getString("server"), datasDresmap, this);
			ksoapTrans.testList();
		}

	/**
	 * Returns false, so the Handler then calls its own handleMessage, which does nothing for a
	 * plain Handler.
	 */
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
			case 19: {
				SoapResult result = (SoapResult) msg.obj;
				// Saving runs off the main thread because it does database writes; the thread
				// posts 61 when it is done.
				new Thread(new saveYZTListThread(result)).start();
				break;
			}
			case 20: {
				SoapResult result = (SoapResult) msg.obj;
				new Thread(new saveGTListThread(result)).start();
				break;
			}
			case 61: {
				// Runs only after the first list is saved, so both lists are fetched one after the
				// other.
				getGTList();
				break;
			}
			case 62: {
				// For an unknown userType, lists keeps its previous value and that value is
				// rebound below.
				if ("1".equals(userType)) {
            		lists = matterDao.getAllMatterByLoginNameAndUserTypeAndSspt(personVo.getLoginname(), userType, sspt);
            	}else if ("2".equals(userType)) {
            		lists = matterDao.getAllMatterByLoginNameAndUserTypeAndSspt(enterpriseVo.getLoginname(), userType, sspt);
            	}else if ("3".equals(userType)) {
            		lists = matterDao.getAllMatterByLoginNameAndUserTypeAndSspt(agentVo.getLoginname(), userType, sspt);
            	}
				// The animation is stopped before binding, which ends the loading indicator
				// started by getYZTList.
				imageLoad.clearAnimation();
				//动画消失
				imageLoad.setVisibility(View.GONE);
				adapter = new IssuesListAdapter(this, lists);
	        	issuesListView.setAdapter(adapter);
				break;
			}
		}
	return false;
	}

   public void onClick(View v) {
        
	   //申报项目保税箱查询主页面
       switch (v.getId()) {
          case R.id.issues_query_iv_back:
              finish();
              break;
          
          case R.id.issues_query_iv_search:
              Log.d(TAG, "搜索");
 			  startActivity(new Intent(context,SearchIssuesActivity.class));//跳转保税箱搜搜索页面
              break;
          default:
              break;
        }
    }

    /**
     * The initial fetch is not started here. It starts from the spinner's first onItemSelected
     * callback, which Android delivers after the adapter is set, and by then checkUser below has
     * run.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.issues_query_listview);
        
        // The order here must match the switch in onItemSelected, which maps each index to its
        // sspt code.
        list.add("市直厅");
        list.add("谯城厅");
        list.add("经开厅");
        list.add("涡阳厅");
        list.add("蒙城厅");
        list.add("利辛厅");
        
       
        
        mEmptyPrompt = (TextView) findViewById(R.id.issues_query_listview_empty);
        //初始化下拉项
        issues_query_spinner = (Spinner) findViewById(R.id.issue_query_spinner_sszt);
        adapter2 = new ArrayAdapter<String>(this, R.layout.simple_spinner_item,list);
        //下拉样式
        adapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        //为下拉框配置适配器
      
        issues_query_spinner.setAdapter(adapter2);
        issues_query_spinner.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				// Each case sets sspt before fetching, so both requests and the final reload use
				// the new hall, e.g. position 2 gives "341603".
				switch (position) {
				case 0:
					sspt = "3416";
					getYZTList();
					break;
				case 1:
					sspt = "341602";
					getYZTList();
					break;
				case 2:
					sspt = "341603";
					getYZTList();
					break;
				case 3:
					sspt = "341621";
					getYZTList();
					break;
				case 4:
					sspt = "341622";
					getYZTList();
					break;
				case 5:
					sspt = "341623";
					getYZTList();
					break;
				default:
					break;
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});
        //监听触屏事件
        issues_query_spinner.setOnTouchListener(new OnTouchListener() {
			// Returning false leaves the touch to the spinner's normal handling.
			public boolean onTouch(View v, MotionEvent event) {
				return false;
			}
		});
        //监听焦点改变事件
       issues_query_spinner.setOnFocusChangeListener(new OnFocusChangeListener() {		
		public void onFocusChange(View v, boolean hasFocus) {
			
		}
		});
       
        handler = new Handler(this);
        ap = (MPApplication) getApplicationContext();
        
        // The DAOs must exist before checkUser and before any message handling that reads or saves
        // matters.
        this.matterDao = new MyMatterDao(context);
        this.personDao = new PersonDao(this);
		this.enterpriseDao = new EnterpriseDao(this);
		this.agentDao = new AgentDao(this);
      //判斷登錄類型
        checkUser();
        issuesListView.setOnItemClickListener(this);
        // Only shows the loading image here; with no network, a toast appears and the animation
        // stays hidden.
        if (NetStateUtil.isNetworkConnected(context)) {
			Animation animation = AnimationUtils.loadAnimation(this, R.anim.issues_image_loading);
			imageLoad.setVisibility(View.VISIBLE);
			imageLoad.setAnimation(animation);
		} else {
			BaseToast.showToastNotRepeat(context, "网络异常", 1000);
		}

		// ScrollUtil calls this listener for a refresh gesture, which restarts the whole chain for
		// the current sspt when online.
		new ScrollUtil(issuesListView, new UpdateListener() {	
			public void update() {
         
				if (NetStateUtil.isNetworkConnected(context)) {
        			Animation animation = AnimationUtils.loadAnimation(IssuesQueryActivity.this, R.anim.issues_image_loading);
        			imageLoad.setVisibility(View.VISIBLE);
        			imageLoad.setAnimation(animation);
        			getYZTList();
        		} else {
        			BaseToast.showToastNotRepeat(context, "网络异常", 1000);
        		}
                
			}
		});
    }
    
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	
		
	}
	//列表项点击事件，跳转项目详情页面
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		// The clicked matter is passed as a Serializable extra under "BSXVo", taken from lists by
		// the row position.
		Intent intent = new Intent(context,IssueDetailsActivity.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("BSXVo", lists.get(position));
		intent.putExtras(bundle);
		startActivity(intent);
	}

	
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		
	}

	/**
	 * Part of the UpdateListener contract; the refresh logic lives in the listener passed to
	 * ScrollUtil instead.
	 */
	public void update() {
		
	}
	
    //保存一站通项目信息的线程
	class saveYZTListThread implements Runnable {
		/**
		 * The response captured from message 19, handed to saveYZTList on this thread.
		 */
		public SoapResult result;
		public saveYZTListThread(SoapResult result){
			this.result = result;
		}

		public void run() {
			saveYZTList(result);
			// Sent after saving even when saving failed, so the GT request always follows.
			handler.sendEmptyMessage(61);
		}
	}

	//保存国泰项目信息的线程
	class saveGTListThread implements Runnable {
		public SoapResult result;
		public saveGTListThread(SoapResult result){
			this.result = result;
		}

		/**
		 * Ends the chain: message 62 reloads the rows that both saves wrote and rebinds the list.
		 */
		public void run() {
			saveGTList(result);
			handler.sendEmptyMessage(62);
		}
	}
}
