// Server replacement, accounts: log in (User.getUserFromWeb), SMS codes for finding and
// resetting a password (ActivationCode.*) and for registering (rest/sms/sendRegistSms, AES-encrypted
// request), password change (User.changePwd), face registration (rest/face/faceRegist) with the head
// photo (FaceAuthService.uploadHeadPhoto), QR-code login (qrCodeValidateServlet, MD5 sign) and the
// web page's QR code (qrCode). Store sections: persons, enterprises, agents (passwords kept as MD5
// hex), codes (phone -> {code, purpose, expires}), sms (the texts sent, newest last), faces
// (ID number -> Base64 photo), qrCodes (uuid -> {expirtime, userId}).
// A face-registered person logs in with the ID number and, until changed, its last six characters.
package stubserver;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;
import java.util.Random;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

public class AccountHandlers {
	/** Minutes a sent code stays valid. */
	static final int CODE_MINUTES = 5;
	/** Minutes a QR code stays valid. */
	static final int QR_MINUTES = 2;
	static final String SMS_KEY = "AES_KEY_16_CHARS";
	static final String[] SECTIONS = { null, "persons", "enterprises", "agents" };
	private static final Random RANDOM = new Random();

	public static void register(StubServer s) {
		s.soap("User", "getUserFromWeb", AccountHandlers::login);
		s.soap("User", "changePwd", AccountHandlers::changePwd);
		s.soap("ActivationCode", "sendFindpassCode", c -> send(c.store, c.text(), "findpass"));
		s.soap("ActivationCode", "sendResetpassCode", c -> send(c.store, c.text(), "resetpass"));
		s.soap("ActivationCode", "findpassVerif", AccountHandlers::findpassVerif);
		s.soap("ActivationCode", "resetpassVerif", AccountHandlers::resetpassVerif);
		s.soap("FaceAuthService", "uploadHeadPhoto", AccountHandlers::uploadHeadPhoto);
		s.http("/bsdt-ws/rest/sms/sendRegistSms", AccountHandlers::sendRegistSms);
		s.http("/bsdt-ws/rest/face/faceRegist", AccountHandlers::faceRegist);
		s.http("/uaac-server/qrCode", AccountHandlers::qrCode);
		s.http("/uaac-server/qrCodeValidateServlet", AccountHandlers::qrValidate);
	}

	/** {UserName, UserType, Password}: {UserType, UserData} when the password matches. */
	static Object login(SoapCall c) throws Fail {
		String type = c.str("UserType");
		JsonObject user = find(c.store, type, "loginname", c.str("UserName"));
		if (user == null) {
			throw new Fail("00007", "用户不存在");
		}
		if (!md5(c.str("Password")).equalsIgnoreCase(user.get("password").getAsString())) {
			throw new Fail("00006", "密码错误");
		}
		JsonObject r = new JsonObject();
		r.addProperty("UserType", type);
		r.add("UserData", user);
		return r;
	}

	/** {objectId, pwd}: the user's new password. */
	static Object changePwd(SoapCall c) throws Fail {
		for (int t = 1; t < SECTIONS.length; t++) {
			JsonObject user = find(c.store, String.valueOf(t), "objectId", c.str("objectId"));
			if (user != null) {
				user.addProperty("password", md5(c.str("pwd")));
				return "";
			}
		}
		throw new Fail("000002", "修改密码失败");
	}

	/** {phone, code, usertype}: the person or enterprise with that phone. */
	static Object findpassVerif(SoapCall c) throws Fail {
		String phone = c.str("phone");
		check(c.store, phone, "findpass", c.str("code"));
		JsonObject user = find(c.store, c.str("usertype"), "phone", phone);
		if (user == null) {
			throw new Fail("00007", "未找到该用户");
		}
		c.store.obj("codes").remove(phone);
		JsonObject r = user.deepCopy();
		r.remove("password");
		return r;
	}

	/** "phone;code". */
	static Object resetpassVerif(SoapCall c) throws Fail {
		String[] pc = String.valueOf(c.text()).split(";", 2);
		check(c.store, pc[0], "resetpass", pc.length > 1 ? pc[1] : "");
		c.store.obj("codes").remove(pc[0]);
		return "";
	}

	/** {smbm, resultType, imgfile}: keeps the photo for that ID number when resultType is "1" (passed). */
	static Object uploadHeadPhoto(SoapCall c) throws Fail {
		String img = c.str("imgfile");
		if (c.str("smbm") == null || img == null || img.isEmpty()) {
			throw new Fail("000002", "无效的参数");
		}
		if ("1".equals(c.str("resultType"))) {
			c.store.obj("faces").addProperty(c.str("smbm"), img);
		}
		return "";
	}

	/** Query jsonCondition: AES of {authCode, content, phone}; sends the content with a new code. */
	static Reply sendRegistSms(HttpCall c) throws Exception {
		JsonObject q;
		try {
			q = JsonParser.parseString(decrypt(c.param("jsonCondition"), SMS_KEY)).getAsJsonObject();
		} catch (Exception e) {
			return result(false, "请求参数无效");
		}
		if (!"IFLY".equals(str(q, "authCode"))) {
			return result(false, "鉴权失败");
		}
		try {
			send(c.store, str(q, "phone"), "regist");
		} catch (Fail f) {
			return result(false, f.getMessage());
		}
		String code = c.store.obj("codes").getAsJsonObject(str(q, "phone")).get("code").getAsString();
		sms(c.store, str(q, "phone"), String.valueOf(str(q, "content")).replace("{code}", code)
				.replace("{expire}", String.valueOf(CODE_MINUTES)));
		return result(true, "验证码已发送，请注意查收");
	}

	/** Form jsonCondition {sfzh, name, base64AuthImg, mobilePhone, smsCode}: a new person. */
	static Reply faceRegist(HttpCall c) throws Exception {
		JsonObject q = JsonParser.parseString(String.valueOf(c.param("jsonCondition"))).getAsJsonObject();
		String sfzh = str(q, "sfzh"), phone = str(q, "mobilePhone");
		byte[] face;
		try {
			face = Base64.getMimeDecoder().decode(String.valueOf(str(q, "base64AuthImg")));
		} catch (IllegalArgumentException e) {
			face = new byte[0];
		}
		try {
			check(c.store, phone, "regist", str(q, "smsCode"));
		} catch (Fail f) {
			return result(false, f.getMessage());
		}
		if (sfzh == null || sfzh.length() < 6 || str(q, "name") == null) {
			return result(false, "身份证号码或姓名无效");
		}
		if (find(c.store, "1", "sfzh", sfzh) != null || find(c.store, "1", "loginname", sfzh) != null) {
			return result(false, "该身份证号码已注册");
		}
		if (face.length == 0) {
			return result(false, "人脸照片无效");
		}
		c.store.obj("codes").remove(phone);
		JsonObject p = new JsonObject();
		p.addProperty("objectId", "P" + UUID.randomUUID().toString().replace("-", ""));
		p.addProperty("loginname", sfzh);
		p.addProperty("password", md5(sfzh.substring(sfzh.length() - 6)));
		p.addProperty("name", str(q, "name"));
		p.addProperty("sfzh", sfzh);
		p.addProperty("phone", phone);
		p.addProperty("contactphone", phone);
		p.addProperty("authLevel", "0");
		p.addProperty("isChick", "false");
		p.addProperty("applyFaceAuthStatus", 0);
		c.store.list("persons").add(p);
		c.store.obj("faces").addProperty(sfzh, Base64.getEncoder().encodeToString(face));
		JsonObject dto = new JsonObject();
		dto.add("userId", p.get("objectId"));
		dto.add("loginName", p.get("loginname"));
		dto.add("password", p.get("password"));
		dto.addProperty("userType", "1");
		dto.add("name", p.get("name"));
		dto.add("sfzh", p.get("sfzh"));
		dto.add("mobilePhone", p.get("phone"));
		dto.add("authLevel", p.get("authLevel"));
		return result(true, dto.toString());
	}

	/** The web login page's QR code: {uuid, expirtime}, the text the code shows. */
	static Reply qrCode(HttpCall c) {
		JsonObject qr = new JsonObject();
		qr.addProperty("uuid", UUID.randomUUID().toString());
		qr.addProperty("expirtime", new SimpleDateFormat("yyyyMMddHHmmss")
				.format(new Date(System.currentTimeMillis() + QR_MINUTES * 60000L)));
		c.store.obj("qrCodes").add(qr.get("uuid").getAsString(), qr.deepCopy());
		return Reply.json(qr);
	}

	/** Form appCode, userId, uuid, sign = MD5("BSDT_" + userId + "_" + uuid + "_" + expirtime). */
	static Reply qrValidate(HttpCall c) {
		JsonObject r = new JsonObject();
		JsonElement e = c.param("uuid") == null ? null : c.store.obj("qrCodes").get(c.param("uuid"));
		JsonObject qr = e == null ? null : e.getAsJsonObject();
		String userId = c.param("userId");
		if (!"BSDT".equals(c.param("appCode")) || qr == null) {
			r.addProperty("message", "二维码无效");
		} else if (!md5("BSDT_" + userId + "_" + c.param("uuid") + "_" + qr.get("expirtime").getAsString())
				.equalsIgnoreCase(String.valueOf(c.param("sign")))) {
			r.addProperty("message", "签名校验失败");
		} else if (qr.get("expirtime").getAsString().compareTo(Store.now()) < 0) {
			r.addProperty("message", "二维码已过期");
		} else if (qr.has("userId")) {
			r.addProperty("message", "二维码已使用");
		} else if (find(c.store, "1", "objectId", userId) == null) {
			r.addProperty("message", "用户不存在");
		} else {
			qr.addProperty("userId", userId);
			r.addProperty("message", "扫码登录成功");
		}
		return Reply.json(r);
	}

	/** A new six-digit code for the phone, texted to it. */
	static Object send(Store store, String phone, String purpose) throws Fail {
		if (phone == null || !phone.matches("1\\d{10}")) {
			throw new Fail("00009", "手机号码格式不正确");
		}
		JsonObject code = new JsonObject();
		code.addProperty("code", String.format("%06d", RANDOM.nextInt(1000000)));
		code.addProperty("purpose", purpose);
		code.addProperty("expires", System.currentTimeMillis() + CODE_MINUTES * 60000L);
		store.obj("codes").add(phone, code);
		if (!"regist".equals(purpose)) {
			sms(store, phone, "您的验证码是" + code.get("code").getAsString() + "，" + CODE_MINUTES + "分钟内有效。");
		}
		return "";
	}

	/** The code last sent to phone for purpose must be this one and unexpired. */
	static void check(Store store, String phone, String purpose, String code) throws Fail {
		JsonElement e = phone == null ? null : store.obj("codes").get(phone);
		if (e == null || !purpose.equals(e.getAsJsonObject().get("purpose").getAsString())) {
			throw new Fail("00009", "手机号错误");
		}
		if (!e.getAsJsonObject().get("code").getAsString().equals(code)) {
			throw new Fail("00008", "验证码错误");
		}
		if (e.getAsJsonObject().get("expires").getAsLong() < System.currentTimeMillis()) {
			throw new Fail("00008", "验证码已过期");
		}
	}

	static void sms(Store store, String phone, String text) {
		JsonObject m = new JsonObject();
		m.addProperty("phone", phone);
		m.addProperty("text", text);
		store.list("sms").add(m);
	}

	/** The user of type "1", "2" or "3" whose key equals value, else null. */
	static JsonObject find(Store store, String type, String key, String value) {
		int t = type == null || !type.matches("[123]") ? 0 : Integer.parseInt(type);
		if (t == 0 || value == null) {
			return null;
		}
		for (JsonElement e : store.list(SECTIONS[t])) {
			JsonElement v = e.getAsJsonObject().get(key);
			if (v != null && !v.isJsonNull() && value.equals(v.getAsString())) {
				return e.getAsJsonObject();
			}
		}
		return null;
	}

	static Reply result(boolean ok, String data) {
		JsonObject r = new JsonObject();
		r.addProperty("flag", String.valueOf(ok));
		r.addProperty("data", data);
		return Reply.json(r);
	}

	static String str(JsonObject o, String key) {
		JsonElement e = o.get(key);
		return e == null || e.isJsonNull() ? null : e.getAsString();
	}

	static String md5(String text) {
		try {
			StringBuilder b = new StringBuilder();
			for (byte x : MessageDigest.getInstance("MD5").digest(String.valueOf(text).getBytes(StandardCharsets.UTF_8))) {
				b.append(String.format("%02x", x));
			}
			return b.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/** As the app's AesCBCEncrypt encrypts: AES/CBC/PKCS5Padding, IV = key, Base64 text. */
	static String decrypt(String text, String key) throws Exception {
		byte[] k = key.getBytes(StandardCharsets.UTF_8);
		Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
		cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(k, "AES"), new IvParameterSpec(k));
		return new String(cipher.doFinal(Base64.getMimeDecoder().decode(text)), StandardCharsets.UTF_8);
	}
}
