/*
 * Holds only string constants: keys for an individual's and an enterprise's authentication data, a
 * store name with its keys, keys for start, end, site and route values, and two broadcast action
 * names.
 */
package com.iflytek.BZMP.utils;

public class ConstantUtil {

	/**
	 * 个人用户实名认证结果
	 */
	public static final String KEY_USER_AUTHEN_STATE="user_authen_state";
	public static final String KEY_USER_REAL_NAME="user_real_name";
	public static final String KEY_USER_IDNUMBER="user_idnumber";
	public static final String KEY_USER_ADDRESS="user_address";
	public static final String KEY_USER_PHONENUMBER="user_phoneNumber";
	public static final String KEY_USER_AREA="user_area";
	public static final String KEY_USER_IDNUMBER_START="user_idnumber_expire_start";
	public static final String KEY_USER_IDNUMBER_END="user_idnumber_expire_end";
	
	/**
	 * Enterprise keys follow the same pattern as the user keys above.
	 */
	public static final String KEY_ENTERPRISE_AUTHEN_STATE="enterprise_authen_state";
	public static final String KEY_ENTERPRISE_NAME = "enterprise_name";
	public static final String KEY_ENTERPRISE_IDNUMBER="enterprise_number";
	public static final String KEY_ENTERPRISE_REPRE="enterprise_repre";

	/**
	 * sp
	 */
	public static final String SP_NAME="sp_smart_city";
	/**
	 * Code that looks entries up matches these string values, not the field names, so changing a
	 * value stops anything saved or sent under the old value from being found.
	 */
	public static final String SP_KEY_SITES="sp_key_sites";
	public static final String SP_KEY_ROUTES="sp_key_routes";
	public static final String SP_KEY_SITES_COLLECT="sp_key_sites_collect";
	public static final String SP_KEY_ROUTES_COLLECT="sp_key_routes_collect";
	public static final String SP_KEY_EXCHANGE_SITES="sp_key_exchange_sites";
	public static final String SP_KEY_LOCAL_HEAD="sp_key_local_head";
	
	/**
	 * key
	 */
	public static final String KEY_START_SITE="key_start_site";
	/**
	 * The start and end keys carry a trip's two endpoints, while KEY_SITE and KEY_ROUTE carry a
	 * single item.
	 */
	public static final String KEY_END_SITE="key_end_site";
	public static final String KEY_SITE="key_site";
	public static final String KEY_ROUTE="key_route";
	
	/**
	 * 收藏广播
	 */
	public static final String ACTION_COLLECT_SITE="action_collect_site";//收藏的站点
	/**
	 * Senders and receivers must use this exact string, "action_collet_route", as it stands.
	 */
	public static final String ACTION_COLLECT_ROUTE="action_collet_route";//收藏的线路
}
