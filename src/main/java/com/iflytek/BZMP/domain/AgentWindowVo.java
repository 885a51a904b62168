/*
 * Exposes three string fields through getters only; with no setters, they stay null unless filled
 * reflectively, as Gson does.
 */
package com.iflytek.BZMP.domain;

/**
 * 代办人绑定的专窗：专窗名称、所属平台与专窗办理的事项
 */
public class AgentWindowVo {
	private String zcName;
	private String sspt;
	private String matterId;

	public String getZcName() {
		return zcName;
	}

	public String getSspt() {
		return sspt;
	}

	public String getMatterId() {
		return matterId;
	}
}
