/*
 * Constants shared across the app: setting keys, account type names, time stamp strings, a folder
 * path, and the code and text of a failed request.
 */
package com.iflytek.BZMP.utils;

import android.os.Environment;

/**
 * 系统常量
 */
public class SysCode {

	public static final String TRUE = "true";
	/** 默认时间（首次启动时从assets读取事项） */
	public static final String DEFAULT_TIME = "19900101120000";
	public static final String DEFAULT_GT_TIME = DEFAULT_TIME;
	/** assets中allmater.txt的数据时间 */
	public static final String ALLMATER_UPDATE_TIME = "20170101120000";
	public static final String ANDROID_KEY = "android";

	public static final String SETTING_USER_UID = "setting_user_uid";
	public static final String SETTING_USER_TYPE = "setting_user_type";
	public static final String PERSONAL_ACCOUNT = "personal_account";
	public static final String ENTERPRISE_ACCOUNT = "enterprise_account";
	public static final String AGENT_ACCOUNT = "agent_account";

	/**
	 * Built once, when the class loads, from the external storage root. It ends with "/", so a
	 * file name can be appended directly.
	 */
	public static final String LOCAL_HEAD_SAVE_PATH = Environment.getExternalStorageDirectory()
			+ "/iFlytek_BZMP/head/";

	public static final String HOME_TO_HALL_FTBM = "home_to_hall_ftbm";
	public static final String HOME_TO_HALL_FTMC = "home_to_hall_ftmc";
	public static final String LOGIN_TO_DATA = "login_to_data";
	public static final String WORK_TO_LOGIN = "wtl";
	public static final String WORK_TO_DATA = "WTD";

	public static final int MSG_FAIL = 100000;
	public static final String MSG_FAIL_VALUE = "请求失败，请稍后重试！";
}
