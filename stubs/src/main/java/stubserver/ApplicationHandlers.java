// Server replacement, online application and the face check inside it.
// - Form information: UserInfo.getGaBaseInfo / getGaJsRkXx / getGaCzrkInfo / getJysydjzXx / getGzfXx
//   (data = ID number) answer the resident record (section residents), UserInfo.getIfCard which of
//   the asked certificates the store keeps (section cards: ID number -> certificate name ->
//   {cardType, content Base64}), FileDownloadService.getCard / getCardNew one of them, and
//   UserInfo.getFcXxByFczh a house record (section houses). LoggerMatter.uploadLog keeps searches
//   (section searchLogs).
// - Files: multipart uploads to /yzt/materialSubmit (kept in yztFiles under the form's uuid; answer
//   [{id, name}]), /yzt/deleteFile, and /xzsp/uploadImageStream or /xzsp/uploadImage (Base64 form
//   field baseStr; kept in xzspFiles; answer {attachGuid, attachOutId}).
// - Submissions: the YZT form (/yzt/formSubmitForm, /yzt/formSubmitAccept; username AES-encrypted
//   with expireTime + "YITO") and the GUOT one (User.bdSubmit; key = AES(sfzh, expireTime +
//   "GUOT")) become rows of myMatters (the matters area's section) with sysType "YZT" / "GUOT",
//   status "受理中" (GUOT: "待提交" until User.submitStatus), their materials listed in "materials"
//   (User.materialSubmit adds to a GUOT row). A submission is refused when its key does not decrypt to
//   a known user or its expireTime is more than EXPIRE_MINUTES away from the server's clock.
// - Face check: FaceAuthService.getUserAuthInfo answers the person's face-check application
//   (section faceAuthApply: ID number -> {status, type}); faceAuth / faceAuth2 compare the face the
//   store keeps for the ID number (section faces) with the certificate "照片", faceAuth3 a sent
//   photo with it, answering "result=0&score=S&resultdetail=..." (S > 0 when they match) or
//   "result=-1&resultdetail=..." when a photo is missing; getUserInfoByLoginName the person's record.
package stubserver;

import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;
import java.util.Map;
import java.util.UUID;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public class ApplicationHandlers {
	static final int EXPIRE_MINUTES = 10;

	public static void register(StubServer s) {
		for (String m : new String[] { "getGaBaseInfo", "getGaJsRkXx", "getGaCzrkInfo", "getJysydjzXx", "getGzfXx" }) {
			s.soap("UserInfo", m, c -> record(c, "residents", "未查询到该身份证号的信息"));
		}
		s.soap("UserInfo", "getFcXxByFczh", c -> record(c, "houses", "未查询到该房产证号的信息"));
		s.soap("UserInfo", "getIfCard", ApplicationHandlers::ifCard);
		s.soap("FileDownloadService", "getCard", ApplicationHandlers::card);
		s.soap("FileDownloadService", "getCardNew", c -> card(c.store, c.str("id"), c.str("name")));
		s.soap("LoggerMatter", "uploadLog", c -> {
			c.store.list("searchLogs").add(c.obj());
			return "";
		});
		s.http("/yzt/materialSubmit", ApplicationHandlers::upload);
		s.http("/yzt/deleteFile", ApplicationHandlers::delete);
		s.http("/xzsp/uploadImageStream", ApplicationHandlers::xzspUpload);
		s.http("/xzsp/uploadImage", ApplicationHandlers::xzspUpload);
		s.http("/yzt/formSubmitForm", ApplicationHandlers::formSubmit);
		s.http("/yzt/formSubmitAccept", ApplicationHandlers::formSubmit);
		s.soap("User", "bdSubmit", ApplicationHandlers::bdSubmit);
		s.soap("User", "materialSubmit", ApplicationHandlers::materialSubmit);
		s.soap("User", "submitStatus", ApplicationHandlers::submitStatus);
		s.soap("FaceAuthService", "getUserAuthInfo", ApplicationHandlers::userAuthInfo);
		s.soap("FaceAuthService", "getUserInfoByLoginName", ApplicationHandlers::userInfo);
		for (String m : new String[] { "faceAuth", "faceAuth2", "faceAuth3" }) {
			s.soap("FaceAuthService", m, ApplicationHandlers::faceAuth);
		}
	}

	/** data = key of the section's record. */
	static Object record(SoapCall c, String section, String missing) throws Fail {
		JsonElement r = c.text() == null ? null : c.store.obj(section).get(c.text());
		if (r == null) {
			throw new Fail("0", missing);
		}
		return r;
	}

	/** {sfzh, content: [certificate names]} -> {data: {name: "1"} for each one kept}. */
	static Object ifCard(SoapCall c) {
		JsonObject kept = cards(c.store, c.str("sfzh")), has = new JsonObject();
		for (JsonElement n : c.obj().getAsJsonArray("content")) {
			if (kept.has(n.getAsString())) {
				has.addProperty(n.getAsString(), "1");
			}
		}
		JsonObject r = new JsonObject();
		r.add("data", has);
		return r;
	}

	/** {id: sfzh, name}: {photo: content, "" when not kept}. */
	static Object card(SoapCall c) {
		JsonElement k = cards(c.store, c.str("id")).get(c.str("name"));
		JsonObject r = new JsonObject();
		r.addProperty("photo", k == null ? "" : k.getAsJsonObject().get("content").getAsString());
		return r;
	}

	static Object card(Store store, String sfzh, String name) throws Fail {
		JsonElement k = cards(store, sfzh).get(name);
		if (k == null) {
			throw new Fail("0", "未找到该证照");
		}
		return k;
	}

	static JsonObject cards(Store store, String sfzh) {
		JsonElement k = sfzh == null ? null : store.obj("cards").get(sfzh);
		return k == null ? new JsonObject() : k.getAsJsonObject();
	}

	/** Query id (the form's uuid), wfcode, category; the files: [{id, name}]. */
	static Reply upload(HttpCall c) {
		if (c.files.isEmpty()) {
			return Reply.status(400, "没有上传的文件");
		}
		JsonArray out = new JsonArray();
		for (HttpCall.Part p : c.files.values()) {
			JsonObject f = new JsonObject();
			f.addProperty("id", uuid());
			f.addProperty("name", p.filename);
			out.add(f.deepCopy());
			f.addProperty("uuid", c.param("id"));
			f.addProperty("wfcode", c.param("wfcode"));
			f.addProperty("category", c.param("category"));
			f.addProperty("size", p.data.length);
			c.store.list("yztFiles").add(f);
		}
		return Reply.json(out);
	}

	/** Query id: removes that uploaded file. */
	static Reply delete(HttpCall c) {
		JsonArray files = c.store.list("yztFiles");
		for (int i = 0; i < files.size(); i++) {
			if (files.get(i).getAsJsonObject().get("id").getAsString().equals(c.param("id"))) {
				files.remove(i);
				return Reply.text("{\"result\":\"ok\"}");
			}
		}
		return Reply.status(404, "文件不存在");
	}

	/** Parameters materialGuid, processVersionGuid, fileName, documentType, rowId, taskguid, projectId, sspt. */
	static Reply xzspUpload(HttpCall c) {
		byte[] data = c.files.isEmpty() ? null : c.files.values().iterator().next().data;
		if (data == null && c.param("baseStr") != null) {
			data = Base64.getMimeDecoder().decode(c.param("baseStr"));
		}
		if (data == null || data.length == 0) {
			return Reply.status(400, "没有上传的文件");
		}
		JsonObject f = new JsonObject();
		for (String k : new String[] { "materialGuid", "processVersionGuid", "fileName", "documentType", "rowId", "taskguid", "projectId", "sspt" }) {
			f.addProperty(k, c.param(k));
		}
		f.addProperty("size", data.length);
		f.addProperty("attachGuid", uuid());
		f.addProperty("attachOutId", uuid());
		c.store.list("xzspFiles").add(f);
		JsonObject r = new JsonObject();
		r.addProperty("attachGuid", f.get("attachGuid").getAsString());
		r.addProperty("attachOutId", f.get("attachOutId").getAsString());
		return Reply.json(r);
	}

	/** Query username (AES), expireTime, regionCode[, sqswType, FORM_TYPES, ID_FIELDS]; form fields (the plain username among them). */
	static Reply formSubmit(HttpCall c) {
		JsonObject user;
		try {
			user = user(c.store, c.param("userType"), "loginname",
					MatterHandlers.decrypt(c.query.get("username"), c.query.get("expireTime") + "YITO"), c.query.get("expireTime"));
		} catch (Fail f) {
			return Reply.status(403, f.getMessage());
		}
		JsonObject m = row(c.form.get("objectId"), user, c.param("userType"), "YZT",
				c.form.containsKey("sspt") ? c.form.get("sspt") : c.param("regionCode"), "受理中");
		m.addProperty("name", c.form.containsKey("matterName") ? c.form.get("matterName") : c.form.get("wfcode"));
		JsonObject form = new JsonObject();
		for (Map.Entry<String, String> e : c.form.entrySet()) {
			form.addProperty(e.getKey(), e.getValue());
		}
		m.add("form", form);
		m.addProperty("formType", c.param("FORM_TYPES"));
		for (JsonElement f : c.store.list("yztFiles")) {
			if (c.form.get("objectId").equals(AccountHandlers.str(f.getAsJsonObject(), "uuid"))) {
				m.getAsJsonArray("materials").add(f);
			}
		}
		c.store.list("myMatters").add(m);
		return Reply.text("{\"result\":\"ok\",\"objectId\":\"" + m.get("objectId").getAsString() + "\"}");
	}

	/** {sfzh, key, expireTime, username, userType, sspt, dataKind[, matterName]}: the new projectGuid. */
	static Object bdSubmit(SoapCall c) throws Fail {
		String sfzh = MatterHandlers.decrypt(c.str("key"), c.str("expireTime") + "GUOT");
		if (!sfzh.equals(c.str("sfzh"))) {
			throw new Fail("401", "身份校验失败");
		}
		JsonObject user = user(c.store, "1", "sfzh", sfzh, c.str("expireTime"));
		JsonObject m = row(uuid(), user, "1", "GUOT", c.str("sspt"), "待提交");
		m.addProperty("name", c.str("matterName") != null ? c.str("matterName") : "网上申请");
		m.addProperty("dataKind", c.str("dataKind"));
		c.store.list("myMatters").add(m);
		return m.get("objectId").getAsString();
	}

	/** {projectGuid, materialGuid, attachFileName, attachLength, documentType, content Base64, ...}. */
	static Object materialSubmit(SoapCall c) throws Fail {
		JsonObject m = guot(c.store, c.str("projectGuid"));
		byte[] data = Base64.getMimeDecoder().decode(String.valueOf(c.str("content")));
		if (data.length == 0 || data.length != c.obj().get("attachLength").getAsLong()) {
			throw new Fail("413", "材料内容不完整：" + c.str("attachFileName"));
		}
		JsonObject f = new JsonObject();
		for (String k : new String[] { "materialGuid", "attachFileName", "documentType" }) {
			f.addProperty(k, c.str(k));
		}
		f.addProperty("size", data.length);
		m.getAsJsonArray("materials").add(f);
		return "";
	}

	/** {projectGuid, dataKind}: the submission is complete. */
	static Object submitStatus(SoapCall c) throws Fail {
		guot(c.store, c.str("projectGuid")).addProperty("status", "受理中");
		return "";
	}

	static JsonObject guot(Store store, String projectGuid) throws Fail {
		JsonObject m = MatterHandlers.row(store, "myMatters", projectGuid);
		if (m == null || !"GUOT".equals(AccountHandlers.str(m, "sysType"))) {
			throw new Fail("404", "申请不存在");
		}
		return m;
	}

	/** The user of that type whose key equals value, when expireTime is within EXPIRE_MINUTES. */
	static JsonObject user(Store store, String type, String key, String value, String expireTime) throws Fail {
		long at;
		try {
			at = new SimpleDateFormat("yyyyMMddHHmmss".substring(0, expireTime.length())).parse(expireTime).getTime();
		} catch (Exception e) {
			throw new Fail("400", "无效的时间：" + expireTime);
		}
		if (Math.abs(System.currentTimeMillis() - at) > EXPIRE_MINUTES * 60000L) {
			throw new Fail("402", "请求已过期");
		}
		JsonObject user = AccountHandlers.find(store, type, key, value);
		if (user == null) {
			throw new Fail("401", "用户不存在");
		}
		return user;
	}

	/** A myMatters row for the user. */
	static JsonObject row(String objectId, JsonObject user, String userType, String sysType, String sspt, String status) {
		JsonObject m = new JsonObject();
		m.addProperty("objectId", objectId);
		m.addProperty("loginname", AccountHandlers.str(user, "loginname"));
		m.addProperty("usertype", userType);
		m.addProperty("sysType", sysType);
		m.addProperty("sspt", sspt);
		m.addProperty("username", AccountHandlers.str(user, user.has("name") ? "name" : "agentname"));
		m.addProperty("status", status);
		m.addProperty("opinion", "");
		m.addProperty("isEvaluate", "0");
		m.addProperty("evaluate", "");
		m.addProperty("beginTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
		m.addProperty("endTime", "");
		m.add("materials", new JsonArray());
		return m;
	}

	/** {sfzh, type}: {returnFlag, data: JSON text {status, type}}; returnFlag false when none. */
	static Object userAuthInfo(SoapCall c) {
		JsonElement a = c.str("sfzh") == null ? null : c.store.obj("faceAuthApply").get(c.str("sfzh"));
		JsonObject r = new JsonObject();
		r.addProperty("returnFlag", a != null);
		r.addProperty("data", a == null ? "" : a.toString());
		return r;
	}

	/** {uid}: the person's record (without password). */
	static Object userInfo(SoapCall c) throws Fail {
		JsonObject p = AccountHandlers.find(c.store, "1", "loginname", c.str("uid"));
		if (p == null) {
			throw new Fail("00007", "用户不存在");
		}
		p = p.deepCopy();
		p.remove("password");
		return p;
	}

	/** {sfzh[, data]}: the sent photo, else the kept face, against the certificate photo. */
	static Object faceAuth(SoapCall c) {
		String sfzh = c.str("sfzh");
		JsonElement face = c.obj().has("data") ? c.obj().get("data") : sfzh == null ? null : c.store.obj("faces").get(sfzh);
		JsonElement id = cards(c.store, sfzh).get("照片");
		if (face == null || id == null) {
			return "result=-1&resultdetail=" + (face == null ? "nophoto" : "noidphoto");
		}
		double d = FaceHandlers.difference(FaceHandlers.grid(face.getAsString()),
				FaceHandlers.grid(id.getAsJsonObject().get("content").getAsString()));
		double score = d < FaceHandlers.MATCH ? Math.max(0.01, Math.round((1 - d / FaceHandlers.MATCH) * 100) / 100.0) : 0;
		return "result=0&score=" + score + "&resultdetail=" + (score > 0 ? "match" : "mismatch");
	}

	static String uuid() {
		return UUID.randomUUID().toString().replace("-", "");
	}
}
