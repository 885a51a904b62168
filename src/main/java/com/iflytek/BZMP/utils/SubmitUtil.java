/*
 * Two static lookup tables keyed by form page id, each built on the first call to its getter and
 * reused afterwards. getSubmitUrlByPageid returns a two-element array: a fully qualified domain
 * class name and the key field "objectId". getSubOtherformat returns a "^"-prefixed list of
 * special field names. An id missing from a table yields null.
 */
package com.iflytek.BZMP.utils;

import java.util.HashMap;

/**
 * 表单提交信息工具类
 * */
public class SubmitUtil {

	/**
	 * 表单信息与实体表信息
	 */
	private static HashMap<String, String[]> submiturl = null;

	/**
	 * 特殊字段信息
	 */
	private static HashMap<String, String> subOtherformat = null;


	/**
	 * Only "WF_JZZM" has an entry. Its value holds four names, each preceded by "^". The similar
	 * id "WF_JZZM1" exists only in the other table, so it returns null here.
	 */
	public static String getSubOtherformat(String pageid) {
		if (null == subOtherformat) {
			subOtherformat = new HashMap<String, String>();
			subOtherformat.put("WF_JZZM", "^idcard^fjName^xb^hzgx");
		}
		return subOtherformat.get(pageid);
	}

	/**
	 * Every entry's second element is "objectId", and several page ids share the ApplicationForm
	 * class. Example: "WF_DSZM" returns {"com.etong.cos.wf.domain.Dszm", "objectId"}. The stored
	 * array itself is returned, so a caller that changes it changes the table.
	 */
	public static String[] getSubmitUrlByPageid(String pageid) {
		if (null == submiturl) {
			submiturl = new HashMap<String, String[]>();
			submiturl.put(
					"WF_BBHLZM",
					new String[] { "com.etong.cos.wf.domain.Bbhlzm",
							"objectId" });
			submiturl.put(
					"WF_DSZM",
					new String[] { "com.etong.cos.wf.domain.Dszm", "objectId" });
			submiturl.put("WF_DSZNZM",
					new String[] { "com.etong.cos.wf.domain.Dsznzm",
							"objectId" });
			submiturl.put("WF_AZSBZM",
					new String[] { "com.etong.cos.wf.domain.Azsbzm",
							"objectId" });
			submiturl.put("WF_AZDBZM",
					new String[] { "com.etong.cos.wf.domain.Azdbzm",
							"objectId" });
			submiturl.put("WF_FNWQFYYZ",
					new String[] { "com.etong.cos.wf.domain.ApplicationForm",
							"objectId" });
			submiturl.put("WF_RSSHFLYZ",
					new String[] { "com.etong.cos.wf.domain.ApplicationForm",
							"objectId" });
			submiturl.put("WF_WCNRWQ",
					new String[] { "com.etong.cos.wf.domain.ApplicationForm",
							"objectId" });
			submiturl.put("WF_WGRYWQ",
					new String[] { "com.etong.cos.wf.domain.ApplicationForm",
							"objectId" });
			submiturl.put("WF_YLSGWQ",
					new String[] { "com.etong.cos.wf.domain.ApplicationForm",
							"objectId" });
			submiturl.put("WF_YLBXJFTDSZM",
					new String[] { "com.etong.cos.wf.domain.Ylbxjftds",
							"objectId" });
			submiturl.put("WF_JMBXCB",
					new String[] { "com.etong.cos.wf.domain.OldInsurance",
							"objectId" });
			submiturl.put("WF_JZZM1",
					new String[] { "com.etong.cos.wf.domain.Jzzm",
							"objectId" });
			submiturl.put("WF_ZMZJSFZM",
					new String[] { "com.etong.cos.wf.domain.LawAbiding",
							"objectId" });
			submiturl.put("WF_WFCZM",
					new String[] { "com.etong.cos.wf.domain.Wfczm",
							"objectId" });
			submiturl.put("WF_WGDZYZM",
					new String[] { "com.etong.cos.wf.domain.Wgdzyzm",
							"objectId" });
			submiturl.put("WF_WXSDBZM",
					new String[] { "com.etong.cos.wf.domain.Wxsdbzm",
							"objectId" });
			submiturl.put("WF_ZYWTFZM",
					new String[] { "com.etong.cos.wf.domain.Zywtfzm",
							"objectId" });
			submiturl.put("WF_ZFZM1",
					new String[] { "com.etong.cos.wf.domain.Zfzm",
							"objectId" });
			submiturl.put("WF_YKTJCZM",
					new String[] { "com.etong.cos.wf.domain.Yktjczm",
							"objectId" });
			submiturl.put("WF_HJXXCB",
					new String[] { "com.etong.cos.wf.domain.Hjxxcb",
							"objectId" });
			submiturl.put("WF_ZXDKJTPKZM",
					new String[] { "com.etong.cos.wf.domain.Zxdkjtpk",
							"objectId" });
			submiturl.put("WF_LHJYZM",
					new String[] { "com.etong.cos.wf.domain.Lhjyzm",
							"objectId" });
			submiturl.put(
					"WF_ZLSWFX",
					new String[] { "com.etong.cos.wf.domain.ApplicationForm",
							"objectId" });
			submiturl.put(
					"WF_JKQZLSWFX",
					new String[] { "com.etong.cos.wf.domain.ApplicationForm",
							"objectId" });
			submiturl.put(
					"WF_ZLSWFXMC",
					new String[] { "com.etong.cos.wf.domain.ApplicationForm",
							"objectId" });
			submiturl.put(
					"WF_SQSBBT",
					new String[] { "com.etong.cos.wf.domain.ApplicationForm",
							"objectId" });
			submiturl.put(
					"WF_YZBZDYSL",
					new String[] { "com.etong.cos.wf.domain.ApplicationForm",
							"objectId" });
		}
		// An id that is not listed above returns null.
		return submiturl.get(pageid);
	}

}
