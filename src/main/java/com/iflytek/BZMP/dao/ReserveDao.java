/*
 * Stores MyReserve records in the shared DbHelper database, creating their table when the DAO is
 * constructed.
 */
package com.iflytek.BZMP.dao;

import android.content.Context;

import com.iflytek.BZMP.application.MPApplication;
import com.iflytek.BZMP.domain.MyReserve;
import com.iflytek.android.framework.db.DbHelper;

public class ReserveDao {

    private DbHelper db;
    private MPApplication ap;
    
    public ReserveDao(Context context) {
        ap = (MPApplication)context.getApplicationContext();
        db = ap.db;
        
        db.checkOrCreateTable(MyReserve.class);
    }
    
    
    /**
     * 保存或更新我的预约信息
     * @param work
     * @return
     */
    public String saveOrUpdateMyReserve(MyReserve work) {
        // Records with a null id are inserted and take the last insert id of MY_RESERVE; all
        // others are updated in place.
        if(work.getId() == null){
            db.save(work);
            work.setId(db.getLastInsertId("MY_RESERVE"));
        }else{
            db.update(work);
        }
        return Long.toString(work.getId());
    }
    
}
