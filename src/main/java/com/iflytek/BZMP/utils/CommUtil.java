/*
 * Two helpers for passing data to the web layer: jsonPaser wraps a type and a payload in a
 * MessageInfo and turns it into JSON with Gson, and getUrl turns a query-style result string into
 * a key-value map.
 */
package com.iflytek.BZMP.utils;

import com.google.gson.Gson;
import com.iflytek.BZMP.domain.MessageInfo;
import com.iflytek.android.framework.util.StringUtils;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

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
			// If either argument is blank, no JSON is built and "" is returned.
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

	/**
	 * 功能：解析人脸认证返回的参数串（如 result=0&score=0.93&resultdetail=...）
	 * @param type 认证方式（不参与解析）
	 * @param value 服务端返回内容
	 * @return 参数表；无结果时为null
	 */
	public static Map<String, Object> getUrl(String type, String value) {
		if (StringUtils.isBlank(value)) {
			return null;
		}
		String query = value.replace("\"", "");
		// With no '?', indexOf gives -1 and the whole string is kept; "\"x?result=0&score=0.93\""
		// becomes "result=0&score=0.93".
		query = query.substring(query.indexOf('?') + 1);
		Map<String, Object> map = new HashMap<String, Object>();
		try {
			for (String pair : query.split("&")) {
				int i = pair.indexOf('=');
				// Pairs without '=' or with an empty key are dropped; a repeated key keeps its
				// last value.
				if (i > 0) {
					map.put(pair.substring(0, i), URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// If decoding fails partway, the map keeps the pairs read so far; without a "result" key
		// the caller gets null.
		return map.containsKey("result") ? map : null;
	}

}
