/*
 * Lets the signed-in user pick a five-level residence address (province, city, county, town,
 * community) plus free-text detail, and submit it. Each level's spinner is backed by a name list
 * and a name-to-code map. These are filled from a background request whose reply returns to the
 * main thread through handleMessage with a what value of 54 to 58. On open, the stored codes of
 * the local person record are replayed: each loaded level selects its stored entry, which fires
 * the selection listener and requests the next level, until the community level ends the replay.
 * Submitting sends the chosen codes to the server, and the local record is saved once a successful
 * reply is handled.
 */
package com.iflytek.BZMP.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.iflytek.BZMP.R;
import com.iflytek.BZMP.application.MPApplication;
import com.iflytek.BZMP.dao.PersonDao;
import com.iflytek.BZMP.domain.PersonVo;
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
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserSelectAddressActivity extends BaseActivity implements
		Handler.Callback {
	private static final String TAG = "UserSelectAddressActivity";
	/**
	 * Placeholder kept at index 0 of every list; selecting it clears that level's code, and it is
	 * stripped from the composed address text.
	 */
	private static final String DEFAULT_SELECTED = "请选择";
	/**
	 * Sent to the server in place of any level code or detail text left blank on submit.
	 */
	private static final String IS_NUll = "is_null";
	@ViewInject(id = R.id.img_back, listenerName = "onClick", methodName = "onClick")
	private ImageView imgBack;
	@ViewInject(id = R.id.submit, listenerName = "onClick", methodName = "onClick")
	private Button submit;
	@ViewInject(id = R.id.et_area)
	private TextView etArea;

	@ViewInject(id = R.id.imageLoading)
	private ImageView imageLoading;
	@ViewInject(id = R.id.rl_loading)
	private RelativeLayout relativeLading;
	
	@ViewInject(id = R.id.et_province)
	private Spinner provinceSpinner;
	@ViewInject(id = R.id.et_city)
	Spinner citySpinner;
	@ViewInject(id = R.id.et_district)
	Spinner countySpinner;
	@ViewInject(id = R.id.et_street)
	Spinner townSpinner;
	@ViewInject(id = R.id.et_neighbourhood)
	Spinner communitySpinner;
	
	//spinner值
	private List<String> provinceList;
	private List<String> cityList;
	private List<String> countyList;
	private List<String> townList;
	private List<String> communityList;
	
	
	//spinner适配器
	ArrayAdapter<String> provinceAdapter;
	ArrayAdapter<String> cityAdapter;
	ArrayAdapter<String> countyAdapter;
	ArrayAdapter<String> townAdapter;
	ArrayAdapter<String> communityAdapter;
	
	/**
	 * Per level, maps each displayed name to its code as filled by setListAndMap; a name seen
	 * twice keeps the last code, and an empty map marks a level not yet loaded, so the listener
	 * ignores its events.
	 */
	Map<String,String> provinceMap = new HashMap<String, String>();
	Map<String,String> cityMap = new HashMap<String, String>();
	Map<String,String> countyMap = new HashMap<String, String>();
	Map<String,String> townMap = new HashMap<String, String>();
	Map<String,String> communityMap = new HashMap<String, String>();
	
	/**
	 * Codes of the current selection per level: seeded from the stored person in loadAddressInfo,
	 * replaced as the user picks, and set to null when the placeholder is picked.
	 */
	String provinceCode = null;
	String cityCode = null;
	String countyCode = null;
	String townCode = null;
	String communityCode = null;
	
	
	MPApplication mpApplication;
	private PersonDao personDao;
	private PersonVo personVo;
	private String uid;
	/**
	 * True while the stored address is being replayed into the spinners; cleared only when the
	 * community list loads and a stored community code is present.
	 */
	private boolean isReadAddress = true;

	Handler handler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_select_address);
		// Created on the main thread, so replies posted from worker threads are handled there and
		// may touch views.
		handler = new Handler(this);
		mpApplication = (MPApplication) getApplication();
		
		// Lists must exist before setAdapter wraps them, because the adapters keep these same list
		// objects, which setListAndMap later refills in place.
		initList();
		setAdapter();
		
		personDao = new PersonDao(this);
		// Stored codes are read before the first request so that the province reply can preselect
		// the saved province.
		loadAddressInfo();
		
		
		//初始化省级信息
		getCityInfo(54, "1");

	}
	
	/*初始化list集合**/
	private void initList(){
		provinceList = new ArrayList<String>();
		provinceList.add(DEFAULT_SELECTED);

		cityList = new ArrayList<String>();
		cityList.add(DEFAULT_SELECTED);
		
		countyList = new ArrayList<String>();
		countyList.add(DEFAULT_SELECTED);

		townList = new ArrayList<String>();
		townList.add(DEFAULT_SELECTED);
		
		communityList = new ArrayList<String>();
		communityList.add(DEFAULT_SELECTED);
		
	}
	
	
	

	/*加载详细地址信息**/
	private void loadAddressInfo(){
		// Expects a stored person for this uid; its codes may be blank, and then that level is not
		// preselected.
		uid = mpApplication.getString(SysCode.SETTING_USER_UID);
		personVo = personDao.getFirstPerson(uid);
		provinceCode = personVo.getJzdsf();
		cityCode = personVo.getJzdds();
		countyCode = personVo.getJzdqx();
		townCode = personVo.getJzdjd();
		communityCode = personVo.getJzdcun();
		if (!StringUtils.isBlank(personVo.getDetailAddress())) {
			etArea.setText(personVo.getDetailAddress());
		}
	}
	
	
	
	/**
	 * Posts the parent code to the getProvinceAll endpoint on the app's executor and hands the raw
	 * body to the handler with what set to num. An empty body yields a result flagged false, which
	 * handleMessage ignores for level requests. Example: getCityInfo(55, provinceCode) fetches the
	 * cities of that province.
	 */
	public void getCityInfo(final int num, final String code) {
		mpApplication.getExecutorService().submit(new Runnable() {
			@Override
			public void run() {
				Map<String, String> params = new HashMap<String, String>();
				params.put("id", code);
				String url = mpApplication.getString("getProvinceAll");
				HttpUtils httpUtils = new HttpUtils();
				String result = httpUtils.doPostRequest(url, params);
				SoapResult soapResult = new SoapResult();
				if (!StringUtils.isEmpty(result)) {
					soapResult.setData(result);
					soapResult.setFlag(true);
				} else {
					soapResult.setFlag(false);
				}
				Message mmMsg = new Message();
				mmMsg.what = num;
				mmMsg.obj = soapResult;
				handler.sendMessage(mmMsg);
			}
		});

	}
	
	
	

	@Override
	public boolean handleMessage(Message msg) {
		// A what of 14 is treated as the submit reply: on success the stored person is deleted by
		// login name and the edited copy is saved with a null id, then the overlay is hidden and
		// the screen closes.
		if (msg.obj != null) {
			SoapResult soapResult = (SoapResult) msg.obj;
			if (soapResult.isFlag()) {
				if (msg.what == 14) {
					personDao.deletePersonByName(personVo.getLoginname());
					personVo.setId(null);
					personDao.saveOrUpdatePerson(personVo);
					disMissDialog();
					finish();
				}
				// A body that is not a JSON array leaves jsonArry null, and setListAndMap then
				// keeps just the placeholder.
				JSONArray jsonArry = null;
				try {
					jsonArry = new JSONArray(soapResult.getData());
				} catch (JSONException e) {
					e.printStackTrace();
				}
				switch (msg.what) {
				//获取省数据
				case 54:
					setListAndMap(jsonArry, provinceList, provinceMap);
					provinceAdapter.notifyDataSetChanged();
					// Preselecting fires the province listener, which requests cities; this is how
					// the stored address cascades level by level.
					if (isReadAddress && !StringUtils.isBlank(provinceCode)) {
						setSpinnerItemSelectedByValue(provinceSpinner, provinceCode, provinceMap);
					}
					break;
				//获取市数据
				case 55:
					setListAndMap(jsonArry, cityList, cityMap);
					cityAdapter.notifyDataSetChanged();
					if (isReadAddress && !StringUtils.isBlank(cityCode)) {
						setSpinnerItemSelectedByValue(citySpinner, cityCode, cityMap);
					}
					break;
				//获取区县数据	
				case 56:
					setListAndMap(jsonArry, countyList, countyMap);
					countyAdapter.notifyDataSetChanged();
					if (isReadAddress && !StringUtils.isBlank(countyCode)) {
						setSpinnerItemSelectedByValue(countySpinner, countyCode, countyMap);
					}
					break;
				//获取街道数据	
				case 57:
					setListAndMap(jsonArry, townList, townMap);
					townAdapter.notifyDataSetChanged();
					if (isReadAddress && !StringUtils.isBlank(townCode)) {
						setSpinnerItemSelectedByValue(townSpinner, townCode, townMap);
					}
					break;
				//获取社区数据	
				case 58:
					setListAndMap(jsonArry, communityList, communityMap);
					communityAdapter.notifyDataSetChanged();
					if (isReadAddress && !StringUtils.isBlank(communityCode)) {
						setSpinnerItemSelectedByValue(communitySpinner, communityCode, communityMap);
						isReadAddress = false;
					}
					break;
				}

			} else {
				// A failed level request is silent; only a failed submit hides the overlay and
				// shows a toast.
				if (msg.what == 14) {
					disMissDialog();
					BaseToast.showToastNotRepeat(this, R.string.update_user_failure, 3 * 1000);
				}
			}
		}
		return false;
	}

	public void onClick(View v) {
		switch (v.getId()) {
		// 提交
		case R.id.submit:
			saveAddressInfo();
			break;
		
			
		// 返回
		case R.id.img_back:
			finish();
			break;
		}

	}

	/**
	 * Builds a changeUser request in which blank lower levels and blank detail become the is_null
	 * marker. It sends the request through KsoapTrans with this handler and shows the loading
	 * overlay, which handleMessage hides later.
	 */
	private void saveAddressInfo(){
		// Province is the only required level; lower levels may stay unselected. A stored code
		// counts only once its list has loaded and shows it.
		if (StringUtils.isBlank(provinceCode) || provinceSpinner.getSelectedItemPosition() == 0) {
			BaseToast.showToastNotRepeat(UserSelectAddressActivity.this,
					R.string.hint_address, 5 * 1000);
			return;
		}
		// Line breaks are removed from the detail text before it is stored or sent.
		String area = etArea.getText().toString().replaceAll("\n", "");
		
		personVo.setDetailAddress(area);
		// Concatenates the shown names of all five spinners and the detail, then removes every
		// placeholder; e.g. A, B, placeholder, placeholder, placeholder with detail X give ABX.
		final String address = (provinceSpinner.getSelectedItem().toString()
				+ citySpinner.getSelectedItem().toString()
				+ countySpinner.getSelectedItem().toString() 
				+ townSpinner.getSelectedItem().toString() 
				+ communitySpinner.getSelectedItem().toString() 
				+ area).replaceAll(DEFAULT_SELECTED, "");
		Gson gson = new Gson();
		// A fresh object carries only objectId and the address fields, so the JSON sent holds just
		// these values.
		PersonVo user = new PersonVo();
		user.setObjectId(personVo.getObjectId());
		user.setJzdsf(provinceCode);
		user.setJzdds(IS_NUll);
		user.setJzdqx(IS_NUll);
		user.setJzdjd(IS_NUll);
		user.setJzdcun(IS_NUll);
		if(!StringUtils.isBlank(cityCode)){
			user.setJzdds(cityCode);
		}
		if(!StringUtils.isBlank(countyCode)){
			user.setJzdqx(countyCode);
		}
		if(!StringUtils.isBlank(townCode)){
			user.setJzdjd(townCode);
		}
		if(!StringUtils.isBlank(communityCode)){
			user.setJzdcun(communityCode);
		}
		
		user.setAddress(address);
		if (StringUtils.isBlank(area)) {
			user.setDetailAddress(IS_NUll);
		} else {
			user.setDetailAddress(area);
		}
	
		Map<String, String> content = new HashMap<String, String>();
		JsonObject params = new JsonObject();
		// The user object is serialized to a string inside params, and params is serialized again
		// inside the data field, so the payload nests JSON strings before CommUtil.jsonPaser wraps
		// it under User.
		params.addProperty("UserType", "1");
		params.addProperty("UseMsg", gson.toJson(user));

		JsonObject returnDataJson = new JsonObject();
		returnDataJson.addProperty("method", "changeUser");
		returnDataJson.addProperty("data", gson.toJson(params));
		content.put("content",CommUtil.jsonPaser("User", returnDataJson.toString()));
		new KsoapTrans(handler, mpApplication.getString("sendFunction"),
				mpApplication.getString("server"), content,
				UserSelectAddressActivity.this).setUserMsg();
		showDialog();
		// The in-memory person is updated right after sending and reaches the database only when a
		// successful submit reply is handled; blank lower codes stay as they are here rather than
		// becoming is_null.
		personVo.setDetailAddress(area);
		personVo.setAddress(address);
		personVo.setJzdsf(provinceCode);
		personVo.setJzdds(cityCode);
		personVo.setJzdqx(countyCode);
		personVo.setJzdjd(townCode);
		personVo.setJzdcun(communityCode);
		
	}
	
	/**
	 * Each spinner gets a listener tagged with its level 1 to 5, which fixes the request code it
	 * sends (level + 54, e.g. level 2 requests 56) and which lower spinners it resets.
	 */
	private void setAdapter(){
		provinceAdapter = new ArrayAdapter<String>(this,
				R.layout.simple_spinner_dropdown_item, provinceList);
		provinceSpinner.setAdapter(provinceAdapter);
		provinceSpinner.setOnItemSelectedListener(new SpinnerItemSelectedListener(1));
		
		
		cityAdapter = new ArrayAdapter<String>(this,
				R.layout.simple_spinner_dropdown_item, cityList);
		citySpinner.setAdapter(cityAdapter);
		citySpinner.setOnItemSelectedListener(new SpinnerItemSelectedListener(2));

		countyAdapter = new ArrayAdapter<String>(this,
				R.layout.simple_spinner_dropdown_item, countyList);
		countySpinner.setAdapter(countyAdapter);
		countySpinner.setOnItemSelectedListener(new SpinnerItemSelectedListener(3));

		townAdapter = new ArrayAdapter<String>(this,
				R.layout.simple_spinner_dropdown_item, townList);
		townSpinner.setAdapter(townAdapter);
		townSpinner.setOnItemSelectedListener(new SpinnerItemSelectedListener(4));
		
		
        communityAdapter = new ArrayAdapter<String>(this,
				R.layout.simple_spinner_dropdown_item, communityList);
		communitySpinner.setAdapter(communityAdapter);
		communitySpinner.setOnItemSelectedListener(new SpinnerItemSelectedListener(5));
	}
	
	/**
	 * Handles a pick on one level: records the code of the picked name, requests the next level,
	 * and returns the lower spinners to the placeholder.
	 */
	class SpinnerItemSelectedListener implements OnItemSelectedListener{
		private int level;
		SpinnerItemSelectedListener(int level) {
			this.level = level;
		}
		@Override
		public void onItemSelected(AdapterView<?> arg0, View arg1, int index,
				long arg3) {
			switch (level) {
			case 1:
				// An empty map means the list has not loaded yet, so events fired before the first
				// reply, such as the one when the adapter is attached, are ignored.
				if(provinceMap.size() != 0){
					String name = provinceAdapter.getItem(index);
					if (!DEFAULT_SELECTED.equals(name)) {
						provinceCode = provinceMap.get(name);
						getCityInfo(55, provinceMap.get(name));
					} else {
						provinceCode = null;
					}
					// Choosing a province returns every lower spinner to the placeholder. The city
					// list keeps its old entries until the new list arrives; the lists below it,
					// which only a new city reloads, drop the old province's entries.
					citySpinner.setSelection(0);
					countySpinner.setSelection(0);
					townSpinner.setSelection(0);
					communitySpinner.setSelection(0);
					countyAdapter.clear();
					countyAdapter.add(DEFAULT_SELECTED);
					townAdapter.clear();
					townAdapter.add(DEFAULT_SELECTED);
					communityAdapter.clear();
					communityAdapter.add(DEFAULT_SELECTED);
				}
				
				break;
			case 2:
				// Lower selections return to the placeholder, but their lists are replaced only
				// when the next reply arrives.
				if(cityMap.size() != 0){
					String name = cityAdapter.getItem(index);
					if (!DEFAULT_SELECTED.equals(name)) {
						cityCode = cityMap.get(name);
						getCityInfo(56, cityMap.get(name));
					} else {
						cityCode = null;
					}
					countySpinner.setSelection(0);
					townSpinner.setSelection(0);
					communitySpinner.setSelection(0);
				}
				
				break;
			case 3:
				if(countyMap.size()!=0){
					String name = countyAdapter.getItem(index);
					if (!DEFAULT_SELECTED.equals(name)) {
						countyCode = countyMap.get(name);
						getCityInfo(57, countyMap.get(name));
					} else {
						countyCode = null;
					}
					townSpinner.setSelection(0);
					communitySpinner.setSelection(0);
				}
				
				
				break;
				
			case 4:
				if(townMap.size() != 0){
					String name = townAdapter.getItem(index);
					if (!DEFAULT_SELECTED.equals(name)) {
						townCode = townMap.get(name);
						getCityInfo(58, townMap.get(name));
					} else {
						townCode = null;
					}
					communitySpinner.setSelection(0);
				}
				
				break;
				
			case 5:
				// The last level requests nothing; it only records the community code.
				if(communityMap.size() != 0){
					String name = communityAdapter.getItem(index);
					if (!DEFAULT_SELECTED.equals(name)) {
						communityCode = communityMap.get(name);
					} else {
						communityCode = null;
					}
				}
				
				break;

			}

		}

		@Override
		public void onNothingSelected(AdapterView<?> arg0) {
			
		}
		
	}

	/**
	 * Rebuilds a level's list and map in place: the placeholder first, then each object's jc as
	 * the shown name, mapped to its bm code. Objects missing either key or failing to parse are
	 * skipped, and a null or empty array leaves just the placeholder. Callers must notify the
	 * adapter afterwards.
	 */
	public void setListAndMap(JSONArray jsonArry,List<String> codeList, Map<String,String> codeMap) {
		codeList.clear();
		codeMap.clear();
		codeList.add(DEFAULT_SELECTED);
		if(jsonArry != null){
			if(jsonArry.length() > 0){
				for (int i = 0; i < jsonArry.length(); i++) {
					try {
						JSONObject jsonObject = jsonArry.getJSONObject(i);
						if(jsonObject.has("bm") && jsonObject.has("jc")){
							codeList.add(jsonObject.getString("jc"));
							codeMap.put(jsonObject.getString("jc"), jsonObject.getString("bm"));
							
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		}
	}

	/**
	 * Hides the loading overlay and stops its animation; pairs with showDialog.
	 */
	private void disMissDialog(){
		relativeLading.setVisibility(View.GONE);
		imageLoading.clearAnimation();
	}
	
	private void showDialog(){
		relativeLading.setVisibility(View.VISIBLE);
		Animation rotate = AnimationUtils.loadAnimation(this, R.anim.loading);
		imageLoading.setAnimation(rotate);
	}
	
	
	/**
	 * Finds the name whose value equals code (the first match in map order), then selects that
	 * name's position in the spinner, which also fires its listener. If no code matches, name
	 * stays empty and only an entry with empty text could be selected.
	 */
	public void setSpinnerItemSelectedByValue(Spinner spinner,String code,Map<String,String>  map){
		Iterator<Entry<String, String>> iter = map.entrySet().iterator();
		String name="";
		while (iter.hasNext()) {
			Entry<String, String> entry = iter.next();
			String editCode = entry.getValue();
			if(editCode.equals(code)){
				name = entry.getKey();
				break;
			}
		}
		
			SpinnerAdapter apsAdapter = spinner.getAdapter();
			int k = apsAdapter.getCount();
			for (int i = 0; i < k; i++) {
				if (name.equals(apsAdapter.getItem(i).toString())) {
					spinner.setSelection(i, true);// 默认选中项 
					break;
				}
			}
		
	}
	
}
