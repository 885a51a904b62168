/*
 * Uploads a single local file path in the background under a given id, workflow code and category.
 * The first server record is posted as an UploadFileResultVo with what 40, or null when the reply
 * is empty or any step throws.
 */
package com.iflytek.BZMP.net.service;

import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.iflytek.BZMP.domain.UploadFileResultVo;

import org.json.JSONArray;
import org.json.JSONObject;

class UploadOneFileMutilTask implements Runnable{
	final String filePath;
	final String uuid;
	final YZTHttpService service;
	final String wfcode;
	final String fileType;

	UploadOneFileMutilTask(YZTHttpService yztHttpService,String uuid1, String fielPath1, String wfCode1, String fileType1){
		service = yztHttpService;
		filePath = fielPath1;
		uuid = uuid1;
		wfcode = wfCode1;
		fileType = fileType1;
	}


	@Override
	public void run() {
		UploadFileResultVo uploadFileResultVo = null;
		String uid = uuid;
		try {
			// An empty or null uuid is replaced by a fresh one, and the id actually used is the
			// one stored in the result.
			if (TextUtils.isEmpty(uid)) {
				uid = YZTHttpService.getUUID();
			}
			// Builds a one-element file-info array in the shape uploadOneFile parses. sendFile
			// reads only url, so type and size are fixed values.
			String finfo = "[{\"type\":\"0\",\"url\":\""
					+ filePath + "\",\"size\":\"0\"}]";
			String ret = service.uploadOneFile(finfo, wfcode,
					fileType, uid);
			if (TextUtils.isEmpty(ret)) {
				// Returning here still goes through finally, so the handler receives a null
				// result.
				return;
			}
			JSONArray retArray = new JSONArray(ret);
			if (null != retArray && retArray.length() > 0) {
				JSONObject retObj = retArray.getJSONObject(0);

				uploadFileResultVo = new UploadFileResultVo();
				uploadFileResultVo.setId(retObj.getString("id"));
				uploadFileResultVo.setName(retObj.getString("name"));
				uploadFileResultVo.setUuid(uid);
			}
		} catch (Exception e) {
			Log.e(YZTHttpService.TAG, "upload filed...");
		} finally {
			Message m = new Message();
			m.what = 40;
			m.obj = uploadFileResultVo;
			service.mHandler.sendMessage(m);
		}
	}
}
