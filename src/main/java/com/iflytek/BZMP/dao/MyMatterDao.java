/*
 * Keeps the user's own matters in the table created for MyMatter. They are read back per login
 * name and user type, newest beginTime first, optionally narrowed to one platform. Saving goes
 * either through saveOrUpdate, keyed on the local id, or through saveOrUpdateList, which matches
 * each item on objectId via isInTable.
 */
package com.iflytek.BZMP.dao;

import android.content.Context;

import com.iflytek.BZMP.application.MPApplication;
import com.iflytek.BZMP.domain.MyMatter;
import com.iflytek.android.framework.db.DbHelper;
import com.iflytek.android.framework.util.StringUtils;

import java.util.List;

public class MyMatterDao {
	private MPApplication ap;
	// 创建DB对象
	private  DbHelper db;

	public MyMatterDao(Context context) {
		ap = (MPApplication) context.getApplicationContext();
		db = ap.db;
		db.checkOrCreateTable(MyMatter.class);
	}
	public List<MyMatter> getAllMatter() {
		return db.queryList(MyMatter.class, null);
	}
	/**
	 * Rows are ordered by beginTime desc in SQL, and no sort is applied in Java afterwards.
	 */
	public List<MyMatter> getAllMatterByLoginNameAndUserType(String loginName,String userType) {
		StringBuffer sb = new StringBuffer();
		sb.append(":loginname = ? and :usertype = ? order by beginTime desc");
		return db.queryList(MyMatter.class, sb.toString(), loginName,userType);
	}
	public List<MyMatter> getAllMatterByLoginNameAndUserTypeAndSspt(String loginName,String userType,String sspt) {
		StringBuffer sb = new StringBuffer();
		sb.append(":loginname = ? and :usertype = ? and :sspt = ? order by beginTime desc");
		return db.queryList(MyMatter.class, sb.toString(), loginName,userType,sspt);
	}
	/**
	 * 根据事项ID获取办事项
	 * @param name
	 * @return
	 */
	public MyMatter getMatterById(String name) {
		StringBuffer sb = new StringBuffer();
		sb.append(":objectId = ?");
		// Unlike MatterDao's lookup, there is no status filter here, so any stored row with this
		// objectId matches.
		return db.queryFrist(MyMatter.class, sb.toString(), name);
	}
	/**
	 * 判断是否在数据库里
	 * 
	 * @param matter
	 * @return
	 */
	public Long isInTable(MyMatter matter) {
		// Returns -1 when objectId is blank or no stored row has it; otherwise it returns the
		// stored row's local id.
		Long id = -1l;
		String matterId = matter.getObjectId();
		if (!StringUtils.isBlank(matterId)) {
			MyMatter tempBscs = getMatterById(matterId);
			if (tempBscs == null) {
				id = -1l;
			}else{
				id = tempBscs.getId();

			} 
		}
		return id;
	}
	/**
	 * 保存或修改我的办事
	 * @param myMatter
	 * @return
	 */
	public String saveOrUpdate(MyMatter myMatter) {
		if (null == myMatter.getId()) {
			db.save(myMatter);
			// The id is read back as the last inserted id of MY_MATTER, the table name this code
			// uses for MyMatter.
			myMatter.setId(db.getLastInsertId("MY_MATTER"));
		}
		else {
			db.update(myMatter);
		}
		return Long.toString(myMatter.getId());
	}
	/**
	 * 保存或修改到数据库
	 * @param myMatter
	 */
	public void saveOrUpdateList(List<MyMatter> myMatter) {
		// A null or empty list does nothing. For each other item, a stored objectId makes this an
		// update of that row; otherwise the id is nulled and the item is inserted.
		if (!(myMatter == null || myMatter.size() <= 0)) {
			for (MyMatter temp : myMatter) {
				Long id = isInTable(temp);
				if (id != -1l) {
					temp.setId(id);
					db.update(temp);
				}
				else {
					temp.setId(null);
					db.save(temp);
				}
			}
		}
	}

}
