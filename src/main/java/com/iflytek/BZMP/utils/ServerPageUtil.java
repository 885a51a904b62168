/*
 * Maps a page name to the name of the server function that should be requested for that page. The
 * checks run in a fixed order, and any empty or unmatched name falls back to getGaBaseInfo.
 */
package com.iflytek.BZMP.utils;

import android.text.TextUtils;

public class ServerPageUtil {

	/**
	 * Most pages are matched by exact name, but any name starting with WF_LNRYDZ, WF_SYZ or WF_GZF
	 * matches whatever follows the prefix. For example, "WF_SYZ2" gives getGaCzrkInfo, "WF_GZFA"
	 * gives getGzfXx, and "WF_DEDCJZ" gives getGaBaseInfo, the same as an unknown name.
	 */
	public static String getPageRequestUrl(String pageName) {
		String funcName = "";
		// TextUtils.isEmpty is true for both null and "", so neither reaches the equals calls
		// below.
		if (TextUtils.isEmpty(pageName)) {
			funcName = "getGaBaseInfo";
		} else {
			if (pageName.equals("WF_CJRSSJZ")
					|| pageName.equals("WF_RKJJJZ")
					|| pageName.equals("WF_BJFF1")
					|| pageName.equals("WF_BJFF1LX")
					|| pageName.equals("WF_JKQBJFF1")
					|| pageName.equals("WF_LNRGLJT")
					|| pageName.equals("WF_LNRGLJTGY")
					|| pageName.equals("WF_JKQLNRGLJT")
					|| pageName.equals("WF_JMBXCB")
					|| pageName.startsWith("WF_LNRYDZ")
					|| pageName.equals("WF_JMBXCB")
					|| pageName.equals("WF_PKBNZ")
					|| pageName.equals("WF_JKQPKBNZ")
					|| pageName.equals("WF_ETQJZSS")) {
				// The first matching branch wins, so a name listed here is never tested against
				// the WF_SYZ or WF_GZF prefixes below.
				funcName = "getGaJsRkXx";
			} else if (pageName.startsWith("WF_SYZ")
					|| pageName.equals("WF_NEWDSZVGRZ")
					|| pageName.equals("WF_NEWHYZM")
					|| pageName.equals("WF_NEWSZBJZ")
					|| pageName.equals("WF_RKJJTKJZ")) {
				// 查询常住人口
				funcName = "getGaCzrkInfo";
			} else if (pageName.equals("WF_SHNJYJL")
					|| pageName.equals("WF_SXJSJL")) {
				funcName = "getGaBaseInfo";
			} else if (pageName.equals("WF_JSYDJZ")) {
				funcName = "getJysydjzXx";
			} else if (pageName.startsWith("WF_GZF")) {
				funcName = "getGzfXx";
			} else if(pageName.equals("WF_DEDCJZ")||
					pageName.equals("WF_DEDCJZSX")||
					pageName.equals("WF_JKQDEDCJZ")||
					pageName.equals("WF_FNWQFYYZ")||
					pageName.equals("WF_RSSHFLYZ")||
					pageName.equals("WF_WCNRWQ")||
					pageName.equals("WF_WGRYWQ")||
					pageName.equals("WF_YLSGWQ")||
					pageName.equals("WF_AZDBZM")||
					pageName.equals("WF_AZSBZM")||
					pageName.equals("WF_BBHLZM")||
					pageName.equals("WF_HYZKJSX")||
					pageName.equals("WF_YLBXJFTDSZM")||
					pageName.equals("WF_DSZM")||
					pageName.equals("WF_CDZM")||
					pageName.equals("WF_SDQHZBG")||
					pageName.equals("WF_HJFH")||
					pageName.equals("WF_HJFH")||
					pageName.equals("WF_WGDZYZM")||
					pageName.equals("WF_JZZM1")||
					pageName.equals("WF_HJXXCB")){
				funcName = "getGaBaseInfo";
			} else {
				funcName = "getGaBaseInfo";
			}
		}
		return funcName;
	}

}
