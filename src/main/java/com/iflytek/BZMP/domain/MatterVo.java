/*
 * Maps a matter record to MP_MATTER: an auto-assigned Long id plus String columns, each with a
 * plain getter and setter. Two behaviours go beyond storage. compareTo orders matters by
 * releaseAndroid from the highest string value to the lowest. toString renders a labelled,
 * newline-separated dump of most fields.
 */
package com.iflytek.BZMP.domain;

import com.iflytek.android.framework.db.Column;
import com.iflytek.android.framework.db.Entity;

/**
 * 事项表
 * 
 */
@Entity(table = "MP_MATTER")
public class MatterVo implements Comparable<Object> {

	/**
	 * Nullable, auto-assigned primary key; it plays no part in compareTo or toString.
	 */
	@Column(auto = true, pk = true)
	private Long id;

	@Column
	private String name;

	@Column
	private String ztflsx;

	@Column
	private String ztflsxPerson;

	@Column
	private String smssx;

	@Column
	private String tddxsx;

	@Column
	private String gsbmsx;

	@Column
	private String ssptsx;

	@Column
	private String type;

	@Column
	private String imageurl;

	@Column
	private String wssbType;

	@Column
	private String matterGulide;

	@Column
	private String objectId;

	@Column
	private String htmlNet;

	@Column
	private String htmlLocation;

	@Column
	private String status;

	/**
	 * Stored as text; this class never converts it to a boolean, so any flag meaning rests on the
	 * string values that callers use.
	 */
	@Column
	private String onlyWorkDay;

	@Column
	private String timesLimit;

	@Column
	private String dayTimeLimit;

	@Column
	private String openDaysDesc;

	@Column
	private String code;

	@Column
	private String rzjb;

	@Column
	private String ecsmrz;

	@Column
	private String yxx;

	/**
	 * The only sort key for compareTo; because it is a String, values are ordered by character
	 * codes rather than by numeric value.
	 */
	@Column
	private String releaseAndroid;

	/**
	 * Accepts any Object but casts it to MatterVo, so passing another type throws
	 * ClassCastException; a null releaseAndroid on either side throws NullPointerException.
	 */
	public int compareTo(Object another) {
		MatterVo bean=(MatterVo)another;
		// The other matter is compared to this one, so sorting is descending. With this at "10"
		// and the other at "2", "2".compareTo("10") is positive, which places "2" ahead of "10".
		// Equal values give 0 even when the matters differ in every other field.
		return (bean.getReleaseAndroid().compareTo(this.getReleaseAndroid()));
	}

	public String getCode() {
		return code;
	}

	public String getDayTimeLimit() {
		return dayTimeLimit;
	}

	public String getEcsmrz() {
		return ecsmrz;
	}

	public String getGsbmsx() {
		return gsbmsx;
	}

	public String getHtmlLocation() {
		return htmlLocation;
	}

	public String getHtmlNet() {
		return htmlNet;
	}

	public Long getId() {
		return id;
	}

	public String getImageurl() {
		return imageurl;
	}

	public String getMatterGulide() {
		return matterGulide;
	}

	public String getName() {
		return name;
	}

	public String getObjectId() {
		return objectId;
	}

	public String getOnlyWorkDay() {
		return onlyWorkDay;
	}

	public String getOpenDaysDesc() {
		return openDaysDesc;
	}

	public String getReleaseAndroid() {
		return releaseAndroid;
	}

	public String getRzjb() {
		return rzjb;
	}

	public String getSmssx() {
		return smssx;
	}

	public String getSsptsx() {
		return ssptsx;
	}

	public String getStatus() {
		return status;
	}

	public String getTddxsx() {
		return tddxsx;
	}

	public String getTimesLimit() {
		return timesLimit;
	}

	public String getType() {
		return type;
	}

	public String getWssbType() {
		return wssbType;
	}

	public String getYxx() {
		return yxx;
	}

	public String getZtflsx() {
		return ztflsx;
	}

	public String getZtflsxPerson() {
		return ztflsxPerson;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public void setDayTimeLimit(String dayTimeLimit) {
		this.dayTimeLimit = dayTimeLimit;
	}

	public void setEcsmrz(String ecsmrz) {
		this.ecsmrz = ecsmrz;
	}

	public void setGsbmsx(String gsbmsx) {
		this.gsbmsx = gsbmsx;
	}

	public void setHtmlLocation(String htmlLocation) {
		this.htmlLocation = htmlLocation;
	}

	public void setHtmlNet(String htmlNet) {
		this.htmlNet = htmlNet;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public void setImageurl(String imageurl) {
		this.imageurl = imageurl;
	}

	public void setMatterGulide(String matterGulide) {
		this.matterGulide = matterGulide;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setObjectId(String objectId) {
		this.objectId = objectId;
	}

	public void setOnlyWorkDay(String onlyWorkDay) {
		this.onlyWorkDay = onlyWorkDay;
	}

	public void setOpenDaysDesc(String openDaysDesc) {
		this.openDaysDesc = openDaysDesc;
	}

	public void setReleaseAndroid(String releaseAndroid) {
		this.releaseAndroid = releaseAndroid;
	}

	public void setRzjb(String rzjb) {
		this.rzjb = rzjb;
	}

	public void setSmssx(String smssx) {
		this.smssx = smssx;
	}

	public void setSsptsx(String ssptsx) {
		this.ssptsx = ssptsx;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setTddxsx(String tddxsx) {
		this.tddxsx = tddxsx;
	}

	public void setTimesLimit(String timesLimit) {
		this.timesLimit = timesLimit;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setWssbType(String wssbType) {
		this.wssbType = wssbType;
	}

	public void setYxx(String yxx) {
		this.yxx = yxx;
	}

	public void setZtflsx(String ztflsx) {
		this.ztflsx = ztflsx;
	}

	public void setZtflsxPerson(String ztflsxPerson) {
		this.ztflsxPerson = ztflsxPerson;
	}

	@Override
	public String toString() {
		// Each entry is a label, a colon and the value followed by a newline, except the last
		// (ecsmrz), which has no trailing newline; null fields print as the text null. id,
		// matterGulide, htmlNet, status, timesLimit, yxx and releaseAndroid are left out, and
		// objectId is printed under a Chinese label rather than its field name.
		StringBuffer sb=new StringBuffer();
		sb.append("办事项id:").append(objectId).append("\n").append("name:").append(name).append("\n").append(
				"ztflsx:").append(ztflsx).append("\n").append("ztflsxPerson:").append(ztflsxPerson).append("\n")
				.append("smssx:").append(smssx).append("\n").append("tddxsx:").append(tddxsx).append("\n").append(
						"gsbmsx:").append(gsbmsx).append("\n").append("ssptsx:").append(ssptsx).append("\n").append(
						"type:").append(type).append("\n").append("imageurl:").append(imageurl).append("\n").append(
						"htmlLocation:").append(htmlLocation).append("\n").append("wssbType:").append(wssbType)
				.append("\n").append("onlyWorkDay:").append(onlyWorkDay).append("\n").append("dayTimeLimit:")
				.append(dayTimeLimit).append("\n").append("openDaysDesc:").append(openDaysDesc).append("\n").append(
						"code:").append(code).append("\n").append("rzjb:").append(rzjb).append("\n").append("ecsmrz:")
				.append(ecsmrz);
		return sb.toString();
	}
}
