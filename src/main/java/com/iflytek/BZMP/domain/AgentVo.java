/*
 * Maps an agent record to the MP_AGENT table through the framework's Entity and Column
 * annotations. id is the auto-assigned primary key, and every other annotated field is a String
 * column that a getter and setter store and return unchanged. The zcList field has no Column
 * annotation, so it lives only on the in-memory object and is not part of any row read from or
 * written to the table.
 */
package com.iflytek.BZMP.domain;

import com.iflytek.android.framework.db.Column;
import com.iflytek.android.framework.db.Entity;

import java.util.List;

@Entity(table = "MP_AGENT")
public class AgentVo {

	/**
	 * Flagged as the auto-assigned primary key; as a Long rather than a long, it can stay null on
	 * an agent built in code and not yet stored.
	 */
	@Column(auto = true, pk = true)
	private Long id;

	@Column
	private String loginname;

	@Column
	private String jdcode;

	@Column
	private String orgname;

	@Column
	private String address;

	@Column
	private String imageurl;

	@Column
	private String qxcode;

	@Column
	private String objectId;

	@Column
	private String phone;

	@Column
	private String type;

	@Column
	private String agentname;

	@Column
	private String sfzh;

	@Column
	private String contactname;

	/**
	 * A plain String column like the others; nothing here transforms the value on get or set.
	 */
	@Column
	private String password;

	public String getAddress() {
		return address;
	}

	public String getAgentname() {
		return agentname;
	}

	public String getContactname() {
		return contactname;
	}

	public Long getId() {
		return id;
	}

	public String getImageurl() {
		return imageurl;
	}

	public String getJdcode() {
		return jdcode;
	}

	public String getLoginname() {
		return loginname;
	}

	public String getObjectId() {
		return objectId;
	}

	public String getOrgname() {
		return orgname;
	}

	public String getPassword() {
		return password;
	}

	public String getPhone() {
		return phone;
	}

	public String getQxcode() {
		return qxcode;
	}

	public String getSfzh() {
		return sfzh;
	}

	public String getType() {
		return type;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setAgentname(String agentname) {
		this.agentname = agentname;
	}

	public void setContactname(String contactname) {
		this.contactname = contactname;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public void setImageurl(String imageurl) {
		this.imageurl = imageurl;
	}

	public void setJdcode(String jdcode) {
		this.jdcode = jdcode;
	}

	public void setLoginname(String loginname) {
		this.loginname = loginname;
	}

	public void setObjectId(String objectId) {
		this.objectId = objectId;
	}

	public void setOrgname(String orgname) {
		this.orgname = orgname;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public void setQxcode(String qxcode) {
		this.qxcode = qxcode;
	}

	public void setSfzh(String sfzh) {
		this.sfzh = sfzh;
	}

	public void setType(String type) {
		this.type = type;
	}


	/** 绑定的专窗（登录时由服务器返回，不存库） */
	private List<AgentWindowVo> zcList;

	/**
	 * Returns the list reference itself, which may be null on an agent read from MP_AGENT because
	 * the field is not a column.
	 */
	public List<AgentWindowVo> getZcList() {
		return zcList;
	}
}
