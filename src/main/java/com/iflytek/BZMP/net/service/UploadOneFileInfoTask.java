/*
 * Uploads one file in the background from two JSON strings. inparam gives the object id, the
 * workflow code and the category, and fileinfo is the file-info array passed to
 * service.uploadOneFile. The id from the first server record is combined with the category, the
 * first file's local url and the object id into an UploadFileResultVo. That result is posted as
 * what 51, and on any failure the posted obj is null.
 */
package com.iflytek.BZMP.net.service;

import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.iflytek.BZMP.domain.UploadFileResultVo;

import org.json.JSONArray;
import org.json.JSONObject;

class UploadOneFileInfoTask implements Runnable{
	final String inparam;
	final String fileinfo;
	final YZTHttpService service;

	UploadOneFileInfoTask(YZTHttpService yztHttpService,String inparam1, String fileinfo1){
		service = yztHttpService;
		inparam = inparam1;
		fileinfo = fileinfo1;
	}

	@Override
	public void run() {
		UploadFileResultVo uploadFileResultVo = null;
		String categoryName = "";
		String fileUrl = "";
		try {
			// 解析上传参数
			JsonObject jsonFormdata = new Gson().fromJson(inparam, JsonObject.class);
			// toString keeps the JSON quotes, so they are stripped. A JSON null becomes the text
			// null, which the isJsonNull check then replaces with a fresh id.
			String uuid = jsonFormdata.get("_uuid").toString().replaceAll("\"", "");
			if (TextUtils.isEmpty(uuid) || jsonFormdata.get("_uuid").isJsonNull()) {
				uuid = YZTHttpService.getUUID();
			}
			String wfCode = jsonFormdata.get("_wfcode").toString().replaceAll(
					"\"", "");
			categoryName = jsonFormdata.get("_category").toString().replaceAll(
					"\"", "");
			String ret = service.uploadOneFile(fileinfo, wfCode, categoryName,
					uuid);
			//获取url
			JsonArray jsonfiles = new Gson().fromJson(fileinfo,
					JsonArray.class);
			JsonObject jsonfiles0 = jsonfiles.get(0).getAsJsonObject();
			fileUrl = jsonfiles0.get("url").getAsString();
			Log.i("tag","file url =="+fileUrl);

			// This return still runs the finally block, so an empty reply posts a null result.
			if (TextUtils.isEmpty(ret)) {
				return;
			}

			JSONArray retArray = new JSONArray(ret);
			if (null != retArray && retArray.length() > 0) {
				JSONObject retObj = retArray.getJSONObject(0);
				uploadFileResultVo = new UploadFileResultVo();
				uploadFileResultVo.setId(retObj.getString("id"));
				// The name is the category that was requested, not a value taken from the server
				// reply.
				uploadFileResultVo.setName(categoryName);
				uploadFileResultVo.setUrl(fileUrl);
				uploadFileResultVo.setUuid(uuid);
			}

		} catch (Exception e) {
			Log.e(YZTHttpService.TAG, "upload filed...");
		} finally {
			Message m = new Message();
			m.what = 51;
			m.obj = uploadFileResultVo;
			service.mHandler.sendMessage(m);
		}
	}
}
