/*
 * Maps a reservation record to MY_RESERVE: an auto-assigned Long id plus String columns for the
 * user, the organisation and matter, status, flow, the reserved day and time, and a score with
 * written content. The class implements Serializable but not Comparable, so any ordering has to
 * come from a Comparator supplied by the caller. Its accessors store and return values unchanged.
 */
package com.iflytek.BZMP.domain;

import com.iflytek.android.framework.db.Column;
import com.iflytek.android.framework.db.Entity;

import java.io.Serializable;

/**
 * 个人预约表
 * 
 */
@Entity(table = "MY_RESERVE")
public class MyReserve implements Serializable {

	/**
	 * Nullable, auto-assigned primary key; it is separate from objectId, which is an ordinary
	 * String column.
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
	private String orgName;

	@Column
	private String matterName;

	@Column
	private String status;

	@Column
	private String xh;

	@Column
	private String flowId;

	@Column
	private String sfbj;

	/**
	 * A String column unrelated to Java exceptions; nothing is thrown or caught through it.
	 */
	@Column
	private String exception;

	/**
	 * Day and time are held in two separate text columns, so sorting or comparing appointments
	 * means combining them first.
	 */
	@Column
	private String reserveDay;

	@Column
	private String reserveTime;

	/**
	 * Kept as text; averaging or ranking scores needs an explicit parse.
	 */
	@Column
	private String score;

	@Column
	private String content;

	public String getContent() {
		return content;
	}

	public String getException() {
		return exception;
	}

	public String getFlowId() {
		return flowId;
	}

	public Long getId() {
		return id;
	}

	public String getLoginname() {
		return loginname;
	}

	public String getMatterName() {
		return matterName;
	}

	public String getObjectId() {
		return objectId;
	}

	public String getOrgName() {
		return orgName;
	}

	public String getReserveDay() {
		return reserveDay;
	}

	public String getReserveTime() {
		return reserveTime;
	}

	public String getScore() {
		return score;
	}

	public String getSfbj() {
		return sfbj;
	}

	public String getStatus() {
		return status;
	}

	public String getUsertype() {
		return usertype;
	}

	public String getXh() {
		return xh;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setException(String exception) {
		this.exception = exception;
	}

	public void setFlowId(String flowId) {
		this.flowId = flowId;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public void setLoginname(String loginname) {
		this.loginname = loginname;
	}

	public void setMatterName(String matterName) {
		this.matterName = matterName;
	}

	public void setObjectId(String objectId) {
		this.objectId = objectId;
	}

	public void setOrgName(String orgName) {
		this.orgName = orgName;
	}

	public void setReserveDay(String reserveDay) {
		this.reserveDay = reserveDay;
	}

	public void setReserveTime(String reserveTime) {
		this.reserveTime = reserveTime;
	}

	public void setScore(String score) {
		this.score = score;
	}

	public void setSfbj(String sfbj) {
		this.sfbj = sfbj;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setUsertype(String usertype) {
		this.usertype = usertype;
	}

	public void setXh(String xh) {
		this.xh = xh;
	}

}
