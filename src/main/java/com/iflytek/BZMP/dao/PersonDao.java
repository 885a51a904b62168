/*
 * Keeps the local MP_PERSON contact table through the application's shared DbHelper. The
 * constructor drops a table whose stored schema lacks authLevel and then has DbHelper recreate it
 * from PersonVo, so later calls see the current layout. updatePersonStatus chains
 * deletePersonByName and saveOrUpdatePerson to replace a contact's row.
 */
package com.iflytek.BZMP.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;

import com.iflytek.BZMP.application.MPApplication;
import com.iflytek.BZMP.domain.PersonVo;
import com.iflytek.BZMP.utils.SysCode;
import com.iflytek.android.framework.db.DbHelper;

import java.util.List;

/**
 * 常用联系人服务类
 * @ClassName: PersonDao
 */
public class PersonDao {
    
    private DbHelper db;
    private MPApplication ap;
    
    public PersonDao(Context context) {
        ap = (MPApplication)context
                .getApplicationContext();
        db = ap.db;
        
        /**
         * 兼容老数据：MP_PERSON表结构中不含authLevel时删除旧表
         */
        Cursor cursor = null;
        try{
	        //判断表结构是否已含authLevel
	        String sql = "select * from sqlite_master where name = ? and sql like ? ";
	        // Looks up the stored CREATE statement of MP_PERSON in sqlite_master and yields a row
	        // only if that text contains authLevel.
	        cursor = db.getDb().rawQuery(sql, new String[]{"MP_PERSON","%authLevel%"});
	        
	        // No row means either no table or an old layout without authLevel; dropping here must
	        // come before checkOrCreateTable below so the table is rebuilt with the current
	        // columns.
	        if(cursor == null || !cursor.moveToFirst()){
	        	//删除旧表
	        	db.getDb().execSQL("DROP TABLE IF EXISTS MP_PERSON ");
	        }
        }catch(Exception e){
        	 e.printStackTrace();
        }finally{
        	try{
        		if(cursor != null && !cursor.isClosed()){
        			cursor.close();
        		}
        	}catch(SQLException e){
        		e.printStackTrace();
        	}
        }
        
        db.checkOrCreateTable(PersonVo.class);
    }
    
    /**
     * 删除常用联系人数据
     */
    public Boolean deletePerson(){
        Boolean isSuccess = false;
        try {
            // Removes every row but keeps the table; a failing statement gives false instead of an
            // exception.
            db.getDb().execSQL("delete from MP_PERSON ");
            isSuccess = true;
        } catch (Exception e) {
            isSuccess = false;
        }
        return isSuccess;
    }
    
    /**
     * 根据用户名删除常用联系人数据
     */
    public void deletePersonByName(String name){
        try {
            StringBuffer where = new StringBuffer("delete from MP_PERSON where loginname = ?");
            db.getDb().execSQL(where.toString(), new Object[]{name});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * 根据条件获取一条种子数据
     * @param key
     * @return
     */
    public PersonVo getFirstPerson(String key) {
        StringBuffer where = new StringBuffer();
        where.append(":loginname = ? or :name = ? or :sfzh = ? or :phone = ? or :objectId = ?");
        // The same key is bound to all five placeholders, so a row matching it in any one of the
        // five columns qualifies, and only the first such row is returned.
        return db.queryFrist(PersonVo.class, where.toString(), key, key,
                key, key, key);
    }

    /**
     * 根据条件获取种子库数据
     * @param key
     * @return
     */
    public List<PersonVo> getPerson(String key) {
        StringBuffer where = new StringBuffer();
        where.append(":loginname = ? or :name = ? or :sfzh = ? or :phone = ? or :objectId = ?");
        return db.queryList(PersonVo.class, where.toString(), key, key, key, key, key);
    }
    
    /**
     * 保存或更新常用联系人
     * @return 主键ID
     */
    public String saveOrUpdatePerson(PersonVo person) {
        // A null id means a new row: after inserting, the id is read back from MP_PERSON so both
        // the object and the returned string carry it.
        if(person.getId() == null){
            db.save(person);
            person.setId(db.getLastInsertId("MP_PERSON"));
        }else{
            db.update(person);
        }
        
        return Long.toString(person.getId());
    }
    
    
    /**
     * 清除保存的登录状态
     */
    public void clearSaveState() {
        ap.setString(SysCode.SETTING_USER_UID, "");
    }

    /**
     * 以服务器返回的个人信息替换本地记录
     */
    public void updatePersonStatus(PersonVo person) {
        deletePersonByName(person.getLoginname());
        // Clearing the id makes saveOrUpdatePerson insert; with the old id it would try to update
        // the row just deleted.
        person.setId(null);
        saveOrUpdatePerson(person);
    }
}
