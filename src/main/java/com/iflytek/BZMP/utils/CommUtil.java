package com.iflytek.BZMP.utils;

import com.google.gson.Gson;
import com.iflytek.BZMP.domain.MessageInfo;
import com.iflytek.android.framework.util.StringUtils;

/**
 * Builds the JSON string handed to the JS side.
 */
public class CommUtil {
	
	/**
	 * 功能：将数据封装成JSON格式给js端
	 * @param type
	 * @param data
	 * @return
	 */
	public static String jsonPaser(String type, String data){
		
		Gson gson = new Gson();
		
		String res = "";
		try {
			// Blank type or data, or a serialization error, yields "" instead of JSON.
			if(!StringUtils.isBlank(type) && !StringUtils.isBlank(data)){
				MessageInfo info = new MessageInfo();
				info.setData(data);
				info.setType(type);
				res = gson.toJson(info);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return res;
	}

}
