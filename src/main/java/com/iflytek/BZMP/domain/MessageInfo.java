/*
 * Write-only message holder: setters fill type and data, which are read only through
 * serialization.
 */
package com.iflytek.BZMP.domain;

/**
 * 发给服务端/js的消息，Gson序列化为 {"type":..,"data":..}
 */
public class MessageInfo {

	private String type;

	private String data;

	public void setType(String type) {
		this.type = type;
	}

	public void setData(String data) {
		this.data = data;
	}
}
