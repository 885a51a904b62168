/*
 * Maps a record to MY_MATTER: an auto-assigned Long id plus String columns for the submitter, the
 * matter, its status and review, payment and transaction details, evaluation, and begin and end
 * times. Every column except id is a String, so amounts, counts, flags and times are stored and
 * compared as text, and this class neither parses nor validates them. Objects implement
 * Serializable and sort through compareTo, which looks at beginTime alone.
 */
package com.iflytek.BZMP.domain;

import com.iflytek.android.framework.db.Column;
import com.iflytek.android.framework.db.Entity;

import java.io.Serializable;

/**
 * 个人已申报事项表
 * 
 */
@Entity(table = "MY_MATTER")
public class MyMatter implements Serializable, Comparable<MyMatter> {

	/**
	 * Nullable, auto-assigned primary key; it plays no part in ordering, so two stored rows with
	 * the same beginTime still compare as 0.
	 */
	@Column(auto = true, pk = true)
	private Long id;

	@Column
	private String objectId;

	@Column
	private String usertype;

	@Column
	private String loginname;

	@Column
	private String username;

	@Column
	private String matterType;

	@Column
	private String status;

	@Column
	private String name;

	@Column
	private String isCheck;

	@Column
	private String orderId;

	@Column
	private String sysType;

	@Column
	private String merchantId;

	@Column
	private String currencyType;

	/**
	 * isCheck, isCharge, isFree and isEvaluate are String flags; no boolean conversion happens
	 * here, so code that reads them depends on the exact text stored.
	 */
	@Column
	private String isCharge;

	@Column
	private String isFree;

	@Column
	private String productInfo;

	/**
	 * An amount kept as text: arithmetic on it needs an explicit parse, and an empty or
	 * non-numeric value is not rejected here.
	 */
	@Column
	private String chargeMoney;

	@Column
	private String userId;

	@Column
	private String sspt;

	@Column
	private String remark;

	@Column
	private String msgExt;

	@Column
	private String transType;

	@Column
	private String transId;

	/**
	 * Text, like the other time fields; it plays no part in compareTo, which looks only at
	 * beginTime.
	 */
	@Column
	private String transDateTime;

	@Column
	private String customerEmail;

	@Column
	private String merUrl;

	/**
	 * A second URL column stored independently of merUrl; nothing here links the two values.
	 */
	@Column
	private String merUrl1;

	@Column
	private String customerName;

	@Column
	private String orgType;

	/**
	 * A count stored as a String; numeric comparisons need a parse first, since "9" compares
	 * greater than "10" as text.
	 */
	@Column
	private String num;

	@Column
	private String opinion;

	@Column
	private String isEvaluate;

	@Column
	private String sfzhjgdm;

	@Column
	private String evaluate;

	/**
	 * The only sort key; a null here makes compareTo throw NullPointerException whether this
	 * object is the receiver or the argument.
	 */
	@Column
	private String beginTime;

	/**
	 * Stored but not used by compareTo; a matter with no end time still sorts by its beginTime.
	 */
	@Column
	private String endTime;

	// newest beginTime first; equal beginTimes compare as 0
	public int compareTo(MyMatter another) {
		// String order matches time order only when every beginTime uses the same zero-padded
		// layout. Comparing "9:05" with "10:05" compares '9' with '1', so "9:05" is treated as
		// later and sorts first.
		return another.getBeginTime().compareTo(this.getBeginTime());
	}

	public String getBeginTime() {
		return beginTime;
	}

	public String getChargeMoney() {
		return chargeMoney;
	}

	public String getCurrencyType() {
		return currencyType;
	}

	public String getCustomerEmail() {
		return customerEmail;
	}

	public String getCustomerName() {
		return customerName;
	}

	public String getEndTime() {
		return endTime;
	}

	public String getEvaluate() {
		return evaluate;
	}

	public Long getId() {
		return id;
	}

	public String getIsCharge() {
		return isCharge;
	}

	public String getIsCheck() {
		return isCheck;
	}

	public String getIsEvaluate() {
		return isEvaluate;
	}

	public String getIsFree() {
		return isFree;
	}

	public String getLoginname() {
		return loginname;
	}

	public String getMatterType() {
		return matterType;
	}

	public String getMerUrl() {
		return merUrl;
	}

	public String getMerUrl1() {
		return merUrl1;
	}

	public String getMerchantId() {
		return merchantId;
	}

	public String getMsgExt() {
		return msgExt;
	}

	public String getName() {
		return name;
	}

	public String getNum() {
		return num;
	}

	public String getObjectId() {
		return objectId;
	}

	public String getOpinion() {
		return opinion;
	}

	public String getOrderId() {
		return orderId;
	}

	public String getOrgType() {
		return orgType;
	}

	public String getProductInfo() {
		return productInfo;
	}

	public String getRemark() {
		return remark;
	}

	public String getSfzhjgdm() {
		return sfzhjgdm;
	}

	public String getSspt() {
		return sspt;
	}

	public String getStatus() {
		return status;
	}

	public String getSysType() {
		return sysType;
	}

	public String getTransDateTime() {
		return transDateTime;
	}

	public String getTransId() {
		return transId;
	}

	public String getTransType() {
		return transType;
	}

	public String getUserId() {
		return userId;
	}

	public String getUsername() {
		return username;
	}

	public String getUsertype() {
		return usertype;
	}

	public void setBeginTime(String beginTime) {
		this.beginTime = beginTime;
	}

	public void setChargeMoney(String chargeMoney) {
		this.chargeMoney = chargeMoney;
	}

	public void setCurrencyType(String currencyType) {
		this.currencyType = currencyType;
	}

	public void setCustomerEmail(String customerEmail) {
		this.customerEmail = customerEmail;
	}

	public void setCustomerName(String customerName) {
		this.customerName = customerName;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public void setEvaluate(String evaluate) {
		this.evaluate = evaluate;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public void setIsCharge(String isCharge) {
		this.isCharge = isCharge;
	}

	public void setIsCheck(String isCheck) {
		this.isCheck = isCheck;
	}

	public void setIsEvaluate(String isEvaluate) {
		this.isEvaluate = isEvaluate;
	}

	public void setIsFree(String isFree) {
		this.isFree = isFree;
	}

	public void setLoginname(String loginname) {
		this.loginname = loginname;
	}

	public void setMatterType(String matterType) {
		this.matterType = matterType;
	}

	public void setMerUrl(String merUrl) {
		this.merUrl = merUrl;
	}

	public void setMerUrl1(String merUrl1) {
		this.merUrl1 = merUrl1;
	}

	public void setMerchantId(String merchantId) {
		this.merchantId = merchantId;
	}

	public void setMsgExt(String msgExt) {
		this.msgExt = msgExt;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setNum(String num) {
		this.num = num;
	}

	public void setObjectId(String objectId) {
		this.objectId = objectId;
	}

	public void setOpinion(String opinion) {
		this.opinion = opinion;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public void setOrgType(String orgType) {
		this.orgType = orgType;
	}

	public void setProductInfo(String productInfo) {
		this.productInfo = productInfo;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public void setSfzhjgdm(String sfzhjgdm) {
		this.sfzhjgdm = sfzhjgdm;
	}

	public void setSspt(String sspt) {
		this.sspt = sspt;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setSysType(String sysType) {
		this.sysType = sysType;
	}

	public void setTransDateTime(String transDateTime) {
		this.transDateTime = transDateTime;
	}

	public void setTransId(String transId) {
		this.transId = transId;
	}

	public void setTransType(String transType) {
		this.transType = transType;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public void setUsertype(String usertype) {
		this.usertype = usertype;
	}

}
