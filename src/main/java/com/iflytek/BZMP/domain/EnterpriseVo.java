/*
 * Maps an enterprise record to the MP_ENTERPRISE table: id is the auto-assigned Long primary key,
 * and each other field is a String column exposed through a getter and setter that store and
 * return the value unchanged. Login name, password and token sit in the same row as the profile
 * fields, so saving or loading one object moves all of them together.
 */
package com.iflytek.BZMP.domain;

import com.iflytek.android.framework.db.Column;
import com.iflytek.android.framework.db.Entity;

/**
 * 企业表
 * 
 */
@Entity(table = "MP_ENTERPRISE")
public class EnterpriseVo {

	/**
	 * Flagged as auto-assigned; being a Long, it stays null on an enterprise built in code and not
	 * yet stored.
	 */
	@Column(auto = true, pk = true)
	private Long id;

	@Column
	private String loginname;

	@Column
	private String name;

	@Column
	private String address;

	@Column
	private String imageurl;

	@Column
	private String objectId;

	@Column
	private String phone;

	@Column
	private String zjhm;

	@Column
	private String representative;

	@Column
	private String contactperson;

	@Column
	private String contactphone;

	@Column
	private String password;

	/**
	 * Held as a String rather than a boolean, so whatever flag values are used arrive and are
	 * compared as text.
	 */
	@Column
	private String isChick;

	/**
	 * Persisted like any other column, so a token set here stays in the row once the object is
	 * saved.
	 */
	@Column
	private String token;

	public String getAddress() {
		return address;
	}

	public String getContactperson() {
		return contactperson;
	}

	public String getContactphone() {
		return contactphone;
	}

	public Long getId() {
		return id;
	}

	public String getImageurl() {
		return imageurl;
	}

	public String getIsChick() {
		return isChick;
	}

	public String getLoginname() {
		return loginname;
	}

	public String getName() {
		return name;
	}

	public String getObjectId() {
		return objectId;
	}

	public String getPassword() {
		return password;
	}

	public String getPhone() {
		return phone;
	}

	public String getRepresentative() {
		return representative;
	}

	public String getToken() {
		return token;
	}

	public String getZjhm() {
		return zjhm;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setContactperson(String contactperson) {
		this.contactperson = contactperson;
	}

	public void setContactphone(String contactphone) {
		this.contactphone = contactphone;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public void setImageurl(String imageurl) {
		this.imageurl = imageurl;
	}

	public void setIsChick(String isChick) {
		this.isChick = isChick;
	}

	public void setLoginname(String loginname) {
		this.loginname = loginname;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setObjectId(String objectId) {
		this.objectId = objectId;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public void setRepresentative(String representative) {
		this.representative = representative;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public void setZjhm(String zjhm) {
		this.zjhm = zjhm;
	}

}
