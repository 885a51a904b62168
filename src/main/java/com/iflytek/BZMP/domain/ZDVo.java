package com.iflytek.BZMP.domain;

import com.iflytek.android.framework.db.Column;
import com.iflytek.android.framework.db.Entity;

@Entity(table="MP_ZD")
public class ZDVo {
	
	@Column(pk=true,auto=true)
	private Long id;
	
	@Column
	private String MC;
	
	@Column
	private String show;
	
	@Column
	private String DM;
	
	@Column
	private String LXJP;
	
	@Column
	private String imageurl;
	
	/**
	 * Boxed Long, so it can be null when no value was stored.
	 */
	@Column
	private Long PX;

	@Column
	private String sourceid;
	
	
	public String getDM() {
		return DM;
	}



	
	public Long getId() {
		return id;
	}



	public String getImageurl() {
		return imageurl;
	}



	public String getLXJP() {
		return LXJP;
	}



	public String getMC() {
		return MC;
	}



	public Long getPX() {
		return PX;
	}


	
	public String getShow() {
		return show;
	}


	
	public String getSourceid() {
		return sourceid;
	}


	/**
	 * The field has the capitalised name and the parameter does not, so the plain assignment
	 * targets the field without this.
	 */
	public void setDM(String dM) {
		DM = dM;
	}



	public void setId(Long id) {
		this.id = id;
	}



	public void setImageurl(String imageurl) {
		this.imageurl = imageurl;
	}



	public void setLXJP(String lXJP) {
		LXJP = lXJP;
	}



	public void setMC(String mC) {
		MC = mC;
	}



	public void setPX(Long pX) {
		PX = pX;
	}

	
	public void setShow(String show) {
		this.show = show;
	}


	
	public void setSourceid(String sourceid) {
		this.sourceid = sourceid;
	}
	
}
