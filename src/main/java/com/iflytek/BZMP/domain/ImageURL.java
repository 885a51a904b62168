/*
 * Mutable holder of a local path and the multipart field name the upload uses for it; both are
 * null until set.
 */
package com.iflytek.BZMP.domain;

/**
 * 待上传的文件：url为本地文件路径，name为multipart中的参数名。
 * 由Gson从页面传来的 [{"type":..,"url":..,"size":..}] 解析得到（其余字段忽略），或由人脸认证页设置（认证照片）。
 */
public class ImageURL {

	private String url;

	private String name;

	public String getUrl() {
		return url;
	}

	public String getName() {
		return name;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setName(String name) {
		this.name = name;
	}
}
