/*
 * Decides whether a device is already activated. It builds an identifier of the form type=imei-mac
 * from the telephony and Wi-Fi services, opens a private SQLite database with an sdkey table, and
 * compares the stored NO and KEY with that identifier and its MD5 hex. On a match it returns true
 * without any network call. Otherwise it POSTs the identifier to the given URL, stores the
 * returned sdkey as row ID 1 and returns true. Network errors, a non-200 status, or an empty or
 * "invalid body" key give false.
 */
package com.iflytek.IFLYNetActive;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.StrictMode;
import android.telephony.TelephonyManager;
import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public class InternetActive {
	/**
	 * Null until OpenCreateDB runs, so internet_active must open the database before any query;
	 * every return after that point calls Close.
	 */
	private SQLiteDatabase db; 
	
	/**
	 * Value of the server's sdkey field that marks a rejected request.
	 */
	private static final String INVALID_BODY = "invalid body";
	/**
	 * 关闭数据库
	 */
	private void Close(){
        this.db.close();
	}

	private void OpenCreateDB(String dbLocDir, Context context){ 
        // Opens or creates a database with the given name in app-private mode; the table holds an
        // autoincrement ID, the device identifier in NO and the key in KEY.
        this.db = context.openOrCreateDatabase(dbLocDir, Context.MODE_PRIVATE, null);   
        final String sql = "CREATE TABLE IF NOT EXISTS sdkey" +   
	            " (ID INTEGER PRIMARY KEY AUTOINCREMENT, NO VARCHAR, KEY VARCHAR)"; 
        // IF NOT EXISTS keeps existing rows, so repeated activations reuse a stored key.
        this.db.execSQL(sql); 
    }	
	
	private String getMD5Str(String str) {  
        MessageDigest messageDigest = null;  
        try {  
            messageDigest = MessageDigest.getInstance("MD5");  
            messageDigest.reset();  
            messageDigest.update(str.getBytes("UTF-8"));  
        } catch (NoSuchAlgorithmException e) {  
            System.out.println("NoSuchAlgorithmException caught!");  
            // A missing MD5 algorithm ends the whole process instead of returning.
            System.exit(-1);  
        } catch (UnsupportedEncodingException e) {  
        	e.printStackTrace();
		}  
        byte[] byteArray = messageDigest.digest();  
        StringBuffer md5StrBuff = new StringBuffer();  
        for (int i = 0; i < byteArray.length; i++) {              
            // toHexString drops the leading zero of bytes below 0x10, so 0x0a becomes "a" and is
            // padded to "0a"; the 16-byte digest always yields 32 lowercase hex characters.
            if (Integer.toHexString(0xFF & byteArray[i]).length() == 1)  
                md5StrBuff.append("0").append(Integer.toHexString(0xFF & byteArray[i]));  
            else  
                md5StrBuff.append(Integer.toHexString(0xFF & byteArray[i]));  
        }  
        return md5StrBuff.toString();  
    }  
	
	/**
	 * 读取IMEI号、MAC地址和数据库中的sdkey,若与本机信息及其MD5一致,
	 * 则isneedconnect为false,不用再去连互联网;
	 * 否则用post的方式给服务器发一个HTTP string包,服务器查询成功后返回sdkey并存入数据库
	 * @param url -- 服务器地址
	 * @param dbLocDir --数据库位置
	 * @param type --类型
	 */
	public boolean internet_active(String url, String dbLocDir, String type, Context context){
		boolean isneedconnect = true;
		final StringBuffer buffer = new StringBuffer();
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);//取出IMEI
		WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		WifiInfo info = wifi.getConnectionInfo();
		String sn = info.getMacAddress();
		String imei = tm.getDeviceId();
        // Example: type "A", IMEI "123" and MAC "m" give "A=123-m"; if only one value is present,
        // it is used alone after "=".
        if(imei != null && sn != null){
        	buffer.append(type)
     		.append("=")
     		.append(imei)
     		.append("-")
     		.append(sn);	
        }else if(imei != null) {
        	buffer.append(type)
     		.append("=")
     		.append(imei);
        }else if(sn != null) {
        	buffer.append(type)
     		.append("=")
     		.append(sn);
        }else {
        	Log.e("Phones info", "Get phone imei and wifiaddr failed");
        	// No database has been opened yet, so this early return needs no Close.
        	return false;
        }

		OpenCreateDB(dbLocDir, context);
		String selectsql = "SELECT * FROM sdkey";
		Cursor cursor = db.rawQuery(selectsql, null); // 在数据库中查询是否存在SDKEY
        // Only the first row is examined; on an empty table moveToNext is false and isneedconnect
        // stays true.
        if(cursor.moveToNext()){
        	cursor.getString(cursor.getColumnIndex("ID"));
        	String sn1 = cursor.getString(cursor.getColumnIndex("NO")); 
        	String sdkey = cursor.getString(cursor.getColumnIndex("KEY"));
        	String imeimd5 = getMD5Str(buffer.toString());
        	// The stored identifier must equal the current one and the stored key must equal its
        	// MD5; a changed device or a different key forces the server round trip.
        	if(sn1.equals(buffer.toString()) && sdkey.equals(imeimd5)) {//判断数据库中的当前手机IMEI的MD5加密的值是否和服务器给该手机的KEY一样   
        			isneedconnect = false;
        	}else{
        		// Only the row with ID 1 is removed, which is the ID the insert below writes.
        		String delsql = "DELETE FROM sdkey WHERE ID='1'";	
        		db.execSQL(delsql);
        	}
        }
        
        // 若未能在数据库中查询到当前手机的IMEI或查询到的不匹配,需要去服务器查询
		if(isneedconnect){
			try { 
				// Relaxing the thread's StrictMode policy stops the blocking network call below
				// from being rejected when made on the main thread; the policy stays relaxed for
				// that thread afterwards.
				StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
				StrictMode.setThreadPolicy(policy);
				
				// The request body is the identifier string itself, encoded as UTF-8, sent with a
				// JSON content type.
				StringEntity str=new StringEntity(buffer.toString(),"utf-8");	
				HttpPost post = null; 
				post = new HttpPost(url);
				post.addHeader("Content-Type","application/json");
						
				HttpClient httpclient = new DefaultHttpClient(); 	
				post.setEntity(str); 
				
				// Both connecting and waiting for data are capped at 2000 ms; a timeout throws and
				// is handled by the catch below as false.
				httpclient.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 2000);  
				httpclient.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, 2000);

				HttpResponse httpResponse;  
				httpResponse = httpclient.execute(post);
				if(httpResponse != null){
					if (HttpStatus.SC_OK == httpResponse.getStatusLine().getStatusCode()) {  
						final String strResult = EntityUtils.toString(httpResponse.getEntity());
						// The response must be a JSON object with an sdkey string; a missing field
						// makes getString throw, which ends in false.
						final JSONObject jsonObj = new JSONObject(strResult); 
						String sdkeystr = jsonObj.getString("sdkey");	
						if(sdkeystr.length() == 0) {
							Close();
							return false;
						}
						
						if(sdkeystr.equals(INVALID_BODY)) {
							Log.i("ERR", "invalid body.");
							Close();
							return false;
						}
						
						ContentValues values = new ContentValues();     
				        // The fixed ID 1 lets the delete above find this row on a later mismatch.
				        values.put("ID", 1);  
				        values.put("NO", buffer.toString());
				        values.put("KEY", sdkeystr);
				        db.insert("sdkey", null, values);
					}else{
						Close();
						return false;
					}
				}else{
					Close();
					return false;
				}
			} catch (Exception e) {
				Log.e("Connect net", e.toString());
				Close();
				return false;
			}	
		}
		else {
			Log.i("CONNECT NET", "no need to connect server.");
		}
		// Reached either when the stored key matched or after a new key was inserted.
		Close();
		return true;
	}
}
