/*
 * Downloads matter lists, dictionary entries and weather into local storage, chaining each step
 * through the handler mHandler so that versions and timestamps kept in the application's string
 * store decide what is asked for next. downloadData posts a form with the stored matter time,
 * saves the reply on a worker thread, then sends what 52, which asks for the dictionary. A
 * dictionary reply handled as what 5 is saved and followed by a weather request, whose reply,
 * handled as what 3, ends the chain by calling the finish listener. downloadNewData and
 * readFromAssets take a variant path that sends a fixed update time and starts the dictionary
 * request without waiting for the save.
 */
package com.iflytek.BZMP.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.iflytek.BZMP.application.MPApplication;
import com.iflytek.BZMP.dao.MatterDao;
import com.iflytek.BZMP.dao.ZDDao;
import com.iflytek.BZMP.domain.MatterVo;
import com.iflytek.BZMP.domain.MessageInfo;
import com.iflytek.BZMP.domain.ZDVo;
import com.iflytek.BZMP.net.KsoapTrans;
import com.iflytek.android.framework.toast.BaseToast;
import com.iflytek.android.framework.util.StringUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

/**
 * 手机端数据下载
 */
public class DownDataUtil {
	// 申明一个监听
	DownloadDataFinishListener listener;
	private final String TAG = "DownDataUtil";
	/**
	 * Parameters for the latest SOAP call; getWeatherInfo and getZDFromWeb each replace it with a
	 * fresh map holding one "content" entry.
	 */
	private Map<String, String> map = new HashMap<String, String>();

	/**
	 * Built with the no-argument Handler constructor, so it binds to the looper of the thread that
	 * constructs DownDataUtil; that thread must have a looper, and every case below runs on it
	 * while worker threads only send messages here.
	 */
	@SuppressLint("HandlerLeak")
	Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			// Each what code is one step of a chain, for example 53 (save on worker) then 52
			// (dictionary request) then 5 (save dictionary, ask weather) then 3 (store weather,
			// finish).
			switch (msg.what) {
			// 获取字典表
			case 5:
				Log.d(TAG, "本地字典版本号：" + ap.getString("zd_version", "0"));
				// saveZd runs to completion on this thread before the weather request, and
				// swallows its own errors, so weather is requested even when the dictionary save
				// fails.
				saveZd(msg);
				getWeatherInfo();
				break;
			// 获取所有事项
			case 6:
				SoapResult matterResult = (SoapResult) msg.obj;
				// The list save goes to a worker, which sends 52 afterwards, so the dictionary
				// request starts only after the save has ended.
				new Thread(new SavaMatterThread(matterResult))
						.start();
				break;
			// 获取企业事项
			case 7:
				Log.d(TAG, "本地企业办事项版本号：" + ap.getString("enterprise_matter_version", "0"));
				saveEnterpriseMatter(msg);
				getWeatherInfo();
				break;
			// 获取天气信息
			case 3:
				Log.d(TAG, "获取天气信息");
				SoapResult returnResult = (SoapResult) msg.obj;
				if(returnResult.isFlag()){
					String weatherJson = returnResult.getData();
					Log.d(TAG, "weatherJson="+weatherJson);
					if(weatherJson!=null&&weatherJson.length()>0){
						JsonObject  cityInfoJJ=null;
						try{
							cityInfoJJ=new Gson().fromJson(weatherJson, JsonObject.class);
							// JsonElement.toString keeps the JSON quotes, which replaceAll strips:
							// the element "\"25\"" is stored as 25. A missing key makes get return
							// null and throws into the catch, leaving the keys already stored in
							// place.
							ap.setString("cityName", cityInfoJJ.get("cityName").toString().replaceAll("\"", ""));
							ap.setString("temp", cityInfoJJ.get("temp").toString().replaceAll("\"", ""));
							ap.setString("state", cityInfoJJ.get("state").toString().replaceAll("\"", ""));
							ap.setString("iconUrl", cityInfoJJ.get("iconUrl").toString().replaceAll("\"", ""));
						}catch (Exception e) {
							e.printStackTrace();
						}
					}
				}else{
					Log.d(TAG, "errorInfo="+returnResult.getErrorName());
				}
				//下载完成后调用监听
				if (listener != null) {
					listener.finish();
				}
				
				break;
			case 41:
				// readFromAssets sends 41 after the asset file is processed, whether or not that
				// worked.
				getAllMatterBeteenNew();
				break;
			// 保存所有数据(新）
			case 67:
				// Unlike case 53, the dictionary request starts at once, in parallel with the
				// save, and the save worker sends no follow-up message.
				String matter = msg.obj.toString();
				new Thread(new SavaMatterThreadBetween(matter))
						.start();
				// 获取字典
				getZDFromWeb();
				break;
			// Sent by the SavaMatterThread and SavaMatterThreadNew workers once their save ends.
			case 52:
				getZDFromWeb();
				break;
			case 89:
				getZDFromWeb();
				break;
			// 保存所有数据(新）
			case 53:
				String result = msg.obj.toString();
				new Thread(new SavaMatterThreadNew(result))
						.start();
				break;
			}
		};
	};

	Context context;

	private ZDDao zdDao;
	private MatterDao matterDao;

	MPApplication ap;
	private String cityCode;

	/**
	 * The context must be an Activity or the cast below throws. cityCode is read once here, so
	 * weather requests from this instance keep that value.
	 */
	public DownDataUtil(Context context) {
		super();
		this.context = context;
		zdDao = new ZDDao(this.context);
		matterDao = new MatterDao(this.context);
		ap = (MPApplication) ((Activity) this.context).getApplication();
		cityCode = ap.getString("cityCode");
	}

	/**
	 * 注册 下载数据 完成监听
	 * @param listener
	 */
	public void setFinishListener(DownloadDataFinishListener listener) {
		this.listener = listener;
	}

	public void downloadData() {
		getAllMatterNew();
	}

	/**
	 * 下载最新数据
	 */
	public void downloadNewData() {
		getAllMatterBeteenNew();

	}

	/**
	 * Sends SysCode.ALLMATER_UPDATE_TIME rather than the stored matter time, so every call asks
	 * for changes since the same fixed point; the body comes back as what 67.
	 */
	final void getAllMatterBeteenNew() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				String result = getAllMatterFromHttp(
						ap.getString("matterGetList"),
						SysCode.ALLMATER_UPDATE_TIME, SysCode.ANDROID_KEY);
				Message msg = new Message();
				msg.what = 67;
				msg.obj = result;
				mHandler.sendMessage(msg);
			}
		}).start();
	}

	/**
	 * Blocks on the network, so callers run it on worker threads. Returns the body, or "" when the
	 * status is not 200, the entity is null or the request throws; callers treat a blank result as
	 * nothing to save.
	 */
	final String getAllMatterFromHttp(String url, String oldTime, String skey) {
		HttpPost request;
		String result = "";
		HttpClient httpclient = new DefaultHttpClient();
		request = new HttpPost(url);
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("updateTime", oldTime));
		params.add(new BasicNameValuePair("sysCode", skey));
		try {
			request.setEntity(new UrlEncodedFormEntity(params));
			HttpResponse httpResponse = httpclient.execute(request);
			if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				HttpEntity entity = httpResponse.getEntity();
				if (entity != null) {
					InputStream inputStream = entity.getContent();
					InputStreamReader inputStreamReader = new InputStreamReader(
							inputStream);
					BufferedReader reader = new BufferedReader(
							inputStreamReader);
					StringBuffer sb = new StringBuffer("");
					String line = "";
					// readLine drops line terminators, so the lines of the body are joined with
					// nothing between them.
					while ((line = reader.readLine()) != null) {
						sb.append(line);
					}
					result = sb.toString();
					return result;
				}
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 从平台获取所有的办事项(新）
	 */
	private void getAllMatterNew() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				// The stored matter_time_key, DEFAULT_TIME before any successful save, is sent so
				// the server can limit the reply to changes since then.
				String time = ap.getString("matter_time_key",
						SysCode.DEFAULT_TIME);
				String result = getAllMatterFromHttp(
						ap.getString("matterGetList"), time,
						SysCode.ANDROID_KEY);
				Message msg = new Message();
				msg.what = 53;
				msg.obj = result;
				mHandler.sendMessage(msg);
			}
		}).start();
	}
	
	/**
	 * The request content is a MessageInfo JSON of type "Weather" carrying cityCode; KsoapTrans is
	 * given mHandler, and case 3 handles weather replies.
	 */
	final void getWeatherInfo(){		
		Log.d("WelcomeActivity", "getWeatherInfo");
		//获取天气信息
		MessageInfo messageInfo = new MessageInfo();
		messageInfo.setType("Weather");
		messageInfo.setData(cityCode);
		map = new HashMap<String, String>();
		map.put("content", new Gson().toJson(messageInfo, MessageInfo.class));
		new KsoapTrans(mHandler, ap.getString("getFunction"),
		ap.getString("server"), map, context).getCityInfo();		
	}

	/**
	 * 保存办事项，根据时间，是插入还是更新
	 * 
	 * @param json
	 */
	final void savaAllMatterNew(String json) {
		// Runs on a worker thread. A body carrying a returnFlag key is skipped whole.
		try {
			JsonParser parser = new JsonParser();
			JsonObject jsonObj = parser.parse(json).getAsJsonObject();
			if (!jsonObj.has("returnFlag")) {
				String currentTime = jsonObj.get("currentTime").getAsString();
				String localTime = ap.getString("matter_time_key",
						SysCode.DEFAULT_TIME);
				String matter = jsonObj.get("Matter").toString();
				Gson gson = new Gson();
				List<MatterVo> listVoInf = gson.fromJson(matter,
						new TypeToken<List<MatterVo>>() {
						}.getType());
				if (listVoInf != null && listVoInf.size() > 0) {
					Log.d(TAG, "得到办事项，长度是：" + listVoInf.size());
					// While the stored time is still DEFAULT_TIME the list is inserted with
					// saveList and the time advances only if that returns true; e.g. currentTime
					// "T1" is stored, and the next getAllMatterNew sends T1. Otherwise rows are
					// merged with saveOrUpdateList.
					if (SysCode.DEFAULT_TIME.equals(localTime)) {
						boolean isUpdate = matterDao.saveList(listVoInf);
						Log.d(TAG, "插入办事项结果：:;isUpdate:" + isUpdate);
						if (isUpdate) {
							ap.setString("matter_time_key", currentTime);
						}
					} else {
						// In this branch the time is stored before saveOrUpdateList runs and its
						// result is not read, so the next request starts from currentTime whatever
						// the merge did.
						ap.setString("matter_time_key", currentTime);
						matterDao.saveOrUpdateList(listVoInf);
					}
				} else {
					Log.d(TAG, "得到个人办事项为空");
				}
			}
		} catch (Exception e) {
			// A body that is no JSON, or lacks currentTime or Matter, stores nothing.
			e.printStackTrace();
		}
	}

	/**
	 * 保存办事项，根据服务器的时间，是插入还是更新
	 *
	 *            soapResult
	 */
	final void saveAllMatter(SoapResult soapResult) {
		// Applies the same first-load rule as savaAllMatterNew to a SoapResult, but stores the
		// time after saveOrUpdateList; an empty or null list leaves both table and time unchanged.
		try {
			if (soapResult.isFlag()) {
				Log.d(TAG, "查找办事项返回成功");
				String data = soapResult.getData();
				if (!StringUtils.isBlank(data)) {
					Log.d(TAG, "办事项有值");
					JsonParser parser = new JsonParser();
					JsonObject jsonObj = parser.parse(data).getAsJsonObject();
					String currentTime = jsonObj.get("currentTime")
							.getAsString();
					String localTime = ap.getString("matter_time_key",
							SysCode.DEFAULT_TIME);
					
					Log.d(TAG, "本地保存的办事项时间：" + localTime);
					Log.d(TAG, "后台返回的办事项时间：" + currentTime);

					String matter = jsonObj.get("Matter").toString();
					Log.d(TAG, "Matter:" + matter);
					Gson gson = new Gson();
					List<MatterVo> listVoInf = gson.fromJson(matter,
							new TypeToken<List<MatterVo>>() {
							}.getType());

					if (listVoInf != null && listVoInf.size() > 0) {
						Log.d(TAG, "得到办事项，长度是：" + listVoInf.size());
						if (SysCode.DEFAULT_TIME.equals(localTime)) {
							boolean isUpdate = matterDao.saveList(listVoInf);
							Log.d(TAG, "插入办事项结果：:;isUpdate:" + isUpdate);
							if (isUpdate) {
								ap.setString("matter_time_key", currentTime);
							}
						} else {
							matterDao.saveOrUpdateList(listVoInf);
							ap.setString("matter_time_key", currentTime);
						}
					} else {
						Log.d(TAG, "得到个人办事项为空");
					}
				} else {
					Log.d(TAG, "个人办事项没有值");
				}
			} else {
				Log.d(TAG, "查找个人办事项返回失败：" + soapResult.getErrorName());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 保存企业办事项
	 * 
	 * @param msg
	 */
	final void saveEnterpriseMatter(Message msg) {
		// Runs on the handler thread. A reply lacking versionCode or Matter throws before the
		// delete, so the table and the stored version stay as they were.
		try {
			SoapResult soapResult = (SoapResult) msg.obj;
			if (soapResult.isFlag()) {
				Log.d(TAG, "查找企业办事项返回成功");
				String data = soapResult.getData();
				Log.d(TAG, "data:" + data);
				if (!StringUtils.isBlank(data)) {
					Log.d(TAG, "企业办事项有值");
					JsonParser parser = new JsonParser();
					JsonObject jsonObj = parser.parse(data).getAsJsonObject();
					String versionCode = jsonObj.get("versionCode")
							.getAsString();
					Log.d(TAG, "企业办事项版本号：" + versionCode);
					String matter = jsonObj.get("Matter").toString();

					Gson gson = new Gson();
					List<MatterVo> listVoInf = gson.fromJson(matter,
							new TypeToken<List<MatterVo>>() {
							}.getType());

					if (listVoInf != null) {
						Log.d(TAG, "得到企业办事项，长度是：" + listVoInf.size());
						// Every type "2" row is deleted before saving, so an empty list from the
						// server clears them all. The version advances when that list is saved (or
						// empty), so a failed save keeps the old version.
						boolean isDelete = matterDao.deleteMatterByType("2");// 企业办事项
						boolean isUpdate = matterDao.saveList(listVoInf);
						Log.d(TAG, "更新企业办事项结果：" + "isDelete:" + isDelete
								+ ";isUpdate:" + isUpdate);
						if (isUpdate || listVoInf.size() == 0) {
							ap.setString("enterprise_matter_version", versionCode);
						}
					} else {
						Log.d(TAG, "得到企业办事项为空");
					}
				} else {
					Log.d(TAG, "企业办事项没有值");
				}
			} else {
				Log.d(TAG, "查找企业办事项返回失败：" + soapResult.getErrorName());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 保存字典
	 * 
	 * @param msg
	 */
	final void saveZd(Message msg) {
		// Replaces the whole dictionary: every row is deleted, then the list is saved. zd_version
		// advances only when saveOrUpdateZD returns true, so after a failed save the next
		// getZDFromWeb sends the old version again; an empty list still clears the table.
		try {
			SoapResult soapResult = (SoapResult) msg.obj;
			if (soapResult.isFlag()) {
				Log.d(TAG, "查找字典返回成功");
				String data = soapResult.getData();
				Log.d(TAG, "data:" + data);
				if (!StringUtils.isBlank(data)) {
					Log.d(TAG, "字典项有值");
					JsonParser parser = new JsonParser();
					JsonObject jsonObj = parser.parse(data).getAsJsonObject();
					String versionCode = jsonObj.get("versionCode")
							.getAsString();
					Log.d(TAG, "字典项版本号：" + versionCode);
					String ZD = jsonObj.get("ZD").toString();

					Gson gson = new Gson();
					List<ZDVo> listVoInf = gson.fromJson(ZD,
							new TypeToken<List<ZDVo>>() {
							}.getType());

					if (listVoInf != null) {
						Log.d(TAG, "得到字典项，长度是：" + listVoInf.size());
						boolean isDelete = zdDao.deleteZD();
						boolean isUpdate = zdDao.saveOrUpdateZD(listVoInf);
						Log.d(TAG, "更新字典表结果：" + "isDelete:" + isDelete
								+ ";isUpdate:" + isUpdate);
						if (isUpdate) {
							ap.setString("zd_version", versionCode);
						}
					} else {
						Log.d(TAG, "得到字典项为空");
					}
				} else {
					Log.d(TAG, "字典项没有值");
				}

			} else {
				Log.d(TAG, "查找字典返回失败：" + soapResult.getErrorName());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void showToast(final String text) {
		// Posting to mHandler lets worker threads call this, since the toast is shown on the
		// handler's thread.
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				BaseToast.showToastNotRepeat(context, text, 10000);
			}
		});

	}

	/** 获取字典 */
	public void getZDFromWeb() {
		// 向平台提交字典信息
		String data = ap.getString("zd_version", "0");
		// The stored zd_version, "0" before any dictionary is saved, goes out as data so the
		// server can compare it with its own version.
		map = new HashMap<String, String>();
		// 创建字典待提交内容
		JsonObject jsonObj = new JsonObject();
		jsonObj.addProperty("method", "getDictionarys");
		jsonObj.addProperty("data", data);

		map.put("content", CommUtil.jsonPaser("Matter", jsonObj.toString()));
		new KsoapTrans(mHandler, ap.getString("getFunction"),
				ap.getString("server"), map, context).getZD();
	}

	/**
	 * 读取本地文件的内容
	 */
	public void readFromAssets() {
		// Lines are joined with "\n", then parsed and saved on the worker; the finally block sends
		// 41 either way, so the network update in getAllMatterBeteenNew always follows.
		final StringBuffer resultString = new StringBuffer("");
		Thread thread = new Thread(new Runnable() {

			@Override
			public void run() {
				InputStream is = null;
				InputStreamReader isr = null;
				try {
					// 根据获取的资源管理器通过流的形式读取你的asset文本
					is = context.getAssets().open("allmater.txt");
					// isr读取资源文件
					isr = new InputStreamReader(is);

					BufferedReader resultReader = new BufferedReader(isr);
					String readline = "";
					while ((readline = resultReader.readLine()) != null) {
						resultString.append(readline);
						resultString.append("\n");
					}
					saveMatterFromReadFile(resultString.toString());
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					try {
						if (is != null) {
							is.close();
						}
						if (isr != null) {
							isr.close();
						}
					} catch (IOException e) {
						e.printStackTrace();
					}
					Message msg = new Message();
					msg.what = 41;
					mHandler.sendMessage(msg);
				}

			}
		});

		thread.start();

	}

	/** 保存从文件读取到的数据 */
	public void saveMatterFromReadFile(String matter) {
		// Has no catch of its own, so malformed JSON throws to the caller; readFromAssets catches
		// it. The stored time comes from updateTimeFromHttp, not from the file, and follows the
		// same first-load rule as the other matter saves.
		if (!StringUtils.isBlank(matter)) {
			String currentTime = ap.getString("updateTimeFromHttp");
			String localTime = ap.getString("matter_time_key",
					SysCode.DEFAULT_TIME);
			Gson gson = new Gson();
			List<MatterVo> listVoInf = gson.fromJson(matter,
					new TypeToken<List<MatterVo>>() {
					}.getType());

			if (listVoInf != null && listVoInf.size() > 0) {
				Log.d(TAG, "得到办事项，长度是：" + listVoInf.size());
				if (SysCode.DEFAULT_TIME.equals(localTime)) {
					boolean isUpdate = matterDao.saveList(listVoInf);
					Log.d(TAG, "插入办事项结果：:;isUpdate:" + isUpdate);
					if (isUpdate) {
						ap.setString("matter_time_key", currentTime);
					}
				} else {
					matterDao.saveOrUpdateList(listVoInf);
					ap.setString("matter_time_key", currentTime);
				}
			} else {
				Log.d(TAG, "得到个人办事项为空");
			}
		} else {
			Log.d(TAG, "个人办事项没有值");
		}
	}

	//下载数据完成监听支持回调方法
	public interface DownloadDataFinishListener {
		/**
		 * Called on the handler thread once the weather reply has been handled.
		 */
		public void finish();
	}

	/**
	 * Worker for what 6: saves the SOAP matter list, then sends 52 to request the dictionary.
	 */
	class SavaMatterThread implements Runnable {
		private SoapResult result;

		public SavaMatterThread(SoapResult result) {
			super();
			this.result = result;
		}

		@Override
		public void run() {
			saveAllMatter(result);
			mHandler.sendEmptyMessage(52);
		}
	}

	/**
	 * Worker for what 67: skips a blank body and sends no message, because case 67 has already
	 * requested the dictionary.
	 */
	class SavaMatterThreadBetween implements Runnable {
		private String result;

		public SavaMatterThreadBetween(String result) {
			super();
			this.result = result;
		}

		@Override
		public void run() {
			if (!StringUtils.isBlank(result))
				savaAllMatterNew(result);
		}
	}

	/**
	 * Worker for what 53: 52 is sent even when the body was blank or the save failed, so the chain
	 * always moves on to the dictionary.
	 */
	class SavaMatterThreadNew implements Runnable {
		private String result;

		public SavaMatterThreadNew(String result) {
			super();
			this.result = result;
		}

		@Override
		public void run() {
			if (!StringUtils.isBlank(result))
				savaAllMatterNew(result);
			mHandler.sendEmptyMessage(52);
		}
	}

}
