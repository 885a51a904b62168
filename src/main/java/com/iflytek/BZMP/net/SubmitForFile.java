/*
 * Submits a matter with file materials through KsoapTrans and packs the outcome into a Message
 * that the caller must dispatch itself. submitInformation checks the files, sends bdSubmit, and
 * takes the project guid from its reply. It then sends one materialSubmit per file while each call
 * succeeds. call wraps every method name and data string through CommUtil.jsonPaser and sends it
 * with sendGTMsg.
 */
package com.iflytek.BZMP.net;

import android.os.Handler;
import android.os.Message;

import com.google.gson.JsonObject;
import com.iflytek.BZMP.activity.WorkActivity;
import com.iflytek.BZMP.application.MPApplication;
import com.iflytek.BZMP.utils.AesCBCEncrypt;
import com.iflytek.BZMP.utils.CommUtil;
import com.iflytek.BZMP.utils.DateUtils;
import com.iflytek.BZMP.utils.SoapResult;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 事项提交（附件方式）：先提交申请（User.bdSubmit）取得项目编号，再逐个提交材料文件
 * （User.materialSubmit）。在调用者的线程上执行。
 */
public class SubmitForFile extends KsoapTrans {

	private SubmitForFile(Handler handler, String function, String url) {
		super(handler, function, url, null, MPApplication.getInstance());
	}

	public static SubmitForFile getInstance(Handler handler, String function, String url) {
		return new SubmitForFile(handler, function, url);
	}

	/**
	 * @param array 材料文件 [{url: 本地路径, name: 材料名称}]
	 * @return what为4的消息，obj为 {projectGuid（失败时为空）, error, errorCode}
	 */
	public Message submitInformation(JSONArray array, String sspt, String sfzh, String dataKind) {
		SoapResult sr = new SoapResult();
		String projectGuid = "";
		try {
			// 先确认材料文件都在，缺少时不提交
			for (int i = 0; i < array.length(); i++) {
				String url = array.getJSONObject(i).getString("url");
				// A missing file stops the submission before any network call, with error code 404
				// and an empty guid.
				if (!new File(url).isFile()) {
					sr.setErrorCode("404");
					sr.setErrorName("材料文件不存在：" + url);
					return message(sr, projectGuid);
				}
			}
			String time = DateUtils.getSimpleDate();
			JsonObject form = new JsonObject();
			form.addProperty("sspt", sspt);
			form.addProperty("sfzh", sfzh);
			// One minute stamp feeds both the key and expireTime, so the two always agree within a
			// request.
			form.addProperty("key", AesCBCEncrypt.encrypt(sfzh, time + "GUOT"));
			form.addProperty("expireTime", time);
			form.addProperty("dataKind", dataKind);
			beforSendMsg();
			sr = call("bdSubmit", form.toString());
			// Every double quote is stripped, so a reply of "abc" in quotes becomes abc. On
			// failure the guid stays empty and the loop never starts.
			projectGuid = sr.isFlag() ? sr.getData().replace("\"", "") : "";
			for (int i = 0; i < array.length() && sr.isFlag(); i++) {
				JSONObject file = array.getJSONObject(i);
				JSONObject material = new JSONObject(WorkActivity.getAttachInfo(file.getString("url"), file.getString("name")));
				material.put("projectGuid", projectGuid);
				material.put("applyerName", sfzh);
				material.put("dataKind", dataKind);
				sr = call("materialSubmit", material.toString());
			}
		} catch (Exception e) {
			e.printStackTrace();
			// A missing url or name key also lands here; String.valueOf turns a null message into
			// the text null.
			sr.setFlag(false);
			sr.setErrorName(String.valueOf(e.getMessage()));
		}
		return message(sr, projectGuid);
	}

	private static Message message(SoapResult sr, String projectGuid) {
		Map<String, Object> result = new HashMap<String, Object>();
		// The guid is kept only if the last call succeeded, so one failed material yields an empty
		// guid even though bdSubmit returned one.
		result.put("projectGuid", sr.isFlag() ? projectGuid : "");
		result.put("error", sr.getErrorName());
		result.put("errorCode", sr.getErrorCode());
		Message msg = new Message();
		msg.what = 4;
		msg.obj = result;
		return msg;
	}

	private SoapResult call(String method, String data) {
		JsonObject json = new JsonObject();
		json.addProperty("method", method);
		json.addProperty("data", data);
		Map<String, String> value = new HashMap<String, String>();
		value.put("content", CommUtil.jsonPaser("User", json.toString()));
		setValue(value);
		return sendGTMsg();
	}
}
