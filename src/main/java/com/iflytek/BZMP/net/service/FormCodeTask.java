/*
 * Uploads a form's materials and then submits the form on a background thread, reporting a Boolean
 * to the service's handler as what 999. Both steps share one generated id, so the objectId sent
 * with the form matches the id the materials were uploaded under.
 */
package com.iflytek.BZMP.net.service;

import android.os.Message;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.iflytek.BZMP.domain.PersonVo;

import org.json.JSONArray;

class FormCodeTask implements Runnable{

	final YZTHttpService service;
	final JSONArray args;
	final String userType;
	final PersonVo personVo;

	FormCodeTask(YZTHttpService yztHttpService,JSONArray args1, String userType1, PersonVo usePerson1){
		service = yztHttpService;
		args = args1;
		userType = userType1;
		personVo = usePerson1;
	}

	@Override
	public void run() {
		boolean bl = false;
		String uuid = YZTHttpService.getUUID();
		try {
			// When args[1] is "{}" there are no materials, and short-circuiting skips
			// formMaterial. Otherwise the form is submitted only if formMaterial met no non-200
			// upload.
			if (args.getString(1).equals("{}")
					|| service.formMaterial(args, uuid)) {
				String formdata = args.getString(0);
				JsonObject jsonFormdata = new Gson().fromJson(formdata,
						JsonObject.class);
				// 获取formContent 办事件填充数据
				String formCode = jsonFormdata.get("formContent").toString();
				bl = service.formCode(formCode, uuid, userType, personVo);
			}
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
