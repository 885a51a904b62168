/*
 * Keeps the user's reservations, listed per login name (optionally also by user type) with the
 * latest reserveDay first. Each record is matched to stored rows by objectId. isInTable returns
 * the local id or -1, and saveOrUpdateList uses that to choose between update and insert.
 */
package com.iflytek.BZMP.dao;

import android.content.Context;

import com.iflytek.BZMP.application.MPApplication;
import com.iflytek.BZMP.domain.MyMatter;
import com.iflytek.BZMP.domain.MyReserve;
import com.iflytek.android.framework.db.DbHelper;
import com.iflytek.android.framework.util.StringUtils;

import java.util.List;

public class MyReserveDao {
	private MPApplication ap;
	// 创建DB对象
	private  DbHelper db;

	public MyReserveDao(Context context) {
		ap = (MPApplication) context.getApplicationContext();
		db = ap.db;
		db.checkOrCreateTable(MyReserve.class);
	}
 
	public List<MyReserve> getAllReserves() {
		return db.queryList(MyReserve.class, null);
	}
	/**
	 * With no user type filter, reservations of every user type for this login are returned.
	 */
	public List<MyReserve> getAllReservesByLoginName(String loginName) {
		StringBuffer sb = new StringBuffer();
		sb.append(":loginname = ? order by reserveDay desc");
		return db.queryList(MyReserve.class, sb.toString(), loginName);
	}
	public List<MyReserve> getAllReservesByLoginNameAndUserType(String loginName,String userType) {
		StringBuffer sb = new StringBuffer();
		sb.append(":loginname = ? and usertype = ? order by reserveDay desc");
		return db.queryList(MyReserve.class, sb.toString(), loginName,userType);
	}
	/**
	 * 根据预约ID获取预约
	 * @param name
	 * @return
	 */
	public MyReserve getReserveById(String name) {
		StringBuffer sb = new StringBuffer();
		sb.append(":objectId = ?");
		// Returns the first row with this objectId, or null if there is none.
		return db.queryFrist(MyReserve.class, sb.toString(), name);
	}
	/**
	 * 判断是否在数据库里
	 * 
	 * @param reserve
	 * @return
	 */
	public Long isInTable(MyReserve reserve) {
		// -1 stands for a blank objectId or for no stored row with that objectId.
		Long id = -1l;
		String matterId = reserve.getObjectId();
		if (!StringUtils.isBlank(matterId)) {
			MyReserve tempBscs = getReserveById(matterId);
			if (tempBscs == null) {
				id = -1l;
			}else{
				id = tempBscs.getId();

			} 
		}
		return id;
	}
	/**
	 * 保存或修改我的预约
	 * @param reserve
	 * @return
	 */
	public String saveOrUpdate(MyReserve reserve) {
		if (null == reserve.getId()) {
			db.save(reserve);
			// The inserted row id is read from MY_RESERVE, so later saveOrUpdate calls update the
			// same row.
			reserve.setId(db.getLastInsertId("MY_RESERVE"));
		}
		else {
			db.update(reserve);
		}
		return Long.toString(reserve.getId());
	}
	/**
	 * 保存或修改到数据库
	 * @param reserve
	 */
	public void saveOrUpdateList(List<MyReserve> reserve) {
		// A null or empty list does nothing. Each other item is updated in place when its objectId
		// is already stored; otherwise its id is cleared and it is inserted as a new row. Each
		// item is written separately, with no transaction around the loop.
		if (!(reserve == null || reserve.size() <= 0)) {
			for (MyReserve temp : reserve) {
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
