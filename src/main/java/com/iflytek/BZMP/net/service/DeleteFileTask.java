/*
 * Runs one delete request off the calling thread: the first element of args is an id, which is
 * appended to the app's delete endpoint and sent as a POST. The outcome goes back to the service's
 * handler as a message with what 37 and a Boolean obj. An id of "{}" or an empty string ends the
 * run without posting anything. A JSONException while reading args also ends it without a message.
 */
package com.iflytek.BZMP.net.service;

import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URI;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;

class DeleteFileTask implements Runnable{
	final YZTHttpService service;
	final JSONArray args;

	DeleteFileTask(YZTHttpService yztHttpService ,JSONArray arg){
		service = yztHttpService;
		args = arg;
	}

	@Override
	public void run() {
		try {
			if (args.getString(0).equals("{}") ||
					TextUtils.isEmpty(args.getString(0))) {
				return;
			}
			// Stays false unless the server answers 200. Any exception or any other status
			// therefore reports false.
			boolean flg = false;
			try {
				StringBuffer buff = new StringBuffer();
				buff.append(service.app.getString("deleteFileYITO"))
						.append("?id=").append(args.getString(0));
				Log.d(YZTHttpService.TAG, "deleteFile:param" + buff.toString());
				HttpClient httpclient = new DefaultHttpClient();
				HttpPost httppost = new HttpPost(new URI(buff.toString()));
				HttpResponse response = httpclient.execute(httppost);
				if (response.getStatusLine().getStatusCode() == 200) {
					BufferedReader in = new BufferedReader(new InputStreamReader(
							response.getEntity().getContent()));
					String line = "";
					while ((line = in.readLine()) != null) {
						Log.d(YZTHttpService.TAG, "deleteFile:ret=" + line);
					}
					in.close();
					flg = true;
				} else {
					Log.d(YZTHttpService.TAG, "连接失败！");
				}
				httpclient.getConnectionManager().shutdown();
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				Message m = new Message();
				m.what = 37;
				m.obj = flg;
				service.mHandler.sendMessage(m);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
