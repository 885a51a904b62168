/*
 * Posts form data to a URL with Apache HttpClient and returns the response body as a string. The
 * three doPostRequest overloads build a UTF-8 multipart body from name/value pairs plus files on
 * disk, from a map, or from a map plus one in-memory byte array. All three then handle the
 * response the same way: status 200 reads the whole body as UTF-8, any other status is logged and
 * yields null, and every exception is printed and also yields null. getHttpPost instead sends a
 * URL-encoded form and returns an empty string rather than null when it fails.
 */
package com.iflytek.BZMP.net;

import android.util.Log;

import com.iflytek.BZMP.domain.ImageURL;
import com.iflytek.BZMP.utils.DateUtils;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.InputStreamBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

public class HttpUtils {

	/**
	 * Log tag for every status message below.
	 */
	private String TAG = "HttpUtils";

	/**
	 * 公共的多参数请求法法
	 * 
	 * @param url
	 *            总的请求url地址
	 * @param paramsList
	 *            请求的参数集合，可为空
	 * @param imageurlList
	 *            请求的图片的url集合，可为空
	 */
	public String doPostRequest(String url, List<String[]> paramsList,
			List<ImageURL> imageurlList) {
		String resultStr = null;
		// A new client is built on each call, so no connections or cookies carry over between
		// requests.
		HttpClient hc = new DefaultHttpClient();
		HttpPost hp = new HttpPost(url);

		try {
			// Multipart body with a fixed boundary and UTF-8 charset for part names and string
			// values.
			MultipartEntity entityBuilder = new MultipartEntity(
					HttpMultipartMode.BROWSER_COMPATIBLE,
					"---------helloworld--", Charset.forName("UTF-8"));
			if (paramsList != null) {

				// Each entry is read as [name, value]; an array shorter than two elements throws
				// inside the try, and the method returns null.
				for (String[] str : paramsList) {

					StringBody sb = new StringBody(str[1],
							Charset.forName("UTF-8"));
					entityBuilder.addPart(str[0], sb);
				}
			}
			if (imageurlList != null) {

				for (ImageURL url2 : imageurlList) {

					// getUrl is treated as a local file path, and getName becomes the form field
					// name for that file part.
					File file = new File(url2.getUrl());
					FileBody fb = new FileBody(file);
					entityBuilder.addPart(url2.getName(), fb);
				}
			}
			hp.setEntity(entityBuilder);
			// All doPostRequest overloads send the User-Agent "android"; getHttpPost does not set
			// it.
			hp.setHeader("User-Agent", "android");
			HttpResponse hr = hc.execute(hp);
			StatusLine statusLine = hr.getStatusLine();
			int statusCode = statusLine.getStatusCode();
			// 正常返回
			switch (statusCode) {
			// Only 200 returns a body; 408 and every other code break out to the final return
			// null, so callers cannot tell a timeout from any other failure.
			case 200:
				Log.i(TAG, "请求成功" + " " + "status:" + statusLine + ";" + "time:"
						+ DateUtils.getDate());
				HttpEntity entity = hr.getEntity();
				InputStreamReader read = new InputStreamReader(
						entity.getContent(), "UTF-8");
				StringBuilder sb = new StringBuilder();
				// Reads up to 1024 chars at a time until read returns -1. srcBegin holds the count
				// actually read, so a final short chunk of 300 chars appends only those 300.
				int srcBegin = 0;
				char[] src = new char[1024];
				while ((srcBegin = read.read(src)) != -1) {
					sb.append(new String(src, 0, srcBegin));
				}
				resultStr = sb.toString();
				return resultStr;
			case 408:
				// 请求超时
				Log.i(TAG, "请求超时" + " " + "status:" + statusLine + ";" + "time:"
						+ DateUtils.getDate());
				break;
			default:
				// 其他错误码
				Log.i(TAG, "请求失败" + " " + "status:" + statusLine + ";" + "time:"
						+ DateUtils.getDate());
				break;
			}
		} catch (Exception e) {
			// Any failure, such as an unreadable file or a network error, is only printed, and the
			// method then returns null.
			e.printStackTrace();
		}

		return null;

	}

	/**
	 * 公共的多参数请求法法
	 * 
	 * @param url
	 *            总的请求url地址
	 * @param parasMap
	 *            请求的参数值
	 */
	public String doPostRequest(String url, Map<String, String> parasMap) {
		// Same flow as the list-based overload, except that parameters come from a map and no
		// files are attached.
		String resultStr = null;
		HttpPost hp = new HttpPost(url);
		HttpClient hc = new DefaultHttpClient();

		try {
			MultipartEntity entityBuilder = new MultipartEntity(
					HttpMultipartMode.BROWSER_COMPATIBLE,
					"---------helloworld--", Charset.forName("UTF-8"));

			// A null parasMap throws here inside the try, so the method returns null instead of
			// propagating the error.
			Set<String> keySet = parasMap.keySet();

			for (String key : keySet) {
				String parasString = parasMap.get(key);
				StringBody sb1 = new StringBody(parasString,
						Charset.forName("UTF-8"));
				entityBuilder.addPart(key, sb1);
			}
			hp.setEntity(entityBuilder);
			hp.setHeader("User-Agent", "android");
			HttpResponse hr = hc.execute(hp);
			StatusLine statusLine = hr.getStatusLine();
			int statusCode = statusLine.getStatusCode();
			// 正常返回
			switch (statusCode) {
			case 200:
				Log.i(TAG, "请求成功" + " " + "status:" + statusLine + ";" + "time:"
						+ DateUtils.getDate());
				HttpEntity entity = hr.getEntity();
				InputStreamReader read = new InputStreamReader(
						entity.getContent(), "UTF-8");
				StringBuilder sb = new StringBuilder();
				int srcBegin = 0;
				char[] src = new char[1024];
				while ((srcBegin = read.read(src)) != -1) {
					sb.append(new String(src, 0, srcBegin));
				}
				resultStr = sb.toString();
				return resultStr;
			case 408:
				// 请求超时
				Log.i(TAG, "请求超时" + " " + "status:" + statusLine + ";" + "time:"
						+ DateUtils.getDate());
				break;
			default:
				// 其他错误码
				Log.i(TAG, "请求失败" + " " + "status:" + statusLine + ";" + "time:"
						+ DateUtils.getDate());
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;

	}

	/**
	 * 公共的多参数请求法法
	 *
	 * @param url
	 *            总的请求url地址
	 * @param parasMap
	 *            请求的参数值
	 */
	public String doPostRequest(String url, Map<String, String> parasMap, byte[] fileData) {
		// Same as the map overload, with one byte-array part appended after the string fields.
		String resultStr = null;
		HttpPost hp = new HttpPost(url);
		HttpClient hc = new DefaultHttpClient();

		try {
			MultipartEntity entityBuilder = new MultipartEntity(
					HttpMultipartMode.BROWSER_COMPATIBLE,
					"---------helloworld--", Charset.forName("UTF-8"));

			Set<String> keySet = parasMap.keySet();

			for (String key : keySet) {
				String parasString = parasMap.get(key);
				StringBody sb1 = new StringBody(parasString,
						Charset.forName("UTF-8"));
				entityBuilder.addPart(key, sb1);
			}
			ByteArrayInputStream bais = new ByteArrayInputStream(fileData);
			// A null fileData throws here and yields null; the bytes are sent as a part named
			// "file" whose filename is also "file".
			InputStreamBody inputStreamBody = new InputStreamBody(bais, "file");
			entityBuilder.addPart("file", inputStreamBody);

			hp.setEntity(entityBuilder);
			hp.setHeader("User-Agent", "android");
			HttpResponse hr = hc.execute(hp);
			StatusLine statusLine = hr.getStatusLine();
			int statusCode = statusLine.getStatusCode();
			// 正常返回
			switch (statusCode) {
				case 200:
					Log.i(TAG, "请求成功" + " " + "status:" + statusLine + ";" + "time:"
							+ DateUtils.getDate());
					HttpEntity entity = hr.getEntity();
					InputStreamReader read = new InputStreamReader(
							entity.getContent(), "UTF-8");
					StringBuilder sb = new StringBuilder();
					int srcBegin = 0;
					char[] src = new char[1024];
					while ((srcBegin = read.read(src)) != -1) {
						sb.append(new String(src, 0, srcBegin));
					}
					resultStr = sb.toString();
					return resultStr;
				case 408:
					// 请求超时
					Log.i(TAG, "请求超时" + " " + "status:" + statusLine + ";" + "time:"
							+ DateUtils.getDate());
					break;
				default:
					// 其他错误码
					Log.i(TAG, "请求失败" + " " + "status:" + statusLine + ";" + "time:"
							+ DateUtils.getDate());
					break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;

	}

	// 多参数，公共请求方法
	public String getHttpPost(String url, Map<String, String> params) {
		// Starts as an empty string, so a non-200 status or any exception returns "" rather than
		// null, unlike doPostRequest.
		String result = "";
		HttpClient httpClient = new DefaultHttpClient();
		HttpPost postRequest = new HttpPost(url);
		try {
			// 设置所有需要提供的参数
			List<NameValuePair> postParameters = new ArrayList<NameValuePair>();
			// Map entries become URL-encoded UTF-8 form fields; a null params throws, the error is
			// swallowed, and the method returns "".
			for (String key : params.keySet()) {
				postParameters.add(new BasicNameValuePair(key, params.get(key)));
			}

			// 对于服务器端的X-WWW-FROM类型，可以用UrlEncodedFormEntity类来构造
			UrlEncodedFormEntity entity = new UrlEncodedFormEntity(
					postParameters, "UTF-8");
			postRequest.setEntity(entity);
			HttpResponse postResonse = httpClient.execute(postRequest);
			int stateCode = postResonse.getStatusLine().getStatusCode();
			if (stateCode == 200) {
				// EntityUtils reads the whole body and decodes it by its own charset rules instead
				// of the forced UTF-8 used above.
				result = EntityUtils.toString(postResonse.getEntity());
			}
		} catch (Exception e) {
		}
		return result;
	}

}
