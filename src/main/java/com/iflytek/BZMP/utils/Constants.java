package com.iflytek.BZMP.utils;

/**
 * 业务常量
 */
public class Constants {
	/** 材料以附件文件方式提交时的数据类型 */
	public final static String ACCESSORY_FOR_FILE = "file";
}
