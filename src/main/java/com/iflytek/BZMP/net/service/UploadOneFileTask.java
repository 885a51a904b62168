/*
 * Uploads one file on a background thread from a two-element args array: args[0] is JSON with
 * uuid, wfcode and name, and args[1] is the file-info array. The first record of the server reply
 * becomes an UploadFileResultVo. It is posted with what 34 when action is "uploadImage" and with
 * 35 otherwise. The obj is null when the reply is empty, has no records, or any step throws.
 */
package com.iflytek.BZMP.net.service;

import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.iflytek.BZMP.domain.UploadFileResultVo;

import org.json.JSONArray;
import org.json.JSONObject;

class UploadOneFileTask implements Runnable{
	final String action;
	final YZTHttpService service;
	final JSONArray args;

	UploadOneFileTask(YZTHttpService yztHttpService,JSONArray args1, String action1){
		service = yztHttpService;
		args = args1;
		action = action1;
	}

	@Override
	public void run() {
		UploadFileResultVo uploadFileResultVo = null;
		try {
			// 解析文件参数
			JsonObject jsonFormdata = new Gson().fromJson(args.getString(0), JsonObject.class);
			String uuid = jsonFormdata.get("uuid").toString().replaceAll("\"", "");
			// A JSON null uuid turns into the text null and an empty one into an empty string;
			// both fall back to a fresh id.
			if (TextUtils.isEmpty(uuid) || jsonFormdata.get("uuid").isJsonNull()) {
				uuid = YZTHttpService.getUUID();
			}
			String wfcode = jsonFormdata.get("wfcode").toString().replaceAll("\"", "");
			String categoryName = jsonFormdata.get("name").toString().replaceAll("\"", "");
			String ret = service.uploadOneFile(args.getString(1), wfcode, categoryName,
					uuid);
			// Returning here still goes through finally, so the handler receives a null result.
			if (TextUtils.isEmpty(ret)) {
				return;
			}
			JSONArray retArray = new JSONArray(ret);
			if (null != retArray && retArray.length() > 0) {
				JSONObject retObj = retArray.getJSONObject(0);

				uploadFileResultVo = new UploadFileResultVo();
				uploadFileResultVo.setId(retObj.getString("id"));
				uploadFileResultVo.setName(retObj.getString("name"));
				uploadFileResultVo.setUuid(uuid);
				// 页面的回调（uploadOneFileSucc）读取attachGuid、attachOutId
				uploadFileResultVo.setAttachGuid(uploadFileResultVo.getId());
				uploadFileResultVo.setAttachOutId(uploadFileResultVo.getName());
			}
		} catch (Exception e) {
			Log.e(YZTHttpService.TAG, "upload filed...");
		} finally {

			Message m = new Message();
			// The code is chosen inside finally, so failures arrive under the same code as
			// successes for that action.
			if (action.equals("uploadImage")) {
				m.what = 34;
			} else {
				m.what = 35;
			}

			m.obj = uploadFileResultVo;
			service.mHandler.sendMessage(m);
		}
	}
}
