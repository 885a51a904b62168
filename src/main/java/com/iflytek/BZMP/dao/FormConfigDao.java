/*
 * Serves form column configurations from the application's shared DbHelper. The constructor
 * creates the FormConfig table if needed and, while the table has no row, seeds it from the JSON
 * array in the formconfig.txt asset using Gson. The query method only reads.
 */
package com.iflytek.BZMP.dao;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.iflytek.BZMP.application.MPApplication;
import com.iflytek.BZMP.domain.FormConfig;
import com.iflytek.android.framework.db.DbHelper;

import java.io.InputStreamReader;
import java.util.List;

/**
 * 表单配置dao：表单各栏目的配置，首次使用时由随应用发布的formconfig.txt装入
 */
public class FormConfigDao {

	private DbHelper db;

	public FormConfigDao(Context context) {
		MPApplication ap = (MPApplication) context.getApplicationContext();
		db = ap.db;
		db.checkOrCreateTable(FormConfig.class);
		if (db.queryFrist(FormConfig.class, null) == null) {
			try {
				InputStreamReader in = new InputStreamReader(context.getAssets().open("formconfig.txt"), "UTF-8");
				List<FormConfig> list = new Gson().fromJson(in, new TypeToken<List<FormConfig>>() {
				}.getType());
				in.close();
				for (FormConfig config : list) {
					db.save(config);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 某表单的全部栏目，按位置排序
	 */
	public List<FormConfig> getFormConfigBypageid(String pageid) {
		return db.queryList(FormConfig.class, ":pageid = ? order by columnPosition", pageid);
	}
}
