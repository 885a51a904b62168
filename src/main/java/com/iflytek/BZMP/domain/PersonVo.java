/*
 * Persistent entity for one person's profile, mapped to table MP_PERSON with one column per
 * annotated field. The no-argument constructor leaves every field at its default. The UserInfoDto
 * constructor copies login, identity, phone and residence data from the DTO and derives the
 * emergency contact, isChick and faceAuthLogin values from it. Fields the DTO constructor does not
 * touch (id, token, address, jzdcun, jzdjd, imageurl, applyFaceAuthStatus, otherauth) keep their
 * defaults until a setter runs; otherauth has no setter in this class.
 */
package com.iflytek.BZMP.domain;

import com.iflytek.BZMP.model.UserInfoDto;
import com.iflytek.android.framework.db.Column;
import com.iflytek.android.framework.db.Entity;

/** 
 * 个人基本信息
 */
@Entity(table = "MP_PERSON")
public class PersonVo {

	/**
	 * Every reference field stays null and applyFaceAuthStatus stays 0.
	 */
	public PersonVo(){
		
	};
	
	
	/**
	 * userinfoDto must not be null, and its getAuthLevel() must not return null, or the equals
	 * call below throws NullPointerException. The residence province, city, detail and county go
	 * into jzdsf, jzdds, detailAddress and jzdqx, in that order.
	 */
	public PersonVo(UserInfoDto userinfoDto) {
		objectId = userinfoDto.getUserId();
		loginname = userinfoDto.getLoginName();
		password = userinfoDto.getPassword();
		name = userinfoDto.getName();
		sfzh = userinfoDto.getSfzh();
		phone = userinfoDto.getMobilePhone();
		jzdsf = userinfoDto.getResidenceProvince();
		jzdds = userinfoDto.getResidenceCity();
		detailAddress = userinfoDto.getResidenceDetail();
		jzdqx = userinfoDto.getResidenceCounty();

		contactphone = userinfoDto.getMobilePhone();// 紧急联系人手机号就是登录用户的注册手机号
		contact_person = userinfoDto.getName();// 紧急联系人名字就是登录用户的注册名字
		// The flag is stored as the text "true" or "false", not as a boolean; for example,
		// authLevel "2" gives "true" and "0" gives "false".
		isChick = userinfoDto.getAuthLevel().equals("0") ? "false" : "true";// 认证等级为0时为false
		authLevel = userinfoDto.getAuthLevel();// 认证等级
		faceAuthLogin="1";//第一次登陆
	}

	@Column(pk = true, auto = true)
	private Long id;

	@Column
	private String loginname;

	@Column
	private String password;

	

	/**
	 * 手机号
	 */
	@Column
	private String phone;

	/**
	 * 真实登录用户名
	 */
	@Column
	private String name;

	@Column
	private String address;
	/**
	 * 身份证
	 */
	@Column
	private String sfzh;

	/**
	 * 用户TOKEN
	 */
	@Column
	private String token;
	/**
	 * 后台用户唯一标识
	 */
	@Column
	private String objectId;

	/**
	 * 紧急联系人电话
	 */
	@Column
	private String contactphone;
	
	/**
	 * 紧急联系人名字
	 */
	@Column
	private String contact_person;

	/**
	 * Text flag "true"/"false" derived from authLevel only in the DTO constructor; setAuthLevel
	 * does not update it, so callers that change one must set the other.
	 */
	@Column
	private String isChick;
	/**
	 * 认证等级
	 */
	@Column
	private String authLevel;
	/**
	 * 用户是否第一次登陆
	 */
	@Column
	private String faceAuthLogin;
	/**
	 * 是否申请脸部验证
	 */
	@Column
	private int applyFaceAuthStatus;
	

	/**
	 * Filled from the DTO's residence province in the DTO constructor.
	 */
	@Column
	private String jzdsf;

	@Column
	private String jzdds;

	@Column
	private String detailAddress;  

	@Column
	private String jzdqx;

	/**
	 * Neither jzdcun nor jzdjd is filled by the DTO constructor; only their setters assign them.
	 */
	@Column
	private String jzdcun;

	@Column
	private String jzdjd;

	@Column
	private String imageurl;

	public String getAddress() {
		return address;
	}

	public int getApplyFaceAuthStatus() {
		return applyFaceAuthStatus;
	}

	public String getAuthLevel() {
		return authLevel;
	}
	
	public String getContact_person() {
		return contact_person;
	}


	public String getContactphone() {
		return contactphone;
	}


	public String getDetailAddress() {
		return detailAddress;
	}

	public String getFaceAuthLogin() {
		return faceAuthLogin;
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

	public String getJzdcun() {
		return jzdcun;
	}

	public String getJzdds() {
		return jzdds;
	}

	public String getJzdjd() {
		return jzdjd;
	}

	public String getJzdqx() {
		return jzdqx;
	}

	public String getJzdsf() {
		return jzdsf;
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

	public String getSfzh() {
		return sfzh;
	}

	public String getToken() {
		return token;
	}

	public void setAddress(String address) {
		this.address = address;
	}
	
	public void setApplyFaceAuthStatus(int applyFaceAuthStatus) {
		this.applyFaceAuthStatus = applyFaceAuthStatus;
	}

	public void setAuthLevel(String authLevel) {
		this.authLevel = authLevel;
	}
	
	public void setContact_person(String contact_person) {
		this.contact_person = contact_person;
	}


	public void setContactphone(String contactphone) {
		this.contactphone = contactphone;
	}


	public void setDetailAddress(String detailAddress) {
		this.detailAddress = detailAddress;
	}

	public void setFaceAuthLogin(String faceAuthLogin) {
		this.faceAuthLogin = faceAuthLogin;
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

	public void setJzdcun(String jzdcun) {
		this.jzdcun = jzdcun;
	}

	public void setJzdds(String jzdds) {
		this.jzdds = jzdds;
	}

	public void setJzdjd(String jzdjd) {
		this.jzdjd = jzdjd;
	}

	public void setJzdqx(String jzdqx) {
		this.jzdqx = jzdqx;
	}

	public void setJzdsf(String jzdsf) {
		this.jzdsf = jzdsf;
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

	public void setSfzh(String sfzh) {
		this.sfzh = sfzh;
	}

	public void setToken(String token) {
		this.token = token;
	}

	/** 可用的其他认证方式，每个字符一种（登录时由服务器返回） */
	@Column
	private String otherauth;

	/**
	 * Never returns null: a missing value reads as "", so callers can scan its characters without
	 * a null check and find no modes.
	 */
	public String getOtherauth() {
		return otherauth == null ? "" : otherauth;
	}
}
