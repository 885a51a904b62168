/*
 * Sends requests to a remote service and reports each result to an Android Handler, doing the
 * network work on the executor that ap supplies. Each public method packs its arguments into a
 * JSON object holding a "method" name and a "data" string, wraps it with CommUtil.jsonPaser under
 * a service name, and stores it as "content". It then sets function and URL from ap and submits a
 * Runnable. The Runnable calls setValue, beforSendMsg and sendMsg (sendGTMsg for one upload),
 * adjusts the SoapResult, and posts a Message whose what code tells the handler which request
 * answered. Function, URL and value belong to the inherited KsoapTrans state, which every call on
 * one instance shares.
 */
package com.iflytek.BZMP.net.service;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.iflytek.BZMP.domain.AttachInfo;
import com.iflytek.BZMP.dao.PersonDao;
import com.iflytek.BZMP.domain.FaceAuthRet;
import com.iflytek.BZMP.net.KsoapTrans;
import com.iflytek.BZMP.utils.AesCBCEncrypt;
import com.iflytek.BZMP.utils.CommUtil;
import com.iflytek.BZMP.utils.DateUtils;
import com.iflytek.BZMP.utils.FileUtil;
import com.iflytek.BZMP.utils.JsonParser;
import com.iflytek.BZMP.utils.ServerPageUtil;
import com.iflytek.BZMP.utils.SoapResult;
import com.iflytek.BZMP.utils.SysCode;
import com.iflytek.android.framework.util.StringUtils;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Request builders for file download, photo checks, user and face-authentication lookups, page
 * data, search logging and uploads, each answering through mHandler with a fixed what code.
 */
public class WorkSoapService extends KsoapTrans {

	/**
	 * Passes the handler and ap to KsoapTrans; mHandler, ap and context used below are the
	 * inherited fields.
	 */
	public WorkSoapService(Handler handler, Context ap) {
		super(handler, ap);
	}

	/**
	 * Posts object under code msgNo on mHandler. downloadFileNew, getZhaopianExist and faceCheck
	 * use it instead of building Messages inline.
	 */
	final void sendMessage(Object object, int msgNo) {
		Message message = new Message();
		message.obj = object;
		message.what = msgNo;
		mHandler.sendMessage(message);
	}

	/**
	 * True only when the name is non-empty and File.getName returns the whole string, i.e. it has
	 * no directory part: "7-front.jpg" passes, while "a/b.jpg" and "../x.jpg" fail because getName
	 * returns "b.jpg" and "x.jpg". Downloads check this before writing, so the written name is
	 * always a single path element.
	 */
	private static boolean isPlainFileName(String fileName) {
		return !TextUtils.isEmpty(fileName)
				&& new File(fileName).getName().equals(fileName);
	}

	/**
	 * 下载指定图片
	 * 
	 * @param id
	 * @param name
	 */
	public void downloadFile(String id, String name) {
		try {
			Map<String, Object> map = new HashMap<String, Object>();
			// The server's getCard call on FileDownloadService takes id and name as a JSON object
			// serialized into the "data" string.
			map.put("id", id);
			map.put("name", name);

			final Map<String, String> value = new HashMap<String, String>();
			JsonObject json = new JsonObject();
			json.addProperty("method", "getCard");

			json.addProperty("data", new Gson().toJson(map));
			value.put("content", CommUtil.jsonPaser("FileDownloadService",
					json.toString()));

			// Function and url are the same for every request; the content is set when the task
			// runs, so a later request on this service does not replace it.
			setFunction(ap.getString("getFunction"));
			setUrl(ap.getString("server"));
			ap.getExecutorService().submit(new Runnable() {
				@Override
				public void run() {
					setValue(value);
					SoapResult result = null;
					try {
						beforSendMsg();
						result = sendMsg();

						// The file is written only when the server reports success; the local name
						// is id-name.jpg, so id "7" and name "front" give "7-front.jpg", and the
						// server data is passed as the file content.
						boolean flag = result.isFlag();
						if (flag) {
							flag = isPlainFileName(id + "-" + name + ".jpg")
									&& FileUtil.writeToLocal(id + "-" + name
									+ ".jpg", result.getData());
						}

						// On success the handler receives the local path in place of the
						// downloaded data, so it never needs the raw content.
						if (flag) {
							result.setData(FileUtil.getDownloadFilePath(id + "-"
									+ name + ".jpg"));
							Message message = new Message();
							message.obj = result;
							message.what = 39;

							mHandler.sendMessage(message);
						} else {
							// Failure from the server, a rejected name or a failed write is
							// reported the same way, as flag false with empty data under code 39.
							result.setFlag(false);
							result.setData("");

							Message message = new Message();
							message.obj = result;
							message.what = 39;

							mHandler.sendMessage(message);
						}
					} catch (Exception e) {
						e.printStackTrace();
						Message message = new Message();
						result.setData("");
						message.obj = result;
						message.what = 39;
						mHandler.sendMessage(message);
					}
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * 下载指定图片
	 * 
	 * @param jsonArrayInput
	 */
	public void downloadFile(JSONArray jsonArrayInput) {
		try {
			// Element 0 is the id and element 1 the name; if either is missing, getString throws
			// and the outer catch only logs, so no message is posted.
			final String id = jsonArrayInput.getString(0);
			final String name = jsonArrayInput.getString(1);

			Map<String, Object> map = new HashMap<String, Object>();
			map.put("id", id);
			map.put("name", name);

			final Map<String, String> value = new HashMap<String, String>();
			JsonObject json = new JsonObject();
			json.addProperty("method", "getCard");

			json.addProperty("data", new Gson().toJson(map));
			value.put("content", CommUtil.jsonPaser("FileDownloadService",
					json.toString()));

			setFunction(ap.getString("getFunction"));
			setUrl(ap.getString("server"));
			ap.getExecutorService().submit(new Runnable() {
				@Override
				public void run() {
					setValue(value);
					SoapResult result = null;
					try {
						beforSendMsg();
						result = sendMsg();

						boolean flag = result.isFlag();
						if (flag) {
							flag = isPlainFileName(id + "-" + name + ".jpg")
									&& FileUtil.writeToLocal(id + "-" + name
									+ ".jpg", result.getData());
						}

						if (flag) {
							result.setData(FileUtil.getDownloadFilePath(id + "-"
									+ name + ".jpg"));
							Message message = new Message();
							message.obj = result;
							// Same flow as the id/name overload, but reported under code 36
							// instead of 39.
							message.what = 36;

							mHandler.sendMessage(message);

						} else {
							result.setFlag(false);
							result.setData("");
							Message message = new Message();
							message.obj = result;
							message.what = 36;

							mHandler.sendMessage(message);
						}
					} catch (Exception e) {
						e.printStackTrace();
						Message message = new Message();
						result.setData("");
						message.obj = result;
						message.what = 36;
						mHandler.sendMessage(message);
					}
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * 下载指定图片
	 * 
	 * @param id
	 * @param name
	 */
	public void downloadFileNew(String id, String name, String loginName) {
		// Delegates with code 39; if building or submitting the request throws, a failed
		// SoapResult with empty data is posted on 39 here instead.
		try {
			downloadFileNew(id, name, loginName, 39);
		} catch (Exception e) {
			e.printStackTrace();

			SoapResult result = new SoapResult();
			Message message = new Message();
			result.setFlag(false);
			result.setData("");
			message.obj = result;
			message.what = 39;

			mHandler.sendMessage(message);
		}
	}

	/**
	 * 下载指定图片
	 * 
	 * @param id
	 * @param name
	 */
	public void downloadFileNew(final String id, final String name,
			final String loginName, final int handlerCode) {
		// Unlike getCard, getCardNew also sends loginName, and its reply carries a file type, so
		// the file may be a PDF or an image.
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("id", id);
		map.put("name", name);
		map.put("loginName", loginName);

		final Map<String, String> value = new HashMap<String, String>();
		JsonObject json = new JsonObject();
		json.addProperty("method", "getCardNew");

		json.addProperty("data", new Gson().toJson(map));
		value.put("content", CommUtil.jsonPaser("FileDownloadService",
				json.toString()));

		setFunction(ap.getString("getFunction"));
		setUrl(ap.getString("server"));
		ap.getExecutorService().submit(new Runnable() {
			@Override
			public void run() {
				setValue(value);
				SoapResult result = null;
				try {
					beforSendMsg();
					result = sendMsg();

					boolean flag = result.isFlag();
					// Empty data is treated as failure even when the flag is true, since there
					// would be no JSON to parse.
					if (flag && !TextUtils.isEmpty(result.getData())) {
						Gson gson = new Gson();
						JsonObject jsonObject = gson.fromJson(result.getData(),
								JsonObject.class);
						// get("cardType").toString() on a JSON string keeps its quotes, so they
						// are stripped: "\"pdf\"" becomes "pdf".
						String fileType = jsonObject.get("cardType").toString()
								.replaceAll("\"", "");
						Log.i("debug", "fileType ==" + fileType);
						// The "content" field holds the file as base64, which writePdfOrImgToLocal
						// receives unchanged.
						String base64Content = jsonObject.get("content")
								.getAsString();
						// The extension comes from the server: id "7", name "front" and cardType
						// "pdf" give "7-front.pdf".
						String localFileName = id + "-" + name + "."
								+ fileType;
						if (isPlainFileName(localFileName)
								&& FileUtil.writePdfOrImgToLocal(localFileName,
								base64Content)) {
							result.setData(FileUtil
									.getDownloadFilePath(localFileName));
							sendMessage(result, handlerCode);
						} else {
							result.setFlag(false);
							result.setData("");
							sendMessage(result, handlerCode);
						}
					} else {
						result.setFlag(false);
						result.setData("");
						sendMessage(result, handlerCode);
					}
				} catch (Exception e) {
					// Malformed JSON or a missing cardType or content field lands here and is
					// reported as flag false with empty data on the caller's code.
					e.printStackTrace();
					result.setFlag(false);
					result.setData("");
					sendMessage(result, handlerCode);
				}
			}
		});
	}

	/**
	 * 下载指定图片
	 * 
	 * @param jsonArrayInput
	 * @param loginName
	 */
	public void downloadFileNew(JSONArray jsonArrayInput, String loginName) {
		try {
			// Element 0 is the id and element 1 the name; the download is reported under code 36,
			// and a missing element is reported as a failed result on 36 by the catch below.
			final String id = jsonArrayInput.getString(0);
			final String name = jsonArrayInput.getString(1);

			downloadFileNew(id, name, loginName, 36);
		} catch (Exception e) {
			e.printStackTrace();

			SoapResult result = new SoapResult();
			Message message = new Message();
			result.setFlag(false);
			result.setData("");
			message.obj = result;
			message.what = 36;

			mHandler.sendMessage(message);
		}
	}

	/**
	 * Sends element 0 unchanged as the data of Matter.getImage and posts the SoapResult on code 18
	 * whether or not it succeeded; the prints only trace it.
	 */
	public void getImageUrl(JSONArray jsonArrayInput) {
		try {
			final Map<String, String> value = new HashMap<String, String>();
			JsonObject json = new JsonObject();
			json.addProperty("method", "getImage");
			json.addProperty("data", jsonArrayInput.getString(0));
			value.put("content",
					CommUtil.jsonPaser("Matter", json.toString()));
			setFunction(ap.getString("getFunction"));
			setUrl(ap.getString("server"));
			ap.getExecutorService().submit(new Runnable() {
				@Override
				public void run() {
					setValue(value);
					System.out.println("run");
					beforSendMsg();
					SoapResult result = sendMsg();

					boolean flag = result.isFlag();
					System.out.println("flag=========:" + String.valueOf(flag));
					if (flag)
						System.out.println("run end:" + result.getData());
					else
						System.out.println("run end:" + result.getErrorName());

					Message message = new Message();
					message.obj = result;
					message.what = 18;
					mHandler.sendMessage(message);
				}
			});
		} catch (JSONException e) {
			e.printStackTrace();

		}

	}

	/**
	 * Sends the raw sfzh string to UserInfo.getIfCard and posts the SoapResult on code 42 without
	 * checking it; this method has no exception handling of its own.
	 */
	public void getPhotoStatus(String sfzh) {
		final Map<String, String> value = new HashMap<String, String>();
		JsonObject json = new JsonObject();
		json.addProperty("method", "getIfCard");
		json.addProperty("data", sfzh);
		value.put("content",
				CommUtil.jsonPaser("UserInfo", json.toString()));
		setFunction(ap.getString("getFunction"));
		setUrl(ap.getString("server"));
		ap.getExecutorService().submit(new Runnable() {
			@Override
			public void run() {
				setValue(value);

				beforSendMsg();
				SoapResult result = sendMsg();

				Message message = new Message();
				message.obj = result;
				message.what = 42;
				mHandler.sendMessage(message);
			}
		});

	}

	/**
	 * Every message this method posts on code 49 carries a non-null FaceAuthRet, whether the
	 * request succeeds, throws inside the task, or throws while being built.
	 */
	public void getUserAuthInfo(String sfzh, String key) {
		try {
			Map<String, String> map = new HashMap<String, String>();
			map.put("sfzh", sfzh);
			map.put("type", key);

			final Map<String, String> value = new HashMap<String, String>();
			JsonObject json = new JsonObject();
			json.addProperty("method", "getUserAuthInfo");

			json.addProperty("data", new Gson().toJson(map));
			value.put("content", CommUtil.jsonPaser("FaceAuthService",
					json.toString()));

			setFunction(ap.getString("getFunction"));
			setUrl(ap.getString("server"));
			ap.getExecutorService().submit(new Runnable() {
				@Override
				public void run() {
					setValue(value);
					Message message = new Message();
					try {
						beforSendMsg();
						SoapResult result = sendMsg();
						String content = result.getData();
						// Gson returns null for null or empty JSON content, so a default
						// FaceAuthRet replaces it on the next lines.
						FaceAuthRet ret = new Gson().fromJson(content,
								FaceAuthRet.class);

						if (ret == null) {
							ret = new FaceAuthRet();
						}
						message.obj = ret;
						message.what = 49;

						mHandler.sendMessage(message);
					} catch (Exception e) {
						e.printStackTrace();
						message.obj = new FaceAuthRet();
						message.what = 49;

						mHandler.sendMessage(message);
					}
				}
			});
		} catch (Exception e) {
			e.printStackTrace();

			Message message = new Message();
			message.obj = new FaceAuthRet();
			message.what = 49;

			mHandler.sendMessage(message);
		}

	}

	/**
	 * Sends uid to FaceAuthService.getUserInfoByLoginName and posts the SoapResult on code 46, the
	 * same code userFaceAuth uses, so the handler receives both on one code.
	 */
	public void getUserInfoByLoginName(String uid) {
		try {
			Map<String, String> map = new HashMap<String, String>();
			map.put("uid", uid);

			final Map<String, String> value = new HashMap<String, String>();
			JsonObject json = new JsonObject();
			json.addProperty("method", "getUserInfoByLoginName");

			json.addProperty("data", new Gson().toJson(map));
			value.put("content", CommUtil.jsonPaser("FaceAuthService",
					json.toString()));

			setFunction(ap.getString("getFunction"));
			setUrl(ap.getString("server"));
			ap.getExecutorService().submit(new Runnable() {
				@Override
				public void run() {
					setValue(value);
					SoapResult result = null;
					try {
						beforSendMsg();
						result = sendMsg();

						Message message = new Message();
						message.obj = result;
						message.what = 46;

						mHandler.sendMessage(message);
					} catch (Exception e) {
						e.printStackTrace();
						Message message = new Message();
						result.setFlag(false);
						message.obj = result;
						message.what = 46;

						mHandler.sendMessage(message);
					}
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
			Message message = new Message();
			SoapResult result = new SoapResult();
			result.setFlag(false);
			message.obj = result;
			message.what = 46;

			mHandler.sendMessage(message);
		}

	}

	/**
	 * Repeats the getCard request of downloadFile but writes no file; it only checks whether the
	 * reply holds a non-empty "photo" and reports that as the flag on code 44.
	 */
	public void getZhaopianExist(String id, String name) {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("id", id);
		map.put("name", name);

		final Map<String, String> value = new HashMap<String, String>();
		JsonObject json = new JsonObject();
		json.addProperty("method", "getCard");

		json.addProperty("data", new Gson().toJson(map));
		value.put("content", CommUtil.jsonPaser("FileDownloadService",
				json.toString()));

		setFunction(ap.getString("getFunction"));
		setUrl(ap.getString("server"));
		ap.getExecutorService().submit(new Runnable() {
			@Override
			public void run() {
				setValue(value);
				SoapResult result = null;
				try {
					beforSendMsg();
					result = sendMsg();

					boolean flag = result.isFlag();
					if (flag) {
						// The data is parsed as a JSON object; a parse error or a missing "photo"
						// field throws and is reported by the catch as flag false.
						String imageContent = new com.google.gson.JsonParser()
								.parse(String.valueOf(result.getData()))
								.getAsJsonObject().get("photo").getAsString();
						if (TextUtils.isEmpty(imageContent)) {
							flag = false;
						}
					}

					if (flag) {
						// The data is left as the server sent it; only the flag is changed.
						result.setFlag(true);
						sendMessage(result, 44);
					} else {
						result.setFlag(false);
						sendMessage(result, 44);
					}
				} catch (Exception e) {
					e.printStackTrace();
					result.setFlag(false);
					sendMessage(result, 44);
				}
			}
		});
	}

	public void pageFcxx(JSONArray jsonArrayInput) {

		try {

			// Element 0 is both the request data and the requestInfo attached to the result, so
			// the handler can match a reply on code 45 to the value it asked for.
			final String pageId = jsonArrayInput.getString(0);

			final Map<String, String> value = new HashMap<String, String>();
			JsonObject json = new JsonObject();
			json.addProperty("method", "getFcXxByFczh");
			json.addProperty("data", jsonArrayInput.getString(0));
			value.put("content", CommUtil.jsonPaser("UserInfo",
					json.toString()));

			setFunction(ap.getString("getFunction"));
			setUrl(ap.getString("server"));
			ap.getExecutorService().submit(new Runnable() {
				@Override
				public void run() {
					setValue(value);
					beforSendMsg();
					SoapResult result = sendMsg();
					result.setRequestInfo(pageId);
					boolean flag = result.isFlag();
					Log.i("tag", "flag=========:" + String.valueOf(flag));
					if (flag)
						Log.i("tag", "run end:" + result.getData());
					else
						Log.i("tag", "run end:" + result.getErrorName());

					Message message = new Message();
					message.obj = result;
					message.what = 45;
					mHandler.sendMessage(message);
				}
			});
		} catch (Exception e) {

			e.printStackTrace();
			SoapResult result = new SoapResult();
			result.setFlag(false);
			Message message = new Message();
			message.obj = result;
			message.what = 45;

			mHandler.sendMessage(message);
		}

	}

	/**
	 * Element 0 selects the remote method through ServerPageUtil.getPageRequestUrl and is attached
	 * as requestInfo; element 1 is sent as data. Results are posted on code 33.
	 */
	public void pageServerinfo(JSONArray jsonArrayInput) {
		try {
			final String pageId = jsonArrayInput.getString(0);
			// Reading element 1 here also means a missing element throws before anything is
			// submitted, and the catch below reports a failed result on 33.
			Log.i("debug",
					"pageid == " + pageId + ", sfz =="
							+ jsonArrayInput.getString(1));
			final Map<String, String> value = new HashMap<String, String>();
			JsonObject json = new JsonObject();
			json.addProperty("method",
					ServerPageUtil.getPageRequestUrl(pageId));
			json.addProperty("data", jsonArrayInput.getString(1));
			value.put("content", CommUtil.jsonPaser("UserInfo",
					json.toString()));
			setFunction(ap.getString("getFunction"));
			setUrl(ap.getString("server"));
			ap.getExecutorService().submit(new Runnable() {
				@Override
				public void run() {
					setValue(value);
					beforSendMsg();
					SoapResult result = sendMsg();
					result.setRequestInfo(pageId);

					boolean flag = result.isFlag();
					Log.i("tag", "flag=========:" + String.valueOf(flag));
					if (flag)
						Log.i("tag", "run end:" + result.getData());
					else
						Log.i("tag", "run end:" + result.getErrorName());

					Message message = new Message();
					message.obj = result;
					message.what = 33;

					mHandler.sendMessage(message);

				}
			});
		} catch (Exception e) {
			e.printStackTrace();
			SoapResult result = new SoapResult();
			result.setFlag(false);
			Message message = new Message();
			message.obj = result;
			message.what = 33;

			mHandler.sendMessage(message);
		}

	}

	/**
	 * 搜索事项日志上传
	 * 
	 * @param content
	 * @param sspt
	 * @param zjhm
	 * @param phone
	 * @param userType
	 */
	public void searchContent(String content, String sspt, String zjhm,
			String phone, String userType) {
		try {
			// sspt and content are always sent; zjhm, phone and userType are added only when
			// non-empty, so null and "" are both left out.
			Map<String, String> map = new HashMap<String, String>();
			map.put("sspt", sspt);
			map.put("content", content);
			if (!TextUtils.isEmpty(zjhm))
				map.put("zjhm", zjhm);
			if (!TextUtils.isEmpty(phone))
				map.put("phone", phone);
			if (!TextUtils.isEmpty(userType))
				map.put("userType", userType);
			// ssly is always "1" for logs sent from this method.
			map.put("ssly", "1");
			final Map<String, String> value = new HashMap<String, String>();
			JsonObject json = new JsonObject();
			json.addProperty("method", "uploadLog");
			json.addProperty("data", new Gson().toJson(map));
			value.put("content", CommUtil.jsonPaser("LoggerMatter",
					json.toString()));
			setFunction(ap.getString("getFunction"));
			setUrl(ap.getString("server"));
			ap.getExecutorService().submit(new Runnable() {
				@Override
				public void run() {
					setValue(value);
					Message message = new Message();
					try {
						beforSendMsg();
						SoapResult result = sendMsg();
						String content = result.getData();
						// The handler on code 60 receives the raw data string here, but a
						// FaceAuthRet when the task throws and a null obj when building fails, so
						// it must check the type.
						message.obj = content;
						message.what = 60;
						mHandler.sendMessage(message);
					} catch (Exception e) {
						e.printStackTrace();
						message.obj = new FaceAuthRet();
						message.what = 60;

						mHandler.sendMessage(message);
					}
				}
			});
		} catch (Exception e) {
			e.printStackTrace();

			Message message = new Message();
			message.what = 60;

			mHandler.sendMessage(message);
		}
	}

	/**
	 * 搜索H5 日志上传
	 * 
	 * @param jsonArrayInput
	 */
	public void searchContentFromHtml(JSONArray jsonArrayInput) {
		try {
			// Element 0 is a JSON string; blank input sends nothing and posts nothing.
			String content = jsonArrayInput.getString(0);
			if (!StringUtils.isBlank(content)) {
				JSONObject contentJson = new JSONObject(content);
				// content and sspt are required: if either is missing, getString throws and the
				// catch posts a failed SoapResult on code 60.
				String searchContent = contentJson.getString("content");
				String searchSspt = contentJson.getString("sspt");
				// Optional fields become null when absent, and searchContent then leaves them out
				// of the request.
				String zjhm = contentJson.has("zjhm") ? contentJson
						.getString("zjhm") : null;
				String phone = contentJson.has("phone") ? contentJson
						.getString("phone") : null;
				String userType = contentJson.has("userType") ? contentJson
						.getString("userType") : null;
				searchContent(searchContent, searchSspt, zjhm, phone, userType);
			}
		} catch (Exception e) {
			e.printStackTrace();
			SoapResult result = new SoapResult();
			Message message = new Message();
			result.setFlag(false);
			result.setData("");
			message.obj = result;
			message.what = 60;

			mHandler.sendMessage(message);
		}
	}

	// 上传H5 json 组件
	public void upLoadMaterialGUOT(JSONArray jsonArrayInput,
			String mIdentityCard, String mRealName, List<AttachInfo> list) {

		try {
			// Element 0 is JSON with formContent and materialName; formContent is re-parsed below
			// as the object that is submitted.
			String data = jsonArrayInput.getString(0);

			Gson gson = new Gson();
			JsonObject dataJson = gson.fromJson(data, JsonObject.class);
			String formContentStr = dataJson.get("formContent").toString();
			String materialName = dataJson.get("materialName").toString();

			String time = DateUtils.getSimpleDate();
			// The key is produced by AesCBCEncrypt.encrypt from the identity card and the current
			// date string with "GUOT" appended; the same date string is sent as expireTime.
			String key = AesCBCEncrypt.encrypt(mIdentityCard, time + "GUOT");
			JsonObject jsonResult = gson.fromJson(formContentStr,
					JsonObject.class);
			jsonResult.get("sspt").toString().replaceAll("\"", "");
			jsonResult.addProperty("key", key);
			jsonResult.addProperty("expireTime", time);

			String materialJson = jsonArrayInput.getString(1);
			if (!materialJson.equals("{}"))
				JsonParser
						.getAttachInfos(materialName, materialJson);

			final Map<String, String> value = new HashMap<String, String>();
			JsonObject json = new JsonObject();
			// The form is submitted as User.bdSubmit and sent with sendGTMsg rather than sendMsg;
			// the SoapResult is posted on code 10 either way.
			json.addProperty("method", "bdSubmit");

			json.addProperty("data", jsonResult.toString());

			value.put("content",
					CommUtil.jsonPaser("User", json.toString()));
			setFunction(ap.getString("getFunction"));
			setUrl(ap.getString("server"));
			ap.getExecutorService().submit(new Runnable() {
				@Override
				public void run() {
					setValue(value);
					System.out.println("run");
					beforSendMsg();
					SoapResult result = sendGTMsg();

					boolean flag = result.isFlag();
					System.out.println("flag=========:" + String.valueOf(flag));
					if (flag)
						System.out.println("run end:" + result.getData());
					else
						System.out.println("run end:" + result.getErrorName());

					Message message = new Message();
					message.obj = result;
					message.what = 10;
					mHandler.sendMessage(message);
				}
			});
		} catch (Exception e) {
			e.printStackTrace();

		}

	}

	/**
	 * 上传头像
	 * 
	 * @param smbm
	 * @param resultType
	 * @param imgfile
	 */
	public void uploadHeadPhoto(String smbm, String resultType, String imgfile) {
		try {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("smbm", smbm);
			map.put("resultType", resultType);
			// The image is read through FileUtil.getFileContent and sent as the imgfile string; if
			// it returns null, length() throws and the outer catch posts a failed result on 64.
			String content = FileUtil.getFileContent(imgfile);
			Log.e("WorkSoapService", "imgfile length : " + content.length());
			// Only the first 200 characters (or fewer, for shorter content) are logged.
			Log.e("WorkSoapService", "imgfile : "
					+ content.substring(0, Math.min(200, content.length())));
			map.put("imgfile", content);

			final Map<String, String> value = new HashMap<String, String>();
			JsonObject json = new JsonObject();
			json.addProperty("method", "uploadHeadPhoto");
			json.addProperty("data", new Gson().toJson(map));
			value.put("content", CommUtil.jsonPaser("FaceAuthService",
					json.toString()));

			setFunction(ap.getString("getFunction"));
			setUrl(ap.getString("server"));
			ap.getExecutorService().submit(new Runnable() {
				@Override
				public void run() {
					setValue(value);
					SoapResult result = null;
					try {
						beforSendMsg();
						result = sendMsg();

						Message message = new Message();
						message.obj = result;
						message.what = 64;
						// Results, successful or not, are posted on code 64.
						Log.e("WorkSoapService", "data : " + result.getData());

						mHandler.sendMessage(message);
					} catch (Exception e) {
						e.printStackTrace();

						Message message = new Message();
						result.setFlag(false);
						message.obj = result;
						message.what = 64;

						mHandler.sendMessage(message);
					}
				}
			});
		} catch (Exception e) {
			Log.e("WorkSoapService", "================");
			e.printStackTrace();

			Message message = new Message();
			SoapResult result = new SoapResult();
			result.setFlag(false);
			message.obj = result;
			message.what = 64;

			mHandler.sendMessage(message);
		}
	}

	/**
	 * 上传人脸
	 * 
	 * @param sfzh
	 * @param imgfile
	 * @param needUserInfo
	 */
	public void userFaceAuth(String sfzh, String imgfile, boolean needUserInfo) {
		try {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("uid", sfzh);
			map.put("needUserInfo", needUserInfo);
			map.put("data", FileUtil.getFileContent(imgfile));

			final Map<String, String> value = new HashMap<String, String>();
			JsonObject json = new JsonObject();
			json.addProperty("method", "userFaceAuth");

			json.addProperty("data", new Gson().toJson(map));
			value.put("content", CommUtil.jsonPaser("FaceAuthService",
					json.toString()));

			setFunction(ap.getString("getFunction"));
			setUrl(ap.getString("server"));
			ap.getExecutorService().submit(new Runnable() {
				@Override
				public void run() {
					setValue(value);
					SoapResult result = null;
					try {
						beforSendMsg();
						result = sendMsg();

						Message message = new Message();
						message.obj = result;
						message.what = 46;

						mHandler.sendMessage(message);
					} catch (Exception e) {
						e.printStackTrace();
						Message message = new Message();
						result.setFlag(false);
						message.obj = result;
						message.what = 46;

						mHandler.sendMessage(message);
					}
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
			Message message = new Message();
			SoapResult result = new SoapResult();
			result.setFlag(false);
			message.obj = result;
			message.what = 46;

			mHandler.sendMessage(message);
		}
	}

	/**
	 * 拍照认证（VI引擎）：服务器以本人最近上传的头像与证件照比对，结果串经2返回
	 */
	public void faceAuth() {
		faceCheck("faceAuth", null, 2);
	}

	/**
	 * 联网核查认证（FaceUni引擎），结果串经9005返回
	 */
	public void faceAuth2() {
		faceCheck("faceAuth2", null, 9005);
	}

	/**
	 * 以指定照片认证，结果串经9005返回
	 */
	public void faceAuth3(String imgfile) {
		faceCheck("faceAuth3", imgfile, 9005);
	}

	/**
	 * 当前登录个人的人脸认证；结果为参数串（result、score、resultdetail），出错时为 result=-1
	 */
	private void faceCheck(String method, String imgfile, final int what) {
		// Shared by faceAuth, faceAuth2 and faceAuth3; only the remote method name, the optional
		// image and the result code differ.
		try {
			Map<String, String> map = new HashMap<String, String>();
			// The identity number comes from the stored person whose uid is SETTING_USER_UID
			// (default ""); if no person is found, the call throws and "result=-1" is posted.
			map.put("sfzh", new PersonDao(context).getFirstPerson(
					ap.getString(SysCode.SETTING_USER_UID, "")).getSfzh());
			// faceAuth and faceAuth2 pass null, so their requests carry only sfzh.
			if (imgfile != null) {
				map.put("data", FileUtil.getFileContent(imgfile));
			}
			final Map<String, String> value = new HashMap<String, String>();
			JsonObject json = new JsonObject();
			json.addProperty("method", method);
			json.addProperty("data", new Gson().toJson(map));
			value.put("content", CommUtil.jsonPaser("FaceAuthService", json.toString()));
			setFunction(ap.getString("getFunction"));
			setUrl(ap.getString("server"));
			ap.getExecutorService().submit(new Runnable() {
				@Override
				public void run() {
					setValue(value);
					beforSendMsg();
					SoapResult result = sendMsg();
					// The handler gets the server data when the flag is true, otherwise the string
					// "result=-1", on the caller's code.
					sendMessage(result.isFlag() ? result.getData() : "result=-1", what);
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
			sendMessage("result=-1", what);
		}
	}
}
