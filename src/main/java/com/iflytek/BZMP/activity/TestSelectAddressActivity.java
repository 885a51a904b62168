/*
 * Lets the user pick a province, city and county from three linked spinners, type a street address
 * and submit it to the server. getCityInfo fetches each level's list in the background and hands
 * it to handleMessage on the main thread under a message code (54 provinces, 55 cities, 56
 * counties). handleMessage refills the shared list and map for that level and its adapter. Picking
 * an item stores that level's code and requests the next level, so a province choice loads cities
 * and a city choice loads counties. On submit, the what 66 reply rewrites the local enterprise
 * record and closes the screen.
 */
package com.iflytek.BZMP.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.iflytek.BZMP.R;
import com.iflytek.BZMP.application.MPApplication;
import com.iflytek.BZMP.dao.EnterpriseDao;
import com.iflytek.BZMP.domain.EnterpriseVo;
import com.iflytek.BZMP.net.HttpUtils;
import com.iflytek.BZMP.net.KsoapTrans;
import com.iflytek.BZMP.utils.CommUtil;
import com.iflytek.BZMP.utils.SoapResult;
import com.iflytek.BZMP.utils.SysCode;
import com.iflytek.android.framework.annotation.ViewInject;
import com.iflytek.android.framework.base.BaseActivity;
import com.iflytek.android.framework.toast.BaseToast;
import com.iflytek.android.framework.util.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * @ClassName: TestSelectAddressActivity
 * @Description: 修改地址信息
 * 
 */
public class TestSelectAddressActivity extends BaseActivity implements Handler.Callback {

	private static final String TAG = "TestSelectAddress";

	/**
	 * Placeholder kept at index 0 of every list. Selecting it clears that level's code, and it is
	 * removed from the composed address on save.
	 */
	private static final String DEFAULT_SELECTED = "请选择";
	
	@ViewInject(id = R.id.imgBack, listenerName = "onClick", methodName = "onClick")
	private ImageView imgBack;

	@ViewInject(id = R.id.spinnerProvince)
	private Spinner provinceSpinner;

	@ViewInject(id = R.id.spinnerCity)
	Spinner citySpinner;

	@ViewInject(id = R.id.spinnerCounty)
	Spinner countySpinner;
	
	@ViewInject(id = R.id.et_area)
	private TextView etArea;
	
	@ViewInject(id = R.id.submit, listenerName = "onClick", methodName = "onClick")
	private Button submit;

	// 创建Spinner装载内容的List
	private List<String> provinceList;
	/**
	 * These lists are the adapters' own backing lists. setListAndMap refills them in place, and
	 * the adapter then only needs notifyDataSetChanged; clearing an adapter also empties its list.
	 */
	private List<String> cityList;
	private List<String> countyList;

	// 存放省市县code
	String provinceCode;
	/**
	 * Codes of the current selections, set by the spinner listeners and sent on save. Null or
	 * blank means nothing is chosen at that level, and a blank provinceCode blocks saving.
	 */
	String cityCode;
	String countyCode;
	// 创建ArrayAdapter对象用于为Spinner设置内容
	ArrayAdapter<String> provinceAdapter;
	ArrayAdapter<String> cityAdapter;
	ArrayAdapter<String> countyAdapter;

	/**
	 * Each map goes from displayed name to area code. If the server repeats a name, the map keeps
	 * only the last code while the list shows the name twice.
	 */
	Map<String, String> provinceMap = new HashMap<String, String>();
	Map<String, String> cityMap = new HashMap<String, String>();
	Map<String, String> countyMap = new HashMap<String, String>();
	
	private static final String IS_NUll = "is_null";
	
	
	/**
	 * Created in onCreate on the main thread, so replies posted by the worker threads and by
	 * KsoapTrans are handled on the UI thread.
	 */
	Handler handler;
	MPApplication ap;

	@ViewInject(id = R.id.rl_loading)
	private RelativeLayout relativeLading;

	@ViewInject(id = R.id.image_loading)
	private ImageView imageLoading;

	private EnterpriseDao enterpriseDao;

	private EnterpriseVo enterpriseVo;

	private String uid;
	
	private boolean isReadAddress = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_address_list);

		// The handler must exist before the first getCityInfo call, because the worker posts its
		// result to it.
		handler = new Handler(this);
		ap = (MPApplication) getApplication();
		// The lists must be built before setAdapter, which wraps them in adapters.
		initList();
		//初始化  Spinner
		setAdapter();
		
		// The DAO is needed by loadAddressInfo. After it, getCityInfo(54, "1") requests the
		// province list, whose reply fills provinceList.
		this.enterpriseDao = new EnterpriseDao(this);
		//读取本地企业信息
		this.loadAddressInfo();
		//获取中国省市县地址
		getCityInfo(54, "1");
	}

	// Spinner 初始化
	private void initList() {
		provinceList = new ArrayList<String>();
		provinceList.add(DEFAULT_SELECTED);
		cityList = new ArrayList<String>();
		cityList.add(DEFAULT_SELECTED);
		countyList = new ArrayList<String>();
		countyList.add(DEFAULT_SELECTED);
		
	}

	// 读取数据
	private void loadAddressInfo() {
		// 从setting 中取出用户id
		uid = ap.getString(SysCode.SETTING_USER_UID);
		
		// This record supplies the object id sent on save and is the object written back locally
		// after a successful update.
		this.enterpriseVo = this.enterpriseDao.getFirstEnterprise(this.uid);
	}

	// 保存数据
	private void saveAddressInfo() {
		  // At least a province is required; city and county may still be the placeholder.
		  if(StringUtils.isBlank(provinceCode)){
		        BaseToast.showToastNotRepeat(this, R.string.sel_progress_click, 5000);
		        return;
		    }
		String address = etArea.getText().toString().replaceAll("\n", "");
		enterpriseVo.setAddress(address);
		// Names are joined with no separator. For example, province "A", city and county left at
		// the placeholder, and address "B" give "A" plus two placeholders plus "B", which the next
		// step reduces to "AB".
		String saveValues = provinceSpinner.getSelectedItem().toString()
				+ citySpinner.getSelectedItem().toString()
				+ countySpinner.getSelectedItem().toString()+address;
		saveValues = saveValues.replaceAll(DEFAULT_SELECTED, "");
		// 属性
		JsonObject data = new JsonObject();
		// Gson's addProperty stores a null code as JSON null, so an unselected city or county is
		// sent as null.
		data.addProperty("id",enterpriseVo.getObjectId());
		data.addProperty("residenceProvince",provinceCode);
		data.addProperty("residenceCity",cityCode);
		data.addProperty("residenceCounty",countyCode);
		data.addProperty("address",saveValues);

		Map<String, String> params = new HashMap<String, String>();
		//实体类 User
		
		JsonObject cls = new JsonObject();
		cls.addProperty("method", "saveEnterpriseAddress");
		cls.addProperty("data", data.toString());
		// 将实体内容放入params
		params.put("content", CommUtil.jsonPaser("User",cls.toString()));
		// 修改用户信息
				new KsoapTrans(handler, ap.getString("sendFunction"), ap
						.getString("server"), params, this).setEnterMsg();
		// Overlay stays up until the what 66 reply (success or failure branch) hides
		// it.
		showDialog();
		// This full composed string replaces the bare address set above, and it is what
		// handleMessage saves locally once the server confirms.
		enterpriseVo.setAddress(saveValues);
		
	}

	// Spinner初始化
	private void setAdapter() {
		// 省
		provinceAdapter = new ArrayAdapter<String>(this,
				R.layout.address_style_note, provinceList);
		provinceSpinner.setAdapter(provinceAdapter);
		// The number tells the shared listener class which level it serves: 1 province, 2 city, 3
		// county.
		provinceSpinner.setOnItemSelectedListener(new SpinnerItemSelectedListener(this, 1));
		// 市
		cityAdapter = new ArrayAdapter<String>(this,
				R.layout.address_style_note, cityList);
		citySpinner.setAdapter(cityAdapter);
		citySpinner.setOnItemSelectedListener(new SpinnerItemSelectedListener(this, 2));
		// 县
		countyAdapter = new ArrayAdapter<String>(this,
				R.layout.address_style_note, countyList);
		countySpinner.setAdapter(countyAdapter);
		countySpinner.setOnItemSelectedListener(new SpinnerItemSelectedListener(this, 3));
	}

	private void showDialog() {
		this.relativeLading.setVisibility(View.VISIBLE);

		Animation operatingAnim = AnimationUtils.loadAnimation(this,
				R.anim.rootate);
		this.imageLoading.setAnimation(operatingAnim);
	}

	private void disMissDialog() {
		this.relativeLading.setVisibility(View.GONE);
		this.imageLoading.clearAnimation();
	}

	// 后台请求地址列表，结果以msgWhat发回handler
	public void getCityInfo(final int msgWhat, final String code) {
		// Runs on the application's executor so the HTTP call stays off the main thread; msgWhat
		// routes the reply in handleMessage.
		ap.getExecutorService().submit(new Runnable() {
			@Override
			public void run() {
				
					Map<String, String> params = new HashMap<String, String>();
					params.put("id", code);
					String url = ap.getString("getProvinceAll");
					HttpUtils httpUtils = new HttpUtils();
					String data = httpUtils
							.doPostRequest(url, params);
					SoapResult soapResult = new SoapResult();
					// An empty or missing response is reported as a failure, which handleMessage
					// ignores for list loads.
					if (!StringUtils.isEmpty(data)) {
						soapResult.setData(data);
						soapResult.setFlag(true);
					} else {
						soapResult.setFlag(false);
					}
					Message m = new Message();
					m.what = msgWhat;
					m.obj = soapResult;
					handler.sendMessage(m);
			}
		});
	}

	@Override
	public boolean handleMessage(Message msg) {

		if (msg.obj != null) {
			SoapResult res = (SoapResult) msg.obj;
			if (res.isFlag()) {
				//修改用户信息
				if(msg.what == 66){
	                // 地址修改成功后，更新本地保存的企业信息
	                enterpriseDao.deletePersonByName(this.enterpriseVo.getLoginname());
	                // After the stored row is deleted by login name, the id is cleared before the
	                // updated object is saved again.
	                enterpriseVo.setId(null);
	                enterpriseDao.saveOrUpdateEnterpriseVo(this.enterpriseVo);
	                disMissDialog();
							finish();
				}
				
				// If parsing fails, resArr stays null and setListAndMap leaves the level holding
				// only the placeholder.
				String resString = res.getData();
				Log.d(TAG, "data : " + resString);
				JSONArray resArr = null;
				try {
					resArr = new JSONArray(resString);

				} catch (JSONException e) {
					e.printStackTrace();
				}

				switch (msg.what) {
				case 54: {
					setListAndMap(resArr, provinceList, provinceMap);
					this.provinceAdapter.notifyDataSetChanged();
					// Preselects the province matching an existing code. That selection fires the
					// listener, which requests cities, so a saved address restores level by level
					// as each reply arrives.
					if(this.isReadAddress && !StringUtils.isBlank(provinceCode)){
						this.setSpinnerItemSelectedByValue(this.provinceSpinner,// 下拉列表
								this.provinceCode,// 要选中的值
								this.provinceMap);
					}
					break;
				}
				case 55: {
					setListAndMap(resArr, cityList, cityMap);
					this.cityAdapter.notifyDataSetChanged();
					if(this.isReadAddress && !StringUtils.isBlank(cityCode)){
					setSpinnerItemSelectedByValue(this.citySpinner,// 下拉列表
							this.cityCode,// 要选中的值
							this.cityMap);
					}
					break;
				}
				case 56: {
					setListAndMap(resArr, countyList, countyMap);
					this.countyAdapter.notifyDataSetChanged();
					if(this.isReadAddress && !StringUtils.isBlank(countyCode)){
					setSpinnerItemSelectedByValue(this.countySpinner,// 下拉列表
							this.countyCode,// 要选中的值
							this.countyMap);
					}
					break;
				}
				default:
					break;
				}

			}else{
				// Only what 66 failures are reported; a failed list load leaves the spinner
				// unchanged without notice.
				if (msg.what == 66) {
					this.disMissDialog();
					BaseToast.showToastNotRepeat(this, R.string.update_error,
							3000);
				}
			}
		}
		// Returning false lets the Handler also run its own handleMessage after this callback.
		return false;
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imgBack:
			finish();
			break;
		case R.id.submit://保存 小区地址信息
			saveAddressInfo();
			break;

		}
	}

	/**
	 * 根据名字写入集合或者字典
	 * 
	 * @param resArr
	 *            地址数据
	 * @param areaList
	 *            省/市/县名称列表
	 * @param areaMap
	 *            名称到代码的字典
	 */
	public void setListAndMap(JSONArray resArr, List<String> areaList,
			Map<String, String> areaMap) {
		// The list and map are emptied first, so a reload replaces the old entries instead of
		// appending to them.
		areaList.clear();
		areaMap.clear();
		areaList.add(DEFAULT_SELECTED);
		if (resArr != null && resArr.length() > 0) {
			for (int i = 0; i < resArr.length(); i++) {
				JSONObject obj;
				try {
					obj = resArr.getJSONObject(i);
					// "jc" is the shown name and "bm" the code. Entries lacking either field, or
					// failing to parse, are skipped without stopping the loop.
					if (obj.has("bm") && obj.has("jc")) {
						areaList.add(obj.getString("jc"));
						areaMap.put(obj.getString("jc"), obj.getString("bm"));// key:保存中文名,value:保存代码
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * 设置下拉列表当前选中内容
	 * 
	 * @param spinner
	 *            下拉列表
	 * @param value
	 *            要设置的值
	 * @param areaMap
	 *            名称到代码的字典
	 */
	public void setSpinnerItemSelectedByValue(Spinner spinner, String value, Map<String, String> areaMap) {
		String sprinterValue = "";		
		// Reverse lookup from code to displayed name, because the adapter holds names only.
		for ( Map.Entry<String, String> entry : areaMap.entrySet()) {
			if(entry.getValue().toString().equals(value)){
				sprinterValue = entry.getKey().toString();
				break;
			}
		}		
		
		SpinnerAdapter apsAdapter = spinner.getAdapter(); // 得到SpinnerAdapter对象
		int k = apsAdapter.getCount();
		for (int i = 0; i < k; i++) {
			if (sprinterValue.equals(apsAdapter.getItem(i).toString())) {
				// Passing animate = true still fires the level's OnItemSelectedListener, which
				// stores the code and loads the next level.
				spinner.setSelection(i, true);// 默认选中项
				break;
			}
		}
	}

	/**
	 * One instance is attached per spinner. It writes the chosen code into the activity and
	 * triggers the next level's load through getCityInfo.
	 */
	static class SpinnerItemSelectedListener implements AdapterView.OnItemSelectedListener {

		private int position;

		final TestSelectAddressActivity activity;

		/**
		 * 构造函数
		 * 
		 * @param position
		 *            传入spinner的位置：省级-->1 市级-->2 县级-->3
		 */
		SpinnerItemSelectedListener(TestSelectAddressActivity activity,int position) {
			super();
			this.activity = activity;
			this.position = position;
			
		}

		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int itemPosition,
				long id) {

			switch (position) {
			case 1: // 省级
				// Skips selections made before this level's data has arrived, such as the callback
				// for the initial placeholder-only list.
				if(activity.provinceMap.size()!=0){
					String str = activity.provinceAdapter.getItem(itemPosition);
					if(!DEFAULT_SELECTED.equals(str)){
					        activity.provinceCode = activity.provinceMap.get(str);
							activity.getCityInfo(55, activity.provinceMap.get(str));
					}else{
						activity.provinceCode = null;
					}
					
					// Resetting the children to the placeholder clears their codes through their
					// own listeners, but only when their position actually changes. The county list,
					// which only a new city reloads, drops the old province's counties.
					activity.citySpinner.setSelection(0);
					activity.countySpinner.setSelection(0);
					// Clearing the adapter also empties countyList. The list is refilled only when
					// a new city's counties arrive with message 55's follow-up request.
					activity.countyAdapter.clear();
					activity.countyAdapter.add(DEFAULT_SELECTED);
				}
				break;
			case 2: // 市级
				if(activity.cityMap.size()!=0){
					String str = activity.cityAdapter.getItem(itemPosition);
					if(!DEFAULT_SELECTED.equals(str)){
						activity.cityCode = activity.cityMap.get(str);
						activity.getCityInfo(56, activity.cityMap.get(str));
						
					}else{
						activity.cityCode = null;
					}
					// A new city invalidates the chosen county, so the county spinner returns to
					// the placeholder.
					activity.countySpinner.setSelection(0);
				}
				
				break;
			case 3: // 县级
				if(activity.countyMap.size()!=0){
					String str = activity.countyAdapter.getItem(itemPosition);
					if(!DEFAULT_SELECTED.equals(str)){
						activity.countyCode = activity.countyMap.get(str);
						activity.getCityInfo(57, activity.countyMap.get(str));
					}else{
						activity.countyCode = null;
					}
				}
			
				break;
			}
		} 

		@Override
		public void onNothingSelected(AdapterView<?> parent) {
		}

	}

}
