/*
 * Serves the MP_ZD dictionary table, where entries are grouped by LXJP and an SSPT entry's
 * sourceid names the LXJP group belonging to that platform code. The search methods first filter
 * MatterVo rows by platform, status '0' and a name substring, then take each distinct code from
 * those matters and fetch the matching dictionary entries. saveOrUpdateZD bulk-inserts a list in
 * one transaction, and deleteZD empties the table.
 */
package com.iflytek.BZMP.dao;

import android.content.Context;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.util.Log;

import com.iflytek.BZMP.application.MPApplication;
import com.iflytek.BZMP.domain.MatterVo;
import com.iflytek.BZMP.domain.ZDVo;
import com.iflytek.android.framework.db.DbHelper;
import com.iflytek.android.framework.util.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 字典服务类
 * 
 * @ClassName: ZDDao
 */
public class ZDDao {

    private DbHelper db;
    private MPApplication ap;
    
    public ZDDao(Context context) {
        ap = (MPApplication)context.getApplicationContext();
        db = ap.db;
        db.checkOrCreateTable(ZDVo.class);
    }
    
    /**
     * 删除事项字典
     */
    public Boolean deleteZD(){
    	Boolean  isSuccess = false;
        try {
            // Removes every dictionary row; a failing statement gives false rather than an
            // exception.
            db.getDb().execSQL("delete from MP_ZD ");
            isSuccess = true;
        } catch (Exception e) {
            isSuccess = false;
        }
        return isSuccess;
    }
    
    /**
     * 根据用户输入查询相关的部门和其下属职能
     * @param key
     * @return
     */
    public List<ZDVo> getDepartmentZDBySearch(String ssbmsx,String key){
    	List<ZDVo> returnList = null;
    	StringBuffer bf = new StringBuffer();
		bf.append(":ssptsx = ? and status = '0' and name like ?");
		// The key is wrapped in % so any name containing it matches, e.g. key abc gives the
		// pattern %abc%.
		List<MatterVo> matters = db.queryList(MatterVo.class, bf.toString(),ssbmsx,"%"+key+"%");
		
		if(null == matters || matters.size() == 0){
		    returnList = new ArrayList<ZDVo>();
		    
	    }else{
	    	returnList = new ArrayList<ZDVo>();
			Map<String , String> keyMap = new HashMap<String , String>();
	    	for(MatterVo matter : matters){
	    		String gsbmsx = matter.getGsbmsx();
	    		// keyMap records which gsbmsx values were already queried, so several matters from
	    		// one department add its entries only once.
	    		if(!keyMap.containsKey(gsbmsx)){
	    			keyMap.put(gsbmsx, gsbmsx);
	    			 StringBuffer where = new StringBuffer();
	    		     where.append(":DM = ? and ")
	    		          .append(" LXJP = (select sourceid from MP_ZD where LXJP = 'SSPT' and  :DM = ?) ");
	    		     // Selects entries whose DM equals the matter's gsbmsx and whose LXJP is the
	    		     // sourceid of the SSPT entry coded ssbmsx.
	    		     List<ZDVo> zdlist = db.queryList(ZDVo.class, where.toString(), gsbmsx, ssbmsx );
	    		     if(zdlist != null && zdlist.size()>0){
	    		    	 for(ZDVo vo : zdlist){
	    		    		 returnList.add(vo);
	    		    	 }
	    		     }
	    		}
	    	}
	    }
		return returnList;
    }
    
    public String getFtmcByFtbm(String ftbm){
    	System.out.println("ftbm:"+ftbm); 
    	StringBuffer where = new StringBuffer();
		where.append(":DM = ? and :LXJP = ?");
		// Looks up the entry with code ftbm in the SSPT group; an empty string is returned when
		// none exists.
		ZDVo vo = db.queryFrist(ZDVo.class, where.toString(),ftbm,"SSPT");
		if(vo != null){
			return vo.getMC(); 
		}else{
		      return "";
		}
    } 
    
    public List<ZDVo> getZDByDepartment(String dm){
    	StringBuffer where = new StringBuffer();
	    where.append(" LXJP = (select sourceid from MP_ZD where LXJP = 'SSPT' and  :DM = ?) order by PX ");
	    List<ZDVo> zdlist = db.queryList(ZDVo.class, where.toString(), dm );
	    return zdlist;
    }
    
    
    /**
     * 根据操作种类获取字典
     * 
     * @return
     */
    public List<ZDVo> getZDByLXJP(String lxjp) {
    	
    	StringBuffer where = new StringBuffer();
    	List<ZDVo> zdlist = new ArrayList<ZDVo>();
    	
    	// A blank lxjp skips the query and yields an empty list, never null.
    	if(!StringUtils.isBlank(lxjp)){
    		where.append(":LXJP = ? order by PX,DM asc");
            zdlist = db.queryList(ZDVo.class, where.toString(), lxjp );
    	}
    	
    	return zdlist;
    }
    
    /**
     * 根据pmzt分类字段获取相关的分类字典
     * @param lxjp
     * @return
     */
    public List<ZDVo> getZDByPmztfl(String lxjp,List<String> forms){
    	StringBuffer where = new StringBuffer();
    	List<String> args = new ArrayList<String>();
    	where.append(":LXJP = ? ");
    	args.add(lxjp);
    	int size = forms.size();
    	if(size > 0){
    		where.append(" and DM in (");
    		// Adds one placeholder per form value, e.g. forms [a, b, c] gives DM in (?,?,?) with
    		// arguments lxjp, a, b, c; an empty list leaves only the LXJP filter.
    		for(int i=0;i<size-1;i++){
    			where.append("?,");
    			args.add(String.valueOf(forms.get(i)));
    		}
    		where.append("?");
    		args.add(String.valueOf(forms.get(size-1)));
    		where.append(")");
    	}
    	List<ZDVo> zdlist = db.queryList(ZDVo.class, where.toString(), args.toArray(new String[args.size()]) );
    	return zdlist;
    }
    
    public List<ZDVo> getZDBySearch(String ssptsx,String lxjp,String type,String key){
    	List<ZDVo> returnList = null;
    	StringBuffer bf = new StringBuffer();
		bf.append(":ssptsx = ? and status = '0' and name like ?");
		List<MatterVo> matters = db.queryList(MatterVo.class, bf.toString(),ssptsx,"%"+key+"%");
		
		if(null == matters || matters.size() == 0){
		    returnList = new ArrayList<ZDVo>();
		    
	    }else{
	    	Log.d("ZDDao", "lxjp:"+lxjp+";type:"+type);
	    	returnList = new ArrayList<ZDVo>();
			Map<String , String> keyMap = new HashMap<String , String>();
	    	for(MatterVo matter : matters){
	    		String ztflsx = "";
	    		String ssfl = matter.getType();
	    		// Only matters of the requested type or of type 3 are used; for a type 3 matter
	    		// searched with type 1, ztflsxPerson replaces ztflsx.
	    		if(type.equals(ssfl) || "3".equals(ssfl)){//类型一致或为3时处理
	    			ztflsx = matter.getZtflsx();
	    			if("3".equals(ssfl) && "1".equals(type)){
	    				ztflsx = matter.getZtflsxPerson();
	    			}
	    			
	    		}else{
	    			continue;
	    		}

	    		// Deduplicates by the chosen code so each code is queried once per call.
	    		if(!keyMap.containsKey(ztflsx)){
	    			keyMap.put(ztflsx, ztflsx);
	    			StringBuffer where = new StringBuffer();
	    		    where.append(":LXJP = ? ")
	    		          .append(" and DM = ?");
	    		    List<ZDVo> zdlist = db.queryList(ZDVo.class, where.toString(), lxjp, String.valueOf(ztflsx) );
	    		    if(zdlist != null && zdlist.size()>0){
	    		    	 for(ZDVo vo : zdlist){
	    		    		 returnList.add(vo);
	    		    	 }
	    		     }
	    		}
	    	}
	    }
		return returnList;
    }
    
    public ZDVo getZDBySsptAndGsbm(String sspt,String gsbm){
    	ZDVo zd = null;
    	StringBuffer where = new StringBuffer();
    	// Both codes must be non-blank or null is returned without querying; otherwise it is the
    	// first entry coded gsbm in the group of the SSPT entry coded sspt.
    	if(!StringUtils.isBlank(sspt) && !StringUtils.isBlank(gsbm)){
    		where.append(":DM = ? and LXJP = (select SOURCEID from MP_ZD where lxjp = 'SSPT' and :DM = ?)");
            zd = db.queryFrist(ZDVo.class, where.toString(), gsbm, sspt);
    	}
    	
    	return zd;
    }
    
    /**
     * 保存或更新全部事项字典
     * @return 是否成功
     */
    public boolean saveOrUpdateZD(final List<ZDVo> ZDList) {
    	SQLiteStatement statement = null;
    	Boolean isSuccess = true;
        // A null or empty list returns false and leaves the table untouched.
        if(ZDList != null && ZDList.size() > 0){
        	
			// The table must exist before compileStatement below, which fails on an insert into a
			// missing table.
			db.checkOrCreateTable(ZDVo.class);
			SQLiteDatabase sdb = db.getDb();
        	
        	try{
        		String sql =  new StringBuilder()
							.append("insert into MP_ZD ")
							.append("(DM,MC,LXJP,show,imageurl,sourceid,PX)")
							.append("values(?,?,?,?,?,?,?)")
							.toString();
        		// Rows are only inserted, never matched against existing ones; the statement is
        		// compiled once and rebound for each entry.
        		statement = sdb.compileStatement(sql);
	        	sdb.beginTransaction();
	        	for(ZDVo zd : ZDList){
	        		// bindString rejects null, so DM, MC, LXJP and show must be set; that
	        		// exception is caught below and rolls back the whole batch.
	        		statement.bindString(1, zd.getDM());
	        		statement.bindString(2, zd.getMC());
	        		statement.bindString(3, zd.getLXJP());
	        		statement.bindString(4, zd.getShow());
	        		// An entry may have no image or source; those bind as NULL.
	        		DatabaseUtils.bindObjectToProgram(statement, 5, zd.getImageurl());
	        		DatabaseUtils.bindObjectToProgram(statement, 6, zd.getSourceid());
	        		statement.bindLong(7, zd.getPX());
	        		long f = statement.executeInsert();
	        		// executeInsert returns -1 on failure; returning here skips
	        		// setTransactionSuccessful, so endTransaction in the finally block rolls back
	        		// every row inserted so far, making the batch all-or-nothing.
	        		if(f < 0){
	        			//插入失败时不提交事务
	        			return false;
	        		}
	        	}
	        	sdb.setTransactionSuccessful();
        	}catch(Exception e){
        		isSuccess = false;
        		e.printStackTrace();
        	}finally{
        		try{
	        		if(db != null){
	        			sdb.endTransaction();
	        		}
        		}catch (Exception e) {
					e.printStackTrace();
				}
        		if(statement != null){
        			statement.close();
        		}
        	}
        }else{
        	isSuccess = false;
        }
        return isSuccess;
    }
    
}
