/*
 * Reads and writes WorkServiceVo rows through the application's shared DbHelper; the constructor
 * ensures the table exists, so every query can run right after construction.
 */
package com.iflytek.BZMP.dao;

import android.content.Context;

import com.iflytek.BZMP.application.MPApplication;
import com.iflytek.BZMP.domain.WorkServiceVo;
import com.iflytek.android.framework.db.DbHelper;

import java.util.List;

public class WorkServiceDao {

    private DbHelper db;
    private MPApplication ap;
    
    public WorkServiceDao(Context context) {
        ap = (MPApplication)context.getApplicationContext();
        db = ap.db;
        db.checkOrCreateTable(WorkServiceVo.class);
    }

    /**
     * 获取所有工作类型
     * @return
     */
    public List<WorkServiceVo> getAllWork() {
        // The always-true condition 1 = 1 makes queryList return every row.
        StringBuffer where = new StringBuffer();
        where.append("1 = 1");
        
        return db.queryList(WorkServiceVo.class, where.toString());
    }
    
    /**
     * 通过id获取业务类型
     * @param id
     * @return
     */
    public WorkServiceVo getWorkById(String id) {
        StringBuffer where = new StringBuffer();
        where.append(":id = ?");
        // Returns the first row whose id equals the argument, as chosen by queryFrist.
        return db.queryFrist(WorkServiceVo.class, where.toString(), id);
    }
    
    /**
     * 通过type获取业务类型
     * @param type
     * @return
     */
    public WorkServiceVo getWorkByType(String type) {
        StringBuffer where = new StringBuffer();
        where.append(":type = ?");
        // Matches on type instead of id; when several rows share a type only the first one
        // returned is used.
        return db.queryFrist(WorkServiceVo.class, where.toString(), type);
    }
    
    /**
     * 保存或更新事项类型
     * @param work
     * @return
     */
    public String saveOrUpdateWork(WorkServiceVo work) {
        // Inserts when the id is null and reads the new id from MP_WORK; otherwise updates the
        // existing row.
        if(work.getId() == null){
            db.save(work);
            work.setId(db.getLastInsertId("MP_WORK"));
        }else{
            db.update(work);
        }
        return Long.toString(work.getId());
    }
    
    
}
