/*
 * Reads a form's material lists from two JSON strings with Gson. getAttachName gets the category
 * names, and getAttachInfos matches them against the materials JSON, giving one AttachInfo per
 * file, grouped in the order of the names.
 */
package com.iflytek.BZMP.utils;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.iflytek.BZMP.domain.AttachInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 表单材料的解析
 */
public class JsonParser {

	/**
	 * 材料分类名称：materialName为名称数组，或以名称为键的对象（键uuid除外）
	 */
	public static List<String> getAttachName(String materialName) {
		List<String> names = new ArrayList<String>();
		JsonElement e = com.google.gson.JsonParser.parseString(materialName);
		// Example: ["ID","Photo"] gives ID and Photo, while {"ID":1,"uuid":"x"} gives ID only. A
		// JSON value that is neither an array nor an object gives an empty list.
		if (e.isJsonArray()) {
			for (JsonElement n : e.getAsJsonArray()) {
				names.add(n.getAsString());
			}
		} else if (e.isJsonObject()) {
			for (Map.Entry<String, JsonElement> n : e.getAsJsonObject().entrySet()) {
				if (!"uuid".equals(n.getKey())) {
					names.add(n.getKey());
				}
			}
		}
		return names;
	}

	/**
	 * 各分类的材料文件：materialJson为 {分类: [{url,..},..]}，每个文件一项（名称为分类名）
	 */
	public static List<AttachInfo> getAttachInfos(String materialName, String materialJson) {
		List<AttachInfo> list = new ArrayList<AttachInfo>();
		JsonObject materials = com.google.gson.JsonParser.parseString(materialJson).getAsJsonObject();
		for (String name : getAttachName(materialName)) {
			// Names missing from materialJson add nothing, and each file object there must have a
			// string url.
			if (materials.has(name)) {
				JsonArray files = materials.getAsJsonArray(name);
				for (JsonElement f : files) {
					list.add(new AttachInfo(f.getAsJsonObject().get("url").getAsString(), name));
				}
			}
		}
		return list;
	}
}
