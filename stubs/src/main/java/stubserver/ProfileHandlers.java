// Server replacement, profile: changes to the logged-in user's record in the accounts
// sections (persons, enterprises, agents): User.changeUser (UseMsg: the changed fields; "is_null"
// clears one), User.changeId (name and ID number, then isChick "true"; AuthHandlers keeps its
// photos), User.saveEnterpriseAddress (region codes and the address; without one, their names),
// User.changeHeadImage (the photo is kept in section heads: objectId -> Base64 and served at
// HEAD_PATH?id=objectId, which becomes the user's imageurl),
// ActivationCode.sendChangePhoneCode / changePhoneVerif (codes as AccountHandlers keeps them, purpose
// "changephone"), and the region lists at REGION_PATH (form id = parent code, "1" for provinces;
// section regions: parent code -> [{bm, jc}]).
package stubserver;

import java.util.Arrays;
import java.util.Base64;
import java.util.Map;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

public class ProfileHandlers {
	public static final String HEAD_PATH = "/user/headImage";
	public static final String REGION_PATH = "/address/getProvinceAll";
	/** Fields a client's copy carries that are not the user's to change. */
	static final String[] KEEP = { "id", "password", "applyFaceAuthStatus", "authLevel", "loginname" };

	public static void register(StubServer s) {
		s.soap("User", "changeUser", ProfileHandlers::changeUser);
		s.soap("User", "changeId", ProfileHandlers::changeId);
		s.soap("User", "saveEnterpriseAddress", ProfileHandlers::enterpriseAddress);
		s.soap("User", "changeHeadImage", ProfileHandlers::headImage);
		s.soap("ActivationCode", "sendChangePhoneCode", c -> AccountHandlers.send(c.store, c.text(), "changephone"));
		s.soap("ActivationCode", "changePhoneVerif", ProfileHandlers::changePhone);
		s.http(HEAD_PATH, c -> {
			JsonElement img = c.param("id") == null ? null : c.store.obj("heads").get(c.param("id"));
			return img == null ? Reply.status(404, "no head image") : Reply.bytes(Base64.getDecoder().decode(img.getAsString()), "image/jpeg");
		});
		s.http(REGION_PATH, c -> {
			JsonElement list = c.param("id") == null ? null : c.store.obj("regions").get(c.param("id"));
			return Reply.json(list == null ? new JsonArray() : list);
		});
	}

	/** {UserType, UseMsg}: the user with UseMsg's objectId takes UseMsg's other fields. */
	static Object changeUser(SoapCall c) throws Fail {
		JsonObject msg = json(c.str("UseMsg"));
		JsonObject user = user(c.store, c.str("UserType"), msg);
		for (Map.Entry<String, JsonElement> e : msg.entrySet()) {
			if (!Arrays.asList(KEEP).contains(e.getKey())) {
				if (e.getValue().isJsonPrimitive() && "is_null".equals(e.getValue().getAsString())) {
					user.remove(e.getKey());
				} else {
					user.add(e.getKey(), e.getValue());
				}
			}
		}
		return "";
	}

	/** {image, person, usertype}: name and ID number of a person ("1") or enterprise ("2"). */
	static Object changeId(SoapCall c) throws Fail {
		String type = c.str("usertype");
		JsonObject p = json(c.str("person"));
		String key = "2".equals(type) ? "zjhm" : "sfzh";
		JsonObject user = p.has("objectId") ? AccountHandlers.find(c.store, type, "objectId", p.get("objectId").getAsString()) : null;
		if (user == null || !("1".equals(type) || "2".equals(type))) {
			throw new Fail("00010", "用户类型错误");
		}
		JsonObject other = p.has(key) ? AccountHandlers.find(c.store, type, key, p.get(key).getAsString()) : null;
		if (other != null && other != user) {
			throw new Fail("00014", "该证件号码已被其他用户认证");
		}
		for (String f : new String[] { "name", key, "representative" }) {
			if (p.has(f)) {
				user.add(f, p.get(f));
			}
		}
		user.addProperty("isChick", "true");
		AuthHandlers.keepCertificate(c.store, user.get("objectId").getAsString(), c.str("image"));
		return "";
	}

	/** {id, residenceProvince, residenceCity, residenceCounty, address}: the enterprise's region and address. */
	static Object enterpriseAddress(SoapCall c) throws Fail {
		JsonObject user = AccountHandlers.find(c.store, "2", "objectId", c.str("id"));
		if (user == null) {
			throw new Fail("000002", "企业用户不存在");
		}
		StringBuilder address = new StringBuilder();
		String parent = "1";
		for (String f : new String[] { "residenceProvince", "residenceCity", "residenceCounty" }) {
			String code = c.str(f);
			user.addProperty(f, code);
			JsonElement list = parent == null ? null : c.store.obj("regions").get(parent);
			for (JsonElement r : code == null || list == null ? new JsonArray() : list.getAsJsonArray()) {
				if (code.equals(r.getAsJsonObject().get("bm").getAsString())) {
					address.append(r.getAsJsonObject().get("jc").getAsString());
				}
			}
			parent = code;
		}
		user.addProperty("address", c.str("address") != null ? c.str("address") : address.toString());
		return "";
	}

	/** {loginName = objectId, imageData = {address, content Base64}}: the new head photo. */
	static Object headImage(SoapCall c) throws Fail {
		String id = c.str("loginName");
		String content = json(c.str("imageData")).has("content") ? json(c.str("imageData")).get("content").getAsString() : "";
		JsonObject user = null;
		for (int t = 1; t <= 3 && user == null; t++) {
			user = AccountHandlers.find(c.store, String.valueOf(t), "objectId", id);
		}
		if (user == null || content.isEmpty()) {
			throw new Fail("000002", "上传头像失败");
		}
		Base64.getDecoder().decode(content);
		c.store.obj("heads").addProperty(id, content);
		user.addProperty("imageurl", c.base + HEAD_PATH + "?id=" + id);
		return "";
	}

	/** {code, person = {objectId, phone}, type}: the new phone, when the code sent to it matches. */
	static Object changePhone(SoapCall c) throws Fail {
		JsonObject p = json(c.str("person"));
		String phone = p.has("phone") ? p.get("phone").getAsString() : null;
		AccountHandlers.check(c.store, phone, "changephone", c.str("code"));
		JsonObject owner = AccountHandlers.find(c.store, c.str("type"), "phone", phone);
		JsonObject user = user(c.store, c.str("type"), p);
		if (owner != null && owner != user) {
			throw new Fail("00010", "该手机号已被注册");
		}
		c.store.obj("codes").remove(phone);
		user.addProperty("phone", phone);
		return "";
	}

	static JsonObject user(Store store, String type, JsonObject msg) throws Fail {
		JsonObject user = msg.has("objectId") ? AccountHandlers.find(store, type, "objectId", msg.get("objectId").getAsString()) : null;
		if (user == null) {
			throw new Fail("000002", "用户不存在");
		}
		return user;
	}

	static JsonObject json(String text) {
		try {
			return JsonParser.parseString(text).getAsJsonObject();
		} catch (Exception e) {
			return new JsonObject();
		}
	}
}
