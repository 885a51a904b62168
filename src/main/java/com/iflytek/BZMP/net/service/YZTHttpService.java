/*
 * Sends this app's form submissions and material uploads to server endpoints whose URLs come from
 * the application object by key. The thread-starting methods deleteFile, subform, subformbase and
 * the uploadOneFile variants return nothing; each starts a task from this package and hands it
 * this service. The task calls back into formCode, formMaterial, uploadOneFile or uploadFile here
 * for the blocking HTTP work and reports its outcome through mHandler as an android.os.Message.
 * File uploads write a multipart body by hand with a fixed boundary. Form submissions and the
 * base64 upload use Apache HttpClient form posts.
 */
package com.iflytek.BZMP.net.service;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.iflytek.BZMP.application.MPApplication;
import com.iflytek.BZMP.domain.ImageURL;
import com.iflytek.BZMP.domain.PersonVo;
import com.iflytek.BZMP.utils.AesCBCEncrypt;
import com.iflytek.BZMP.utils.DateUtils;
import com.iflytek.BZMP.utils.FileUtil;
import com.iflytek.BZMP.utils.JsonParser;
import com.iflytek.BZMP.utils.SubmitUtil;
import com.iflytek.android.framework.util.StringUtils;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.zip.GZIPInputStream;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class YZTHttpService {


	private Context ctx;
	/**
	 * Shared with the tasks, which post their results to it from their worker threads.
	 */
	Handler mHandler;
	/**
	 * Supplies endpoint URLs through getString with a key such as materialSubmitYITO; the tasks
	 * also read it directly.
	 */
	MPApplication app;
	/**
	 * Log tag that the tasks in this package also use.
	 */
	static String TAG = "YZTService";
	/** 上传成功（obj为 [{url,code,size}]） */
	public static final int MSG_UPLOAD_OK = 53;

	/**
	 * The application context must be an MPApplication, or the cast throws ClassCastException.
	 */
	public YZTHttpService(Handler mHandler, Context ctx) {
		this.app = (MPApplication) ctx.getApplicationContext();
		this.ctx = ctx;
		this.mHandler = mHandler;
	}


	/**
	 * 素材提交
	 * 
	 * @throws JSONException
	 * @throws IOException
	 */
	final boolean formMaterial(JSONArray optionArgs, String uuid)
			throws IOException, JSONException {
		// 将formcode 解析出来 取出code
		String formdata = optionArgs.getString(0);
		// formContent is itself a JSON object: its text is parsed again to read wfcode, with
		// toString's quotes stripped.
		JsonObject jsonFormdata = new Gson().fromJson(formdata,
				JsonObject.class);
		String formCode = jsonFormdata.get("formContent").toString();
		JsonObject jsonFormContent = new Gson().fromJson(formCode,
				JsonObject.class);
		String wfcode = jsonFormContent.get("wfcode").toString().replaceAll(
				"\"", "");
		System.out.println("办事项编码：" + wfcode);

		// 解析素材名称
		String materialName = jsonFormdata.get("materialName").toString();
		String materials = optionArgs.getString(1);
		// The category names come from materialName, and optionArgs[1] maps each category name to
		// a JSON array of files.
		List<String> strMaterials = JsonParser.getAttachName(materialName);
		// 上传 图片 素材

		JsonObject jsonFormdata1 = new Gson().fromJson(materials,
				JsonObject.class);
		// Starts as true, so if there are no categories, or none of them appear in the materials
		// object, the result is success and no request is made. For example, with categories A and
		// B and a materials object holding only A, one upload is made, and the result is true only
		// if it returns 200.
		boolean recode = true;
		for (String fileCategory : strMaterials) {
			if (jsonFormdata1.has(fileCategory)) {
				String strMaterialFile = jsonFormdata1.get(fileCategory)
						.toString();
				List<ImageURL> files = new Gson().fromJson(strMaterialFile,
						new FormMaterialTypeToken(this).getType());
				// 分类名做 URL 编码
				fileCategory = URLEncoder.encode(fileCategory, "utf-8");
				String upLoadFile = app
						.getString("materialSubmitYITO");
				int ret = this.uploadFiles(upLoadFile + "?id=" + uuid + "&wfcode="
						+ wfcode + "&category=" + fileCategory, files);
				// Stops at the first category whose upload does not return 200, so later
				// categories are not sent.
				if (HttpURLConnection.HTTP_OK != ret) {
					recode = false;
					break;
				}
			}
		}
		return recode;
	}


	/**
	 * Takes a random UUID's 36-character text and removes its four dashes, leaving 32 hex
	 * characters.
	 */
	public static String getUUID() {
		return UUID.randomUUID().toString().trim().replaceAll("-", "");
	}


	// 请求参数分隔符
	private final static String BOUNDARY = "---------7d4a6d158c9";

	/**
	 * 上传文件 上传多个文件
	 * 
	 * @param remoteUrl
	 * @param files
	 */
	private static String sendFile(String remoteUrl, List<ImageURL> files) throws IOException {

		// Each file becomes one part named file0, file1 and so on, with the file's base name as
		// filename and octet-stream content. Each part opens with --BOUNDARY, and the body closes
		// with --BOUNDARY--. The ImageURL url values are treated as local file paths.
		URL url = new URL(remoteUrl);
		HttpURLConnection http = null;
		http = (HttpURLConnection) url.openConnection();
		http.setDoOutput(true);
		http.setDoInput(true);
		http.setUseCaches(false);
		http.setRequestMethod("POST"); // 设置请求方式
		http.setRequestProperty("connection", "Keep-Alive");
		http.setRequestProperty("user-agent",
				"Mozilla/4.0 (compatible; MSIE 6.0; Windows NT 5.1; SV1)");
		http.setRequestProperty("Charsert", "UTF-8");
		http.setRequestProperty("Content-Type", "multipart/form-data; boundary="
				+ BOUNDARY);
		// 支持解压功能
		http.addRequestProperty("Accept-Encoding", "gzip");
		// Headers must be set before connect; they cannot be changed once the connection is open.
		http.connect();
		DataOutputStream os = new DataOutputStream(http.getOutputStream());
		String end = "\r\n--" + BOUNDARY + "--\r\n";
		byte[] data_end = end.getBytes();
		int numFiles = files.size();

		for (int i = 0; i < numFiles; i++) {
			String filePath = files.get(i).getUrl();
			File file2 = new File(filePath);
			// 每个请求数据头
			String dataTitle = "Content-Disposition: form-data;" + "name=\"file"
					+ i + "\";" + "filename=\"" + file2.getName() + "\"\r\n";
			String contentType = "Content-Type:application/octet-stream"
					+ "\r\n\r\n";
			String path = "--" + BOUNDARY + "\r\n" + dataTitle
					+ contentType;
			// Each part header ends with CRLF and a blank line before the raw file bytes, as the
			// multipart format requires.
			os.write(path.getBytes());
			// 上传文件
			DataInputStream is = new DataInputStream(new FileInputStream(file2));
			byte[] buffer = new byte[1024];
			int length = 0;
			while ((length = is.read(buffer)) != -1) {
				os.write(buffer, 0, length);
			}
			os.write("\r\n".getBytes());
			is.close();
		}
		// 写入数据尾部
		os.write(data_end);
		os.flush();
		os.close();
		// Asking for the response code completes the exchange after the body stream has been
		// closed.
		int resCode = http.getResponseCode();
		Log.d(TAG, "responseCode:" + resCode);
		StringBuffer buff = new StringBuffer();
		// Only a 200 reply is read. Any other status returns an empty string, which the upload
		// tasks treat as failure.
		if (HttpURLConnection.HTTP_OK == resCode) {
			// The reply is unzipped only when Content-Encoding says gzip, because gzip was only
			// requested, not required. Lines are joined without separators.
			BufferedReader reader = new BufferedReader(new InputStreamReader(
					"GZIP".equalsIgnoreCase(http.getContentEncoding())
							? new GZIPInputStream(http.getInputStream())
							: http.getInputStream()));
			String line = null;
			while ((line = reader.readLine()) != null) {
				buff.append(line);
			}
		}
		http.disconnect();
		return buff.toString();
	}

	/**
	 * 上传文件 上传多个文件
	 * 
	 * @param remoteUrl
	 * @param files
	 * @return 响应码
	 */
	private int uploadFiles(String remoteUrl, List<ImageURL> files) throws IOException {

		// Writes the same multipart body as sendFile but returns the HTTP status, which
		// formMaterial compares with 200. On 200 the reply body is only echoed to standard output.
		URL url = new URL(remoteUrl);
		HttpURLConnection http = null;
		http = (HttpURLConnection) url.openConnection();
		http.setDoOutput(true);
		http.setDoInput(true);
		http.setUseCaches(false);
		http.setRequestMethod("POST");
		http.setRequestProperty("connection", "Keep-Alive");
		http.setRequestProperty("user-agent",
				"Mozilla/4.0 (compatible; MSIE 6.0; Windows NT 5.1; SV1)");
		http.setRequestProperty("Charsert", "UTF-8");
		http.setRequestProperty("Content-Type", "multipart/form-data; boundary="
				+ BOUNDARY);
		// 支持解压功能
		http.addRequestProperty("Accept-Encoding", "gzip");
		http.connect();
		DataOutputStream os = new DataOutputStream(http.getOutputStream());
		String end = "\r\n--" + BOUNDARY + "--\r\n";
		byte[] data_end = end.getBytes();
		int numFiles = files.size();

		for (int i = 0; i < numFiles; i++) {
			String filePath = files.get(i).getUrl();
			File file2 = new File(filePath);
			// 每个请求数据头
			String dataTitle = "Content-Disposition: form-data;" + "name=\"file"
					+ i + "\";" + "filename=\"" + file2.getName() + "\"\r\n";
			String contentType = "Content-Type:application/octet-stream"
					+ "\r\n\r\n";
			String path = "--" + BOUNDARY + "\r\n" + dataTitle
					+ contentType;
			os.write(path.getBytes());
			// 上传文件
			DataInputStream is = new DataInputStream(new FileInputStream(file2));
			byte[] buffer = new byte[1024];
			int length = 0;
			while ((length = is.read(buffer)) != -1) {
				os.write(buffer, 0, length);
			}
			os.write("\r\n".getBytes());
			is.close();
		}
		// 写入数据尾部
		os.write(data_end);
		os.flush();
		os.close();
		int rs = http.getResponseCode();
		Log.d(TAG, "responseCode:" + rs);
		if (HttpURLConnection.HTTP_OK == rs) {

			// 实例化一个BufferedReader对象
			BufferedReader bufferedReader = new BufferedReader(
					new InputStreamReader(http.getInputStream()));

			// 读取服务器返回信息
			String line = null;
			while ((line = bufferedReader.readLine()) != null) {
				System.out.println(line);
			}
		}
		http.disconnect();
		return rs;
	}


	/**
	 * 上传单个文件
	 * 
	 * @param fileinfos 文件信息 JSON 数组
	 * @param wfCode
	 * @param categoryName 分类名
	 * @param uuid
	 * @return 服务器返回内容
	 */
	final String uploadOneFile(String fileinfos, String wfCode,
			String categoryName, String uuid) throws IOException {

		// sendFile uses only the url of each entry. Malformed fileinfos makes Gson throw before
		// any connection is opened.
		List<ImageURL> files = new Gson().fromJson(fileinfos,
				new UploadFileTypeToken(this).getType());

		// 分类名做 URL 编码
		String fileCategory = URLEncoder.encode(categoryName, "utf-8");
		// Uses the same endpoint key as formMaterial. The category is URL-encoded, so a name with
		// spaces or non-ASCII text becomes %XX sequences.
		String upLoadFile = app.getString("materialSubmitYITO");
		// Returns the reply body, or an empty string when the status is not 200.
		return this.sendFile(upLoadFile + "?id=" + uuid + "&wfcode=" + wfCode
				+ "&category=" + fileCategory, files);
	}

	public void deleteFile(JSONArray optionArgs) {

		// The result arrives on mHandler as what 37 with a Boolean, unless DeleteFileTask exits
		// before making its request.
		Thread thread = new Thread(new DeleteFileTask(this,optionArgs));
		thread.start();
	}


	/**
	 * 办事指南表单提交
	 * 
	 * @param formData 提交表单信息数据
	 * @param uuid 对象编号
	 * @param userType 用户类型
	 * @param usePerson 代办人信息
	 * @return 申请成功与否
	 */
	public boolean formCode(String formData, String uuid, String userType,
			PersonVo usePerson) {
		Log.i("xudy", "formData" + formData);
		boolean recode = false;
		try {

			StringBuffer buff = new StringBuffer();
			JsonObject jsonObject = new Gson().fromJson(formData,
					JsonObject.class);
			// 先设置wfcode
			String wfcode = jsonObject.get("wfcode").toString().replaceAll(
					"\"", "");
			// 根据是否有表单配置选择提交地址
			String[] iflyData = SubmitUtil.getSubmitUrlByPageid(wfcode);
			// A non-null array from SubmitUtil selects the form endpoint and later adds FORM_TYPES
			// and ID_FIELDS from its first two entries. A null result selects the accept endpoint.
			if (null != iflyData) {
				buff.append(app
						.getString("formSubmitYITOForm"));
			} else {
				buff.append(app
						.getString("formSubmitYITOAccept"));
			}

			String dbr_idcard = "";
			String dbr_name = "";
			String dbr_tel = "";

			// The agent fields are filled only when userType is "1". For any other type they stay
			// empty and usePerson is never read, so it may be null.
			if ("1".equals(userType)) {
				dbr_idcard = usePerson.getSfzh();
				dbr_name = usePerson.getName();
				dbr_tel = usePerson.getPhone();
			}
			// 请求申请 各种参数组装 拼接
			String userName = jsonObject.get("username").toString().replaceAll(
					"\"", "");
			// This one expireTime value goes into the query and also forms the encryption key for
			// username, so both uses must come from this single call.
			String expireTime = DateUtils.getSimpleDate();
			String sqswType = jsonObject.get("sqswType").toString().replaceAll(
					"\"", "");
			String regionCode = jsonObject.get("regionCode").toString()
					.replaceAll("\"", "");

			// The key is expireTime followed by a fixed suffix, so it changes whenever expireTime
			// changes.
			userName = AesCBCEncrypt.encrypt(userName, expireTime + "YITO");
			// 加密后的userName 做 URL 编码
			userName = URLEncoder.encode(userName, "utf-8");

			// sqswType 为空时不拼接该参数
			if (StringUtils.isBlank(sqswType)) {
				buff.append("?username=" + userName).append(
						"&expireTime=" + expireTime).append(
						"&regionCode=" + regionCode);

			} else {
				buff.append("?username=" + userName).append(
						"&expireTime=" + expireTime).append(
						"&regionCode=" + regionCode).append(
						"&sqswType=" + sqswType);

			}
			// The two SubmitUtil entries are appended unencoded after the other query parameters.
			if (null != iflyData) {
				buff.append("&FORM_TYPES=" + iflyData[0]);
				buff.append("&ID_FIELDS=" + iflyData[1]);
			}
			HttpClient httpclient = new DefaultHttpClient();
			HttpPost httppost = new HttpPost(new URI(buff.toString()));
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
			// 遍历表单数据 将信息加入http请求中
			JSONObject json = new JSONObject(formData);
			Iterator<?> it = json.keys();
			// 将表单数据加入请求数据中
			HashMap<String, String> otherStr = new HashMap<String, String>();
			while (it.hasNext()) {
				String key = it.next().toString();
				String value = json.getString(key);
				// Keys shaped as prefix_placeholder_index are merged into one template per index,
				// taken from SubmitUtil.getSubOtherformat(wfcode), with the placeholder replaced
				// by the value. For example, iflytek_NAME_1=Li and iflytek_AGE_1=30 fill NAME and
				// AGE in the same index-1 template. Keys that start with iflytek but do not split
				// into exactly three parts are sent as normal fields.
				if (key.startsWith("iflytek")) {
					String[] strs = key.split("_");
					if (strs.length == 3) {
						String index = strs[2];
						String str = otherStr.get(index);
						if (TextUtils.isEmpty(str)) {
							str = SubmitUtil.getSubOtherformat(wfcode);
						}
						if (TextUtils.isEmpty(value)) {
							// An empty value becomes a single space before the replacement, so the
							// placeholder is still overwritten.
							value = " ";
						}
						str = str.replace(strs[1], value);
						otherStr.put(index, str);
					} else {
						nameValuePairs.add(new BasicNameValuePair(key, value));
					}
				} else {
					nameValuePairs.add(new BasicNameValuePair(key, value));
				}
			}

			// Each filled template is followed by ";" and they are joined in HashMap iteration
			// order, which is not sorted by index.
			if (otherStr.size() > 0) {
				String iflytek = "";
				for (Map.Entry<String, String> entry : otherStr.entrySet()) {
					iflytek += entry.getValue() + ";";
				}
				nameValuePairs.add(new BasicNameValuePair("other", iflytek));
			}
			// 必要参数 和上传图片接口对应
			nameValuePairs.add(new BasicNameValuePair("aid", ""));
			// objectId carries the same uuid that formMaterial passes as id in the material upload
			// URLs.
			nameValuePairs.add(new BasicNameValuePair("objectId", uuid));
			nameValuePairs.add(new BasicNameValuePair("dbr_idcard", dbr_idcard));
			nameValuePairs.add(new BasicNameValuePair("dbr_tel", dbr_tel));
			nameValuePairs.add(new BasicNameValuePair("dbr_name", dbr_name));
			nameValuePairs.add(new BasicNameValuePair("userType", userType));
			Log.i("xudy", "request para" + nameValuePairs.toString());

			httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs, "UTF-8"));
			HttpResponse response = httpclient.execute(httppost);
			// Only a 200 reply counts as success; the body is printed, not parsed.
			if (response.getStatusLine().getStatusCode() == 200) {
				BufferedReader in = new BufferedReader(new InputStreamReader(
						response.getEntity().getContent()));
				String line = "";
				while ((line = in.readLine()) != null) {
					System.out.println(line);
				}
				recode = true;
			} else {
				System.out.println("连接失败！");
				recode = false;
			}
		} catch (Exception e) {
			e.printStackTrace();
			recode = false;

		}
		return recode;
	}

	public void subform(JSONArray optionArgs, String userType, PersonVo usePerson) {

		// The worker's result arrives on mHandler as what 999 with a Boolean.
		Thread thread = new Thread(new FormCodeTask(this,optionArgs,userType,usePerson));
		thread.start();
	}

	public void subformbase(JSONArray optionArgs, String userType,
			PersonVo usePerson) {

		// Posts the same message as subform, but submits without uploading materials, reusing any
		// uuid found inside materialName.
		Thread thread = new Thread(new FormCodeBaseTask(this,optionArgs,userType,usePerson));
		thread.start();
	}


	/**
	 * 
	 * @param materialGuid
	 * @param materialName
	 * @param processVersionGuid
	 * @param rowId
	 * @param taskguid
	 * @param filepath 单个文件路径
	 * @param projectId
	 * @param sspt
	 * @return 服务器返回内容
	 * @throws IOException
	 */
	public String uploadFile(String materialGuid, String materialName,
			String processVersionGuid, String rowId, String taskguid,
			String filepath, String projectId, String sspt)
			throws IOException {
		// The part after the last slash is the file name. For example, /sdcard/a/photo.jpg gives
		// photo.jpg, and documentType becomes .jpg including the dot. A name with no dot makes
		// substring(-1) throw.
		String fileName = filepath.substring(filepath.lastIndexOf("/") + 1);
		StringBuffer buff = new StringBuffer();
		buff.append(app.getString("xzspUploadImageSteamUrl"));

		// Every query value is URL-encoded, so a null argument throws before any connection is
		// opened.
		buff.append("?materialGuid=" + URLEncoder.encode(materialGuid, "utf-8"));
		buff.append("&processVersionGuid="
				+ URLEncoder.encode(processVersionGuid, "utf-8"));
		buff.append("&fileName=" + URLEncoder.encode(fileName, "utf-8"));
		String fileType = fileName.substring(fileName.lastIndexOf("."));
		buff.append("&documentType=" + URLEncoder.encode(fileType, "utf-8"));
		buff.append("&rowId=" + URLEncoder.encode(rowId, "utf-8"));
		buff.append("&taskguid=" + URLEncoder.encode(taskguid, "utf-8"));
		buff.append("&projectId=" + URLEncoder.encode(projectId, "utf-8"));
		buff.append("&sspt=" + URLEncoder.encode(sspt, "utf-8"));
		URL remoteUrl = new URL(buff.toString());
		HttpURLConnection http = null;
		DataInputStream is = null;
		DataOutputStream os = null;
		StringBuffer result = new StringBuffer();
		try {
			http = (HttpURLConnection) remoteUrl.openConnection();
			http.setDoOutput(true);
			http.setDoInput(true);
			http.setUseCaches(false);
			http.setRequestMethod("POST"); // 设置请求方式
			http.setRequestProperty("connection", "Keep-Alive");
			http.setRequestProperty("user-agent",
					"Mozilla/4.0 (compatible; MSIE 6.0; Windows NT 5.1; SV1)");
			http.setRequestProperty("Charsert", "UTF-8");
			http.setRequestProperty("Content-Type",
					"multipart/form-data; boundary=" + BOUNDARY);
			// 支持解压功能
			http.addRequestProperty("Accept-Encoding", "gzip");
			http.connect();
			os = new DataOutputStream(http.getOutputStream());
			String end = "\r\n--" + BOUNDARY + "--\r\n";
			byte[] data_end = end.getBytes();
			// 每个请求数据头
			File file1 = new File(filepath);
			String dataTitle = "Content-Disposition: form-data;" + "name=\""
					+ "file" + 0 + "\";" + "filename=\"" + file1.getName()
					+ "\"\r\n";
			String contentType = "Content-Type:application/octet-stream"
					+ "\r\n\r\n";
			String path = "--" + BOUNDARY + "\r\n" + dataTitle
					+ contentType;
			os.write(path.getBytes());
			// 上传文件
			is = new DataInputStream(new FileInputStream(file1));
			byte[] buffer = new byte[10240];
			int length = 0;
			while ((length = is.read(buffer)) != -1) {
				os.write(buffer, 0, length);
			}
			os.write("\r\n".getBytes());
			os.write(data_end);
			os.flush();
			int resCode = http.getResponseCode();
			Log.d(TAG, "responseCode:" + resCode);
			if (HttpURLConnection.HTTP_OK == resCode) {
				// The body is decoded as gzip only when the server says it used gzip.
				if ("GZIP".equalsIgnoreCase(http.getContentEncoding())) {
					InputStream in = http.getInputStream();
					InputStreamReader gzin = new InputStreamReader(new GZIPInputStream(in));
					char[] buffers = new char[1024];
					int offset = 0;
					while ((offset = gzin.read(buffers)) > 0) {
						result.append(buffers, 0, offset);
					}
				} else {
					BufferedReader reader = new BufferedReader(
							new InputStreamReader(http.getInputStream()));
					String line = null;
					while ((line = reader.readLine()) != null) {
						result.append(line);
					}

				}

			}

		} finally {
			// Runs even when writing or reading throws, closing both streams and the connection,
			// while the exception still reaches the caller.
			if (null != os) {
				os.close();
			}
			if (null != is) {
				is.close();
			}
			if (null != http)
				http.disconnect();
		}

		// Returns an empty string when the status is not 200.
		return result.toString();
	}

	public String uploadFileWithBase64(String materialGuid,
			String materialName, String processVersionGuid, String rowId,
			String taskguid, String filepath, String projectId, String sspt) {
		try {
			String resultStr = null;
			// 将文件转成base64 字符串
			String file64 = FileUtil.getFileContent(filepath);
			// An empty base64 result skips the request entirely and returns null.
			if (!TextUtils.isEmpty(file64)) {
				Log.i("xudy", "filePath ==" + filepath);
				String fileName = filepath.substring(filepath.lastIndexOf("/") + 1);

				Log.i("xudy", "filename  ==" + fileName);
				Log.i("xudy", "filentype  ==" + fileName.substring(fileName.lastIndexOf(".")));
				HttpClient httpclient = new DefaultHttpClient();
				String requestUrl = app.getString("xzspUploadImageUrl");
				Log.i("xudy", "requestUrl  ==" + requestUrl);
				HttpPost httppost = new HttpPost(new URI(requestUrl));
				List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
				nameValuePairs.add(new BasicNameValuePair("materialGuid",
						materialGuid));
				nameValuePairs.add(new BasicNameValuePair("processVersionGuid",
						processVersionGuid));
				nameValuePairs.add(new BasicNameValuePair("fileName", fileName));
				String fileType = fileName.substring(fileName.lastIndexOf("."));
				nameValuePairs.add(new BasicNameValuePair("documentType", fileType));
				nameValuePairs.add(new BasicNameValuePair("rowId", rowId));
				nameValuePairs.add(new BasicNameValuePair("taskguid", taskguid));
				nameValuePairs.add(new BasicNameValuePair("projectId", projectId));
				nameValuePairs.add(new BasicNameValuePair("sspt", sspt));
				// The file content travels as the baseStr form field alongside the metadata fields
				// in one url-encoded body.
				nameValuePairs.add(new BasicNameValuePair("baseStr", file64));
				httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs, "UTF-8"));
				HttpResponse response = httpclient.execute(httppost);
				if (response.getStatusLine().getStatusCode() == 200) {
					BufferedReader in = new BufferedReader(new InputStreamReader(
							response.getEntity().getContent()));
					String line = "";
					StringBuffer recode = new StringBuffer();
					while ((line = in.readLine()) != null) {
						recode.append(line);
					}
					resultStr = recode.toString();
				} else {
					Log.e("tag", "upload file with base64 failed!");
				}
			}

			// Null when the file read gave nothing or the status was not 200; otherwise the reply
			// lines joined without separators.
			return resultStr;
		} catch (Throwable e) {
			// 不声明受检异常，原样抛出
			throw rethrow(e);
		}
	}


	public void uploadOneFile(String inparam, String fileinfo) {

		try {

			// The result arrives on mHandler as what 51 with an UploadFileResultVo, or null.
			Thread thread = new Thread(new UploadOneFileInfoTask(this,inparam,fileinfo));

			thread.start();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void uploadOneFile(JSONArray optionArgs, String action) {

		try {

			// The result arrives as what 34 when action is uploadImage and as 35 otherwise.
			Thread thread = new Thread(new UploadOneFileTask(this,optionArgs,action));

			thread.start();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public void uploadOneFileMutil(String wfCode, String filePath,
			String fileType, String uuid) {


		// The task constructor takes uuid before filePath and wfCode, an order different from this
		// method's parameters. The result arrives as what 40.
		Thread thread = new Thread(new UploadOneFileMutilTask(this,uuid,filePath,wfCode,fileType));

		thread.start();


	}


	public void uploadOneFileXzsp(JSONArray optionArgs, String action) {
		try {

			// The result arrives as what 35, carrying attachGuid and attachOutId, or null.
			Thread thread = new Thread(new UploadOneFileXzspTask(this,optionArgs));

			thread.start();
		} catch (Exception e) {
			e.printStackTrace();
		}


	}

	/**
	 * Lets a checked Throwable leave a method that does not declare it. T is inferred as
	 * RuntimeException at the call site and the erased cast does nothing at run time, so the
	 * original exception object is thrown unchanged. The RuntimeException return type exists only
	 * so callers can write throw rethrow(e) and the compiler sees that path end.
	 */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		throw (T) thrown;
	}


}
