/*
 * Submits a form on a background thread without uploading materials first, reusing an object id
 * carried in the form data when there is one. args[0] holds JSON with two fields: formContent,
 * passed as JSON text to service.formCode, and materialName, whose JSON text is parsed again to
 * look for a uuid. The result reaches the service's handler as what 999 with a Boolean obj.
 */
package com.iflytek.BZMP.net.service;

import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.iflytek.BZMP.domain.PersonVo;

import org.json.JSONArray;
import org.json.JSONObject;

class FormCodeBaseTask implements Runnable{

	final YZTHttpService service;
	final JSONArray args;
	final String userType;
	final PersonVo personVo;

	FormCodeBaseTask(YZTHttpService yztHttpService,JSONArray args1, String userType1, PersonVo usePerse1){
		service = yztHttpService;
		args = args1;
		userType = userType1;
		personVo = usePerse1;
	}

	@Override
	public void run() {
		boolean bl = false;
		try {

			// 将formcode 解析出来 取出code
			JsonObject jsonFormdata = new Gson().fromJson(args.getString(0),
					JsonObject.class);
			// 获取formContent 办事件填充数据
			String formCode = jsonFormdata.get("formContent").toString();
			String strURL = jsonFormdata.get("materialName").toString();
			Log.i("xudy", "uuid json ==" + strURL);
			// materialName must be a JSON object here; a parse failure lands in the catch and
			// reports false.
			JSONObject obj = new JSONObject(strURL);
			// A fresh id is used unless materialName has a non-empty uuid. For example,
			// {"uuid":"abc"} submits the form under abc.
			String uuid = YZTHttpService.getUUID();
			if (null != obj) {
				if (obj.has("uuid")) {
					String uu = obj.getString("uuid");
					if (!TextUtils.isEmpty(uu)) {
						uuid = uu;
					}
				}

			}
			bl = service.formCode(formCode, uuid, userType, personVo);
		} catch (Exception e) {
			e.printStackTrace();
			System.out.println("上传失败啦...");
		} finally {
			Message m = new Message();
			m.what = 999;
			m.obj = bl;
			service.mHandler.sendMessage(m);
		}
	}
}
