/*
 * Streams one local file through uploadFile on a background thread, reading every request field
 * from the JSON object in args[0]. The reply is parsed for attachGuid and attachOutId, which go
 * into an UploadFileResultVo posted as what 35. The obj is null when the reply is empty or any
 * step throws.
 */
package com.iflytek.BZMP.net.service;

import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.iflytek.BZMP.domain.UploadFileResultVo;

import org.json.JSONArray;

class UploadOneFileXzspTask implements Runnable{
	final YZTHttpService service;
	final JSONArray args;

	UploadOneFileXzspTask(YZTHttpService yztHttpService,JSONArray args1){
		service = yztHttpService;
		args = args1;
	}

	@Override
	public void run() {
		UploadFileResultVo uploadFileResultVo = null;
		try {

			JsonObject jsonFormdata = new Gson().fromJson(
					args.getString(0),
					JsonObject.class);
			// getAsString on a missing key throws a NullPointerException, so each of these fields
			// is required. The catch turns a missing field into a null result.
			String taskguid = jsonFormdata.get("taskguid")
					.getAsString();
			String materialName = jsonFormdata
					.get("materialName").getAsString();
			String materialGuid = jsonFormdata
					.get("materialGuid").getAsString();
			String projectId = jsonFormdata
					.get("projectId").getAsString();
			String sspt = jsonFormdata
					.get("sspt").getAsString();
			String processVersionGuid = jsonFormdata
					.get("processVersionGuid")
					.getAsString();
			String rowId = jsonFormdata.get("rowId")
					.getAsString();
			String taskguId = jsonFormdata
					.get("taskguid").getAsString();
			String fileURI = jsonFormdata.get("fileURI")
					.getAsString();

			// Arguments must follow uploadFile's parameter order: materialName comes second, and
			// fileURI is the local path whose bytes are streamed.
			String ret = service.uploadFile(materialGuid,
					materialName, processVersionGuid, rowId,
					taskguId, fileURI, projectId, sspt);
			if (TextUtils.isEmpty(ret)) {
				return;
			}

			JsonObject retObj = new Gson().fromJson(ret, JsonObject.class);
			String attachGuid = retObj.get("attachGuid")
					.getAsString();
			String attachOutId = retObj.get("attachOutId")
					.getAsString();

			uploadFileResultVo = new UploadFileResultVo();
			uploadFileResultVo.setAttachGuid(attachGuid);
			uploadFileResultVo.setAttachOutId(attachOutId);
			// An empty materialGuid sets saveLocalStorage to true. For example, "" gives true and
			// "m1" gives false.
			if (TextUtils.isEmpty(materialGuid)) {
				uploadFileResultVo.setSaveLocalStorage(true);
			} else {
				uploadFileResultVo.setSaveLocalStorage(false);
			}

		} catch (Exception e) {
			e.printStackTrace();
			Log.e(YZTHttpService.TAG, "upload filed...");
		} finally {
			Message m = new Message();
			m.what = 35;

			m.obj = uploadFileResultVo;
			service.mHandler.sendMessage(m);
		}
	}
}
