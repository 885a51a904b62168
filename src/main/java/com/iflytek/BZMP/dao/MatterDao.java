/*
 * Caches service items (matters) in MP_MATTER and serves the filtered lists the menus show. Items
 * arrive in two ways: saveList inserts a batch in one transaction, and saveOrUpdateList upserts
 * item by item, keyed on objectId, asking isIntable for the existing local id. Most reads keep
 * only rows whose status is '0'. Rows of type '3' are pulled into both the personal and the
 * non-personal views by the listing and counting methods.
 */
package com.iflytek.BZMP.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.util.Log;

import com.iflytek.BZMP.application.MPApplication;
import com.iflytek.BZMP.domain.MatterVo;
import com.iflytek.android.framework.db.DbHelper;
import com.iflytek.android.framework.util.StringUtils;

import java.util.Collections;
import java.util.List;

/**
 * 办事项dao
 */
public class MatterDao {
	private MPApplication ap;
	// 创建DB对象
	private  DbHelper db;

	public MatterDao(Context context) {
		ap = (MPApplication) context.getApplicationContext();
		db = ap.db;
		db.checkOrCreateTable(MatterVo.class);
	}

	 
	/**
	 * 删除办事项
	 * @param ssptsx
	 * @return
	 */
	public boolean deleteAddMatterBySspt(String ssptsx) {
		// The flag turns true only once execSQL returns. Any exception leaves it false, with
		// nothing logged.
		Boolean flag = false;
		try {
			StringBuffer str = new StringBuffer("delete from MP_MATTER where  ssptsx = ?");
			db.getDb().execSQL(str.toString(), new Object[] { ssptsx });
			flag = true;
		}
		catch (Exception e) {
			
		}
		return flag;
	}

	 
	//删除全部
	public boolean deleteAllMatter() {
		Boolean flag = false;
		try {
			// There is no where clause, so every cached matter is removed.
			StringBuffer str = new StringBuffer("delete from MP_MATTER ");
			db.getDb().execSQL(str.toString());
			flag = true;
		}
		catch (Exception e) {
			
		}
		return flag;
	}

	
	/**
	 * 删除办事项
	 * @param type
	 * @return
	 */
	public boolean deleteMatterByType(String type) {
		Boolean flag = false;
		try {

			StringBuffer str = new StringBuffer("delete from MP_MATTER where type = ?  ");
			db.getDb().execSQL(str.toString(), new Object[] { type });
			flag = true;
		}
		catch (Exception e) {
			
		}
		return flag;
	}

	
	public List<MatterVo> getAllMatter() {
		// A null condition returns every row, including rows whose status is not '0'.
		return db.queryList(MatterVo.class, null);
	}

	

	/**
	 * 根据菜单变化的事情
	 * @param type
	 * @param ssptsx
	 * @param ztflsx
	 * @return
	 */
	public List<MatterVo> getMaterByFTBM(String type, String ssptsx, String ztflsx) {
		List<MatterVo> list = null;
		// 如果是个人获取个人事项
		if ("1".equals(type)) {
			// Personal view (type "1") is built in two steps. First it fetches rows of type "1"
			// for this platform and topic. It then appends type '3' rows whose personal topic
			// field ztflsxPerson equals the same ztflsx.
			StringBuffer sb = new StringBuffer();
			sb.append(":type = ? and :ssptsx = ? and :ztflsx = ? and status = '0'");
			list = db.queryList(MatterVo.class, sb.toString(), type, ssptsx, ztflsx);

			StringBuffer sb1 = new StringBuffer();
			sb1.append(":ssptsx = ? and :ztflsxPerson = ? and type = '3' and status = '0'");
			List<MatterVo> listPerson = db.queryList(MatterVo.class, sb1.toString(), ssptsx, ztflsx);
			if (listPerson != null) {
				for (MatterVo obj : listPerson) {
					list.add(obj);
				}
			}
			// 排序
			Collections.sort(list);
		}
		else {
			// For any other type, one query fetches rows of that type or of type '3', matched on
			// ztflsx itself.
			StringBuffer sb = new StringBuffer();
			sb.append("(:type = ? or type = '3') and :ssptsx = ? and :ztflsx = ? and status = '0' order by releaseAndroid desc");
			// Collections.sort then applies MatterVo's own ordering. Because that sort is stable,
			// the releaseAndroid desc order from SQL survives only among items that compare equal.
			list = db.queryList(MatterVo.class, sb.toString(), type, ssptsx, ztflsx);
			// 排序
			Collections.sort(list);
		}

		return list;
	}

	/**
	 * 根据条件获取总数量
	 * @param type
	 * @param ssptsx
	 * @param ztflsx
	 * @return
	 */
	public  int getMaterSizeByFTBM(String type, String ssptsx, String ztflsx) {
		// Adds up one or two count(*) results from raw SQL. For type "1" with 4 type-1 rows and 2
		// matching type-'3' rows, size is 4 + 2 = 6. For other types, a single query counts the
		// type-or-'3' rows. On any exception the error is printed and whatever was summed so far
		// is returned.
		int size = 0;
		  Cursor cursor = null;
		// 如果是个人获取个人事项
		try {
			if ("1".equals(type)) {

				cursor = db.getDb().rawQuery(
						"select count(*) from MP_MATTER where  type = ? and ssptsx = ? and ztflsx = ? and status = '0'",
						new String[] { type, ssptsx, ztflsx });
				if (cursor != null && cursor.moveToFirst()) {
					size = size + cursor.getInt(0);
					// The first cursor is closed here before the variable is reused. The finally
					// block closes whichever cursor the variable holds last.
					cursor.close();
				}
				cursor=null;
				cursor = db.getDb().rawQuery(
						"select count(*) from MP_MATTER where   ssptsx = ? and ztflsxPerson = ? and type = '3' and status = '0'",
						new String[] { ssptsx, ztflsx });
				if (cursor != null && cursor.moveToFirst()) {
					size = size + cursor.getInt(0);
				}

			}
			else {

				cursor = db.getDb().rawQuery(
						"select count(*) from MP_MATTER"
								+ " where (type = ? or type = '3') and ssptsx = ? and ztflsx = ? and status = '0'",
						new String[] { type, ssptsx, ztflsx });
				if (cursor != null && cursor.moveToFirst()) {
					size = size + cursor.getInt(0);
				}
			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		finally {	
				if (cursor != null) {
					cursor.close();
				}	
		}
		return size;
	}

	 
	/**
	 * 根据类型获取办事项列表
	 * @param type
	 * @return
	 */
	public List<MatterVo> getMatterByGSBM( String type) {
		StringBuffer sb = new StringBuffer();
		// Filters only on type and status; there is no platform or topic filter.
		sb.append(" :type = ?  and status = '0'");
		return db.queryList(MatterVo.class, sb.toString(), type);

	}

	/**
	 * 根据公司部门获取办事项列表
	 * @param gsbmsx
	 * @param ssptsx
	 * @return
	 */
	public List<MatterVo> getMatterByGSBMAndPPST(String gsbmsx, String ssptsx) {
		StringBuffer sb = new StringBuffer();
		// ssptsx binds first and gsbmsx second, following the placeholder order rather than the
		// parameter order.
		sb.append(" :ssptsx = ? and :gsbmsx = ? and status = '0' order by releaseAndroid desc");
		List<MatterVo> list = db.queryList(MatterVo.class, sb.toString(), ssptsx, gsbmsx);
		Collections.sort(list);
		return list;
	}
	
	
	
	/**
	 * 根据事项ID获取办事项
	 * @param name
	 * @return
	 */
	public MatterVo getMatterById(String name) {
		StringBuffer sb = new StringBuffer();
		sb.append(":objectId = ?  and status = '0'");
		// Unlike isIntable, this skips rows whose status is not '0', so it can return null for an
		// item that is stored.
		return db.queryFrist(MatterVo.class, sb.toString(), name);
	}
	

	/**
	 * 根据名称模糊查询
	 * @param name
	 * @return
	 */
	public List<MatterVo> getMatterBySearch(String  name) {
		StringBuffer sb = new StringBuffer();
		sb.append(" :name like ? and status = '0'");
		// The name is wrapped in % for a substring match, so a % or _ inside name also acts as a
		// wildcard.
		return db.queryList(MatterVo.class, sb.toString(),"%" + name + "%");

	}
	
	/**
	 * 根据事项分类以及所属平台获取办事项
	 * 
	 * @param type
	 * @param ssptsx
	 * @return
	 */
	public List<MatterVo> getMatterByTypeAndSspt(String type,String ssptsx) {
		StringBuffer sb = new StringBuffer();
		sb.append(" :type = ? and ssptsx = ? and status = '0' ");
		return db.queryList(MatterVo.class, sb.toString(), type,ssptsx);
		}

	/**
	 * 根据主题分类获取办事项
	 * 
	 * @param ztflsx
	 * @return
	 */
	public List<MatterVo> getMatterByZtflsx(String ztflsx) {
		StringBuffer sb = new StringBuffer();
		sb.append(" :ztflsx = ?  and status = '0'");
		return db.queryList(MatterVo.class, sb.toString(), ztflsx);
		}
	/**
	 * 判断是否在数据库里
	 * 
	 * @param matter
	 * @return
	 */
	public Long isIntable(MatterVo matter) {
		// -1 means not stored: objectId is blank, or no row has that objectId, whatever its status.
		Long id = -1l;
		String matterId = matter.getObjectId();
		if (!StringUtils.isBlank(matterId)) {
			MatterVo tempBscs = db.queryFrist(MatterVo.class, ":objectId = ?", matterId);
			if (tempBscs != null) {
				id = tempBscs.getId();

			}
		}
		return id;
	}

	/**
	 * Bulk-inserts every item with one compiled statement, without checking for existing
	 * objectIds. Calling it twice with the same list therefore stores duplicate rows. A null or
	 * empty list returns false.
	 */
	public boolean saveList(List<MatterVo> matterList) {
		boolean flag = false;
		if ( matterList == null || matterList.size() == 0) {
			flag = false;
		}
		else {
			db.checkOrCreateTable(MatterVo.class);
			SQLiteDatabase sdb = db.getDb();
			SQLiteStatement statement = null;
			try {
				statement = sdb
						.compileStatement("insert into MP_MATTER"
								+ " "
								+ "(objectId,name,ztflsx,ztflsxPerson,smssx,tddxsx,gsbmsx,ssptsx,type,imageurl,htmlLocation,htmlNet,matterGulide,wssbType,onlyWorkDay,dayTimeLimit,openDaysDesc,code,rzjb,ecsmrz,releaseAndroid,yxx,status,timesLimit)"
								+ "values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)");

				// All inserts run in one transaction so they commit together.
				// setTransactionSuccessful is reached only when every insert succeeds; otherwise
				// endTransaction in finally rolls everything back.
				sdb.beginTransaction();
				long res = 0;
				for (MatterVo tempMatterVo : matterList) {
					statement.bindString(1, tempMatterVo.getObjectId());
					statement.bindString(2, tempMatterVo.getName());
					statement.bindString(3, tempMatterVo.getZtflsx());
					statement.bindString(4, tempMatterVo.getZtflsxPerson());
					statement.bindString(5, tempMatterVo.getSmssx());
					statement.bindString(6, tempMatterVo.getTddxsx());
					statement.bindString(7, tempMatterVo.getGsbmsx());
					statement.bindString(8, tempMatterVo.getSsptsx());
					statement.bindString(9, tempMatterVo.getType());
					statement.bindString(10, tempMatterVo.getImageurl());
					statement.bindString(11, tempMatterVo.getHtmlLocation());
					statement.bindString(12, tempMatterVo.getHtmlNet());
					statement.bindString(13, tempMatterVo.getMatterGulide());
					statement.bindString(14, tempMatterVo.getWssbType());
					statement.bindString(15, tempMatterVo.getOnlyWorkDay());
					statement.bindString(16, tempMatterVo.getDayTimeLimit());
					statement.bindString(17, tempMatterVo.getOpenDaysDesc());
					statement.bindString(18, tempMatterVo.getCode());
					statement.bindString(19, tempMatterVo.getRzjb());
					statement.bindString(20, tempMatterVo.getEcsmrz());
					statement.bindString(21, tempMatterVo.getReleaseAndroid());
					statement.bindString(22, tempMatterVo.getYxx());
					statement.bindString(23, tempMatterVo.getStatus());
					// bindString rejects null, so a missing timesLimit is stored as "0". A null
					// from any other getter throws, which is caught below, leaving the flag false
					// and the batch rolled back.
					String timsLimitStr="0";
					if(tempMatterVo.getTimesLimit()!=null){
						timsLimitStr=tempMatterVo.getTimesLimit();
					}
					statement.bindString(24, timsLimitStr);
				     res = statement.executeInsert();
				     // A negative row id means the insert failed. Returning here still runs
				     // finally, which ends the transaction without the success mark and so
				     // discards the earlier inserts.
				     if(res < 0){
				    	 return false;
				     }
				}
				sdb.setTransactionSuccessful();
				flag = true;

			}catch(Exception e){
				e.printStackTrace();	
			}
			finally {
				if (sdb != null) {
					try {
						sdb.endTransaction();
					}
					catch (Exception e) {
						e.printStackTrace();
					}
				}
				if (statement != null) {
					statement.close();
				}
			}
		}
		return flag;
	}

	/**
	 * 保存或修改办事项
	 * @param matter
	 * @return
	 */
	public String saveOrUpdate(MatterVo matter) {
		// A null id triggers an insert, and the new id is read back from MP_MATTER's last inserted
		// id.
		if (null == matter.getId()) {
			db.save(matter);
			matter.setId(db.getLastInsertId("MP_MATTER"));
		}
		else {
			db.update(matter);
		}
		return Long.toString(matter.getId());
	}
	/**
	 * 保存或修改到数据库
	 * @param matterLis
	 */
	public void saveOrUpdateList(List<MatterVo> matterLis) {
		// Upserts one item at a time by objectId. When a row is found, its id is copied in and the
		// item is updated; otherwise the id is cleared and save inserts a new row. For example,
		// objectId "A" stored under local id 12 gets setId(12) and then update. Unlike saveList,
		// there is no transaction and no result flag.
		if (!(matterLis == null || matterLis.size() == 0)) {
			for (MatterVo temp : matterLis) {
				Long id = isIntable(temp);
				if (id != -1l) {
					temp.setId(id);
					db.update(temp);
					Log.d("TAG","修改办事项："+temp.getName());
				}
				else {
					temp.setId(null);
					db.save(temp);
					Log.d("TAG","新增办事项："+temp.getName());
				}
			}
		}
	}
}
