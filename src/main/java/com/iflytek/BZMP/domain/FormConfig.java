/*
 * Maps one CONFIGTABLE row, grouped by pageid and pagename, that holds a single column's settings:
 * type, names, tag, length, position, limit, default value, two spare text fields, and required
 * and disabled flags. Every field except columnValues is annotated as a column, so columnValues
 * exists only on the in-memory object.
 */
package com.iflytek.BZMP.domain;

import com.iflytek.android.framework.db.Column;
import com.iflytek.android.framework.db.Entity;

@Entity(table = "CONFIGTABLE")
public class FormConfig {
	@Column(auto = true, pk = true)
	private Long id;

	@Column
	private String pageid;

	@Column
	private String pagename;

	@Column
	private String columntype;

	/**
	 * A primitive boolean, so a new object starts as false; it is read through isColumnNeeded,
	 * while the other boolean, columndisable, is read through getColumndisable.
	 */
	@Column
	private boolean columnNeeded;

	@Column
	private String columnName;

	/**
	 * Has no Column annotation, so this value is not written to CONFIGTABLE, and an object loaded
	 * from the table has it null until setColumnValues is called.
	 */
	private String columnValues;

	@Column
	private String columnTAg;

	/**
	 * A primitive int, so both this field and columnPosition default to 0 on a new object and can
	 * never be null.
	 */
	@Column
	private int columnlength;

	@Column
	private int columnPosition;

	@Column
	private String columnlimit;

	@Column
	private boolean columndisable;

	@Column
	private String defaultvalue;
	@Column
	private String data1;

	@Column
	private String data2;
	/**
	 * Held apart from columnName, so the two names can differ for the same column.
	 */
	@Column
	private String columnServerName;

	public String getColumnName() {
		return columnName;
	}

	public int getColumnPosition() {
		return columnPosition;
	}

	public String getColumnServerName() {
		return columnServerName;
	}

	public String getColumnTAg() {
		return columnTAg;
	}

	public String getColumnValues() {
		return columnValues;
	}

	public boolean getColumndisable() {
		return columndisable;
	}

	public int getColumnlength() {
		return columnlength;
	}

	public String getColumnlimit() {
		return columnlimit;
	}

	public String getColumntype() {
		return columntype;
	}

	public String getData1() {
		return data1;
	}

	public String getData2() {
		return data2;
	}

	public String getDefaultvalue() {
		return defaultvalue;
	}

	public Long getId() {
		return id;
	}

	public String getPageid() {
		return pageid;
	}

	public String getPagename() {
		return pagename;
	}

	public boolean isColumnNeeded() {
		return columnNeeded;
	}

	public void setColumnName(String columnName) {
		this.columnName = columnName;
	}

	public void setColumnNeeded(boolean columnNeeded) {
		this.columnNeeded = columnNeeded;
	}

	public void setColumnPosition(int columnPosition) {
		this.columnPosition = columnPosition;
	}

	public void setColumnServerName(String columnServerName) {
		this.columnServerName = columnServerName;
	}

	public void setColumnTAg(String columnTAg) {
		this.columnTAg = columnTAg;
	}

	public void setColumnValues(String columnValues) {
		this.columnValues = columnValues;
	}

	public void setColumndisable(boolean columndisable) {
		this.columndisable = columndisable;
	}

	public void setColumnlength(int columnlength) {
		this.columnlength = columnlength;
	}

	public void setColumnlimit(String columnlimit) {
		this.columnlimit = columnlimit;
	}

	public void setColumntype(String columntype) {
		this.columntype = columntype;
	}

	public void setData1(String data1) {
		this.data1 = data1;
	}

	public void setData2(String data2) {
		this.data2 = data2;
	}

	public void setDefaultvalue(String defaultvalue) {
		this.defaultvalue = defaultvalue;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public void setPageid(String pageid) {
		this.pageid = pageid;
	}

	public void setPagename(String pagename) {
		this.pagename = pagename;
	}
}
