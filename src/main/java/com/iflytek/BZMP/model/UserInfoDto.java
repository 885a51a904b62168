/*
 * Carries one user's account, identity, residence and company details as plain String fields with
 * getters and setters. Every value, dates and flags included, is kept as text exactly as set, and
 * nothing here parses, checks or derives one field from another.
 */
package com.iflytek.BZMP.model;

/**
 * Fields start null; the default constructor sets nothing, so callers must handle missing values
 * on every getter.
 */
public class UserInfoDto {
	//用户Id  
	private String userId;

	//用户名（创建后不支持修改） [字母、数字、下划线、点]  
	private String loginName;

	//密码  
	private String password;

	//用户类型 [1：个人，2：企业，3：政务网])  
	private String userType;

	//名字  
	private String name;

	//性别 - 来自二要素  
	private String sex;

	//出生日期 - 来自二要素(yyyy-MM-dd)	  
	private String birthday;

	//身份证号  
	private String sfzh;

	//联系人手机号  
	private String mobilePhone;

	//昵称  
	private String nickname;

	//用户Email  
	private String email;

	//是否为高级用户（1：是，0：否）  
	private String authLevel;

	//实名认证接入码  
	private String realnameCode;

	//实名认证请求码  
	private String smsCode;

	//居住省(附带居住城市信息)  
	private String residenceProvince;

	//居住市  
	private String residenceCity;

	//居住县  
	private String residenceCounty;

	//居住乡-镇  
	private String residenceTown;

	//居住社区  
	private String residenceCommunity;

	//居住详细地址  
	private String residenceDetail;

	//居住完整地址  
	private String residenceFull;

	//法人姓名  
	private String legalRepresentativeName;

	//法人身份证  
	private String legalRepresentativeIdcard;

	//办公电话  
	private String officePhone;

	//企业统一社会信用代码  
	private String uscCode;

	//组织机构代码  
	private String orgCode;

	//工商执照注册代码  
	private String aicCode;

	//成立日期(yyyy-MM-dd)  
	private String companyCreateTime;

	//调用第三方用户系统类型 企业：[qyd]  政务网：[zwwd]    
	private String sysType;

	//联系人名称  
	private String contactPerson;

	//联系人电话  
	private String contactPhone;

	//创建时间  
	private String createTime;

	//更新时间  
	private String updateTime;

	/**
	 * Getters and setters each run in alphabetical order of field name; every getter returns the
	 * stored String as-is.
	 */
	public String getAicCode() {
		return aicCode;
	}

	/**
	 * Holds "1" or "0" as text per the field comment, so callers compare strings, not numbers.
	 */
	public String getAuthLevel() {
		return authLevel;
	}

	/**
	 * Returned in the yyyy-MM-dd text form noted on the field; it is never parsed into a date
	 * here.
	 */
	public String getBirthday() {
		return birthday;
	}

	public String getCompanyCreateTime() {
		return companyCreateTime;
	}

	public String getContactPerson() {
		return contactPerson;
	}

	public String getContactPhone() {
		return contactPhone;
	}

	/**
	 * createTime and updateTime are returned as stored; no format is set by this class.
	 */
	public String getCreateTime() {
		return createTime;
	}

	public String getEmail() {
		return email;
	}

	public String getLegalRepresentativeIdcard() {
		return legalRepresentativeIdcard;
	}

	public String getLegalRepresentativeName() {
		return legalRepresentativeName;
	}

	public String getLoginName() {
		return loginName;
	}

	public String getMobilePhone() {
		return mobilePhone;
	}

	public String getName() {
		return name;
	}

	public String getNickname() {
		return nickname;
	}

	public String getOfficePhone() {
		return officePhone;
	}

	public String getOrgCode() {
		return orgCode;
	}

	/**
	 * Returns the stored value unchanged; nothing here masks or encodes it.
	 */
	public String getPassword() {
		return password;
	}

	public String getRealnameCode() {
		return realnameCode;
	}

	public String getResidenceCity() {
		return residenceCity;
	}

	public String getResidenceCommunity() {
		return residenceCommunity;
	}

	public String getResidenceCounty() {
		return residenceCounty;
	}

	public String getResidenceDetail() {
		return residenceDetail;
	}

	/**
	 * Stored separately from the province-to-detail parts; setting those parts never changes this
	 * value.
	 */
	public String getResidenceFull() {
		return residenceFull;
	}

	public String getResidenceProvince() {
		return residenceProvince;
	}

	public String getResidenceTown() {
		return residenceTown;
	}

	public String getSex() {
		return sex;
	}

	public String getSfzh() {
		return sfzh;
	}

	public String getSmsCode() {
		return smsCode;
	}

	public String getSysType() {
		return sysType;
	}

	public String getUpdateTime() {
		return updateTime;
	}

	public String getUscCode() {
		return uscCode;
	}

	public String getUserId() {
		return userId;
	}


	/**
	 * Holds "1", "2" or "3" as text for personal, company or government-network users per the
	 * field comment.
	 */
	public String getUserType() {
		return userType;
	}

	/**
	 * Setters store the argument as given, null included, with no trimming or checking.
	 */
	public void setAicCode(String aicCode) {
		this.aicCode = aicCode;
	}

	/**
	 * Any text is accepted; nothing here limits it to "1" or "0".
	 */
	public void setAuthLevel(String authLevel) {
		this.authLevel = authLevel;
	}

	/**
	 * The yyyy-MM-dd form is not checked; any string is stored.
	 */
	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	public void setCompanyCreateTime(String companyCreateTime) {
		this.companyCreateTime = companyCreateTime;
	}

	public void setContactPerson(String contactPerson) {
		this.contactPerson = contactPerson;
	}

	public void setContactPhone(String contactPhone) {
		this.contactPhone = contactPhone;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public void setLegalRepresentativeIdcard(String legalRepresentativeIdcard) {
		this.legalRepresentativeIdcard = legalRepresentativeIdcard;
	}

	public void setLegalRepresentativeName(String legalRepresentativeName) {
		this.legalRepresentativeName = legalRepresentativeName;
	}

	/**
	 * The setter itself allows changes and does not check the allowed characters of letters,
	 * digits, underscore and dot.
	 */
	public void setLoginName(String loginName) {
		this.loginName = loginName;
	}

	public void setMobilePhone(String mobilePhone) {
		this.mobilePhone = mobilePhone;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public void setOfficePhone(String officePhone) {
		this.officePhone = officePhone;
	}

	public void setOrgCode(String orgCode) {
		this.orgCode = orgCode;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public void setRealnameCode(String realnameCode) {
		this.realnameCode = realnameCode;
	}

	public void setResidenceCity(String residenceCity) {
		this.residenceCity = residenceCity;
	}

	public void setResidenceCommunity(String residenceCommunity) {
		this.residenceCommunity = residenceCommunity;
	}

	public void setResidenceCounty(String residenceCounty) {
		this.residenceCounty = residenceCounty;
	}

	public void setResidenceDetail(String residenceDetail) {
		this.residenceDetail = residenceDetail;
	}

	public void setResidenceFull(String residenceFull) {
		this.residenceFull = residenceFull;
	}

	/**
	 * Setting the province leaves residenceFull and the other residence parts as they were.
	 */
	public void setResidenceProvince(String residenceProvince) {
		this.residenceProvince = residenceProvince;
	}

	public void setResidenceTown(String residenceTown) {
		this.residenceTown = residenceTown;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public void setSfzh(String sfzh) {
		this.sfzh = sfzh;
	}

	public void setSmsCode(String smsCode) {
		this.smsCode = smsCode;
	}

	/**
	 * Stores any text; nothing limits it to the qyd or zwwd values named on the field.
	 */
	public void setSysType(String sysType) {
		this.sysType = sysType;
	}

	/**
	 * Only this call changes updateTime; other setters never touch it.
	 */
	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}

	public void setUscCode(String uscCode) {
		this.uscCode = uscCode;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	/**
	 * Stored as text with no check against the three listed user types.
	 */
	public void setUserType(String userType) {
		this.userType = userType;
	}


}
