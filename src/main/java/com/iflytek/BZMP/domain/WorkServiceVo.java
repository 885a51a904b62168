/*
 * Row of table MP_WORK for DbHelper, holding an autoincrement id key and a text type column.
 */
package com.iflytek.BZMP.domain;

import com.iflytek.android.framework.db.Column;
import com.iflytek.android.framework.db.Entity;

/**
 * 业务类型
 */
@Entity(table = "MP_WORK")
public class WorkServiceVo {
	/**
	 * A null id is skipped by DbHelper.save, so SQLite assigns one; update finds the row by it.
	 */
	@Column(pk = true, auto = true)
	private Long id;

	@Column
	private String type;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}
}
