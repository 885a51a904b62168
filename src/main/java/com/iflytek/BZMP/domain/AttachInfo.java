/*
 * Pairs a file path with a material name and renders both as a JSON object. JSONObject.quote
 * escapes quotes and backslashes inside the values, so the text stays valid JSON.
 */
package com.iflytek.BZMP.domain;

import org.json.JSONObject;

/**
 * 材料附件：本地文件路径与材料名称（材料编号）
 */
public class AttachInfo {
	private String url;
	private String name;

	public AttachInfo(String url, String name) {
		this.url = url;
		this.name = name;
	}

	public String getUrl() {
		return url;
	}

	public String getName() {
		return name;
	}

	/** JSON形式 {"url":..,"name":..}，列表的toString即为JSON数组 */
	@Override
	public String toString() {
		return "{\"url\":" + JSONObject.quote(url) + ",\"name\":" + JSONObject.quote(name) + "}";
	}
}
