/*
 * Reads and writes agent records in the MP_AGENT table through the application's shared DbHelper.
 * It also looks up windows bound to the agent cached on the application object. The constructor
 * must run first, because it takes the helper from the application context and makes sure the
 * table exists.
 */
package com.iflytek.BZMP.dao;

import android.content.Context;

import com.iflytek.BZMP.application.MPApplication;
import com.iflytek.BZMP.domain.AgentVo;
import com.iflytek.BZMP.domain.AgentWindowVo;
import com.iflytek.android.framework.db.DbHelper;

/**
 * 个人信息dao
 */
public class AgentDao
{
	private MPApplication ap;
	// 创建DB对象
	private   DbHelper db;
	public AgentDao(Context context)
	{
		ap=(MPApplication)context.getApplicationContext();
		db=ap.db;
		db.checkOrCreateTable(AgentVo.class);
	}
	
	public void deletePersonByName(String loginName)
	{
		try
		{
			// Deletes every row with this login name. SQL errors are printed and swallowed, so the
			// caller gets no signal of failure.
			StringBuffer str = new StringBuffer("delete from MP_AGENT where loginname = ?");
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
	public AgentVo getFisrtAgent(String name)
	{
		StringBuffer sb = new StringBuffer();
		// One identifier is matched against five columns, so a login name, agent name, ID number,
		// phone or objectId can each find the record. The first match is returned.
		sb.append(":loginname = ? or :agentname = ? or :sfzh = ? or :phone = ? or :objectId = ?");
		return db.queryFrist(AgentVo.class, sb.toString(), name,name,name,name,name);
	}
	
	public String saveOrUpdateAgent(AgentVo person)
	{
		// A null id marks an unsaved object. After the insert, the id is read back as the table's
		// last inserted id, so later calls update the row instead of inserting again.
		if (person.getId() == null)
		{
			db.save(person);
			person.setId(db.getLastInsertId("MP_AGENT"));
		}
		else
		{
			db.update(person);
		}
		return Long.toString(person.getId());
	}
	/**
	 * 当前代办人绑定的、所属平台为key的专窗
	 */
	public AgentWindowVo getMatterByKey(String key)
	{
		// Scans the current agent's window list in order and returns the first window whose sspt
		// equals key, or null if none does. Key must not be null, because equals is called on it.
		for (AgentWindowVo window : ap.aVo.getZcList())
		{
			if (key.equals(window.getSspt()))
			{
				return window;
			}
		}
		return null;
	}
}
