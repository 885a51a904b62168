/*
 * Plain mutable record of one uploaded file's identifiers, name and url, plus a flag saying
 * whether to keep it in local storage. Every field has a getter and setter and no logic. The flag
 * defaults to false and the strings to null until set.
 */
package com.iflytek.BZMP.domain;

/**
 * 文件上传结果
 */
public class UploadFileResultVo {
	private String id;
	private String name;
	private String url;
	private String uuid;
	private String attachGuid;
	private String attachOutId;
	private boolean saveLocalStorage;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getUuid() {
		return uuid;
	}

	public void setUuid(String uuid) {
		this.uuid = uuid;
	}

	public String getAttachGuid() {
		return attachGuid;
	}

	public void setAttachGuid(String attachGuid) {
		this.attachGuid = attachGuid;
	}

	public String getAttachOutId() {
		return attachOutId;
	}

	public void setAttachOutId(String attachOutId) {
		this.attachOutId = attachOutId;
	}

	public boolean isSaveLocalStorage() {
		return saveLocalStorage;
	}

	public void setSaveLocalStorage(boolean saveLocalStorage) {
		this.saveLocalStorage = saveLocalStorage;
	}
}
