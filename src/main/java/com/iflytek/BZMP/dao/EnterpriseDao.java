/*
 * Stores and reads enterprise records in MP_ENTERPRISE through the application's shared DbHelper,
 * creating the table when the DAO is constructed. Lookups take one identifier that may be a login
 * name, name, document number, phone or objectId. Saving chooses insert or update by whether the
 * object already has a local id.
 */
package com.iflytek.BZMP.dao;

import android.content.Context;

import com.iflytek.BZMP.application.MPApplication;
import com.iflytek.BZMP.domain.EnterpriseVo;
import com.iflytek.android.framework.db.DbHelper;

/**
 * 企业信息dao
 */
public class EnterpriseDao{

	private MPApplication ap;
	// 创建DB对象
	private   DbHelper db;
	public EnterpriseDao(Context context)
	{
		ap=(MPApplication)context.getApplicationContext();
		db=ap.db;
		db.checkOrCreateTable(EnterpriseVo.class);
	}
	
	 
	 /**
	  * Both delete methods run the same statement: all rows with this login name are removed, and
	  * any SQL error is only printed.
	  */
	 public  void deleteEnterpriseByName(String name){
		 try{
			 StringBuffer str = new StringBuffer("delete from MP_ENTERPRISE where loginname = ?");
			  db.getDb().execSQL(str.toString(), new Object[] { name });
		  }catch(Exception e){
			e.printStackTrace();
		 }
	 }
	/**
	 * 根据登录名删除企业信息
	 * @param loginName
	 */
	public void deletePersonByName(String loginName)
	{
		try
		{
			StringBuffer str = new StringBuffer("delete from MP_ENTERPRISE where loginname = ?");
			db.getDb().execSQL(str.toString(), new Object[] { loginName });
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return;
	}
	/**
	 * 获取用户对象信息
	 * @param name
	 * @return 用户信息对象
	 */
	public EnterpriseVo getFirstEnterprise(String name)
	{
		StringBuffer sb = new StringBuffer();
		// The same value is bound to all five placeholders, so a match on any one column returns
		// that record, or the first one when several match.
		sb.append(":loginname = ? or :name = ? or :zjhm = ? or :phone = ? or :objectId = ?");
		return db.queryFrist(EnterpriseVo.class, sb.toString(), name,name,name,name,name);
	}
	
				
	
	/**
	 * 保存或修改企业信息
	 * @param enterPrise
	 * @return 保存条目的ID
	 */
	public String saveOrUpdateEnterpriseVo(EnterpriseVo enterPrise)
	{
		// After the insert, the new row id is copied back into the object, so saving it again
		// updates that row.
		if (null == enterPrise.getId())
			{
			db.save(enterPrise);
			enterPrise.setId(db.getLastInsertId("MP_ENTERPRISE"));
			}
		else
		{
			
			db.update(enterPrise);
		}
		return Long.toString(enterPrise.getId());
	}
}
