/*
 * Reads files from disk and turns their bytes into Base64 text inside JSON objects that carry the
 * path as "address" and the encoded bytes as "content". One path yields a single object string; an
 * array of paths yields a JSON array string. getImageJsonString hands the reading to
 * getJsonByPath, while getImagesJsonString repeats the same read loop inline for each path. I/O
 * errors are printed and swallowed rather than thrown.
 */
package com.iflytek.BZMP.utils;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.iflytek.android.framework.util.StringUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Base64;

/**
 * 上传工具类
 */
public class UploadUtil {
	
	/**
	 * 按照文件路径获取base64串转成的json串
	 */
	public static String getImageJsonString(String filePath){
		JsonObject json = new JsonObject();
		// A blank path, or one whose file cannot be read, gives an empty content string, so the
		// JSON still carries the address with content "".
		String content = getJsonByPath(filePath);
		json.addProperty("address", filePath);
		json.addProperty("content", content);
		return json.toString();
	}
	
	/**
	 * 按照文件路径组获取base64串转成的json串
	 */
	public static String getImagesJsonString(String[] filePathList){
		JsonArray jsonArray = new JsonArray();
		ByteArrayOutputStream baos = null;
		FileInputStream input = null;
		try {
			// A failure on any path ends the loop, so the returned array holds only the entries
			// finished before it and skips every later path.
			for (String filePath : filePathList) {
				JsonObject json = new JsonObject();
				baos = new ByteArrayOutputStream();
				File srcFile = new File(filePath);
				input = new FileInputStream(srcFile);
				int len = 0;
				byte[] bytes = new byte[1024];
				// read returns -1 at end of file, which ends the loop; for example, a 2500-byte
				// file arrives in chunks of 1024, 1024 and 452 bytes.
				while ((len = input.read(bytes)) >= 0) {
					baos.write(bytes, 0, len);
				}
				// Closed before the next path opens its own; finally closes one that a failure leaves open.
				input.close();
				// Base64 turns every 3 bytes into 4 characters, so a 2500-byte file becomes 834
				// groups, or 3336 characters.
				String content = Base64.getEncoder().encodeToString(baos.toByteArray());
				json.addProperty("address", filePath);
				json.addProperty("content", content);
				jsonArray.add(json);
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (baos != null) {
				try {
					baos.flush();
					baos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (input != null)
				try {
					input.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
		}
		return jsonArray.toString();
	}

	/**
	 * 按照文件路径获取文件内容的编码串，路径为空时返回空串
	 */
	public static String getJsonByPath(String filePath){
		String content = "";
		ByteArrayOutputStream baos = null;
		FileInputStream input = null;
		try {
			// With a blank path nothing is read and the initial empty string is returned; a
			// missing file also leaves it empty.
			if (!StringUtils.isBlank(filePath)){
				baos = new ByteArrayOutputStream();
				File srcFile = new File(filePath);
				input = new FileInputStream(srcFile);
				int len = 0;
				byte[] bytes = new byte[1024];
				while ((len = input.read(bytes)) >= 0) {
					baos.write(bytes, 0, len);
				}
				content = Base64.getEncoder().encodeToString(baos.toByteArray());
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (baos != null) {
				try {
					baos.flush();
					baos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (input != null)
				try {
					input.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
		}
		return content;
	}
}
