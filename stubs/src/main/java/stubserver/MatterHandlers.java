// Server replacement, my matters and my reservations: the user's matters of one hall
// from the two back ends (ListMatter.getYztList for sysType "YZT", getGtList for "GUOT"; user name
// AES-encrypted with expireTime + "YITO" / "GUOT"), their rating (HTTP bsxPingjia for YZT, SOAP
// User.pingJia for GUOT), the user's reservations (ListMatter.getYyList), a reservation's queue
// (HTTP getQueueNum: active reservations ahead of it at the same place and time), its cancellation
// (HTTP cancelYY; refused from the reserved day on) and its rating (ListMatter.reservePingJia).
// Store sections: myMatters and myReserves, rows in the app's MyMatter / MyReserve fields, each with
// the owner's loginname and usertype ("1" person, "2" enterprise, "3" agent). Other areas add a
// submitted application as a myMatters row of that form.
package stubserver;

import java.net.URLDecoder;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public class MatterHandlers {

	public static void register(StubServer s) {
		s.soap("ListMatter", "getYztList", c -> matters(c, "YZT", "YITO", URLDecoder.decode(c.str("username"), "utf-8")));
		s.soap("ListMatter", "getGtList", c -> matters(c, "GUOT", "GUOT", c.str("username")));
		s.soap("User", "pingJia", MatterHandlers::pingJia);
		s.http("/bsdt/pingjia/bsxPingjia.do", MatterHandlers::bsxPingjia);
		s.soap("ListMatter", "getYyList", MatterHandlers::reserves);
		s.http("/portal/bespeak/getQueueNum.do", MatterHandlers::queueNum);
		s.http("/portal/bespeak/cancelYY.do", MatterHandlers::cancel);
		s.soap("ListMatter", "reservePingJia", MatterHandlers::reservePingJia);
	}

	/** The user's matters of back end sysType in hall sspt. */
	static Object matters(SoapCall c, String sysType, String keySuffix, String username) throws Fail {
		String login = decrypt(username, c.str("expireTime") + keySuffix);
		JsonArray out = new JsonArray();
		for (JsonElement e : c.store.list("myMatters")) {
			JsonObject m = e.getAsJsonObject();
			if (login.equals(str(m, "loginname")) && c.str("userType").equals(str(m, "usertype"))
					&& sysType.equals(str(m, "sysType")) && c.str("sspt").equals(str(m, "sspt"))) {
				out.add(m);
			}
		}
		JsonObject r = new JsonObject();
		r.addProperty("currentTime", Store.now());
		r.add("myMatters", out);
		return r;
	}

	/** GUOT rating: id = AES(objectId, expireTime + "GUOT"), scoreValue, comment. */
	static Object pingJia(SoapCall c) throws Fail {
		rate(c.store, "GUOT", decrypt(c.str("id"), c.str("expireTime") + "GUOT"), c.str("scoreValue"), c.str("comment"));
		return "ok";
	}

	/** YZT rating: id = AES(objectId, expireTime + "YITO"), score, content (URL-encoded twice). */
	static Reply bsxPingjia(HttpCall c) throws Exception {
		JsonObject r = new JsonObject();
		try {
			rate(c.store, "YZT", decrypt(c.param("id"), c.param("expireTime") + "YITO"), c.param("score"),
					URLDecoder.decode(String.valueOf(c.param("content")), "utf-8"));
			r.addProperty("ok", "1");
		} catch (Fail f) {
			r.addProperty("ok", "0");
			r.addProperty("msg", f.getMessage());
		}
		return Reply.json(r);
	}

	static void rate(Store store, String sysType, String objectId, String score, String comment) throws Fail {
		JsonObject m = row(store, "myMatters", objectId);
		if (m == null || !sysType.equals(str(m, "sysType"))) {
			throw new Fail("404", "办件不存在");
		}
		if (!"1".equals(score) && !"-1".equals(score)) {
			throw new Fail("400", "评价值无效");
		}
		if ("1".equals(str(m, "isEvaluate")) || "-1".equals(str(m, "isEvaluate"))) {
			throw new Fail("409", "该办件已评价");
		}
		m.addProperty("isEvaluate", score);
		m.addProperty("evaluate", comment);
	}

	/** userName (plain) and userType: the user's reservations. */
	static Object reserves(SoapCall c) {
		JsonArray out = new JsonArray();
		for (JsonElement e : c.store.list("myReserves")) {
			JsonObject r = e.getAsJsonObject();
			if (c.str("userName").equals(str(r, "loginname")) && c.str("userType").equals(str(r, "usertype"))) {
				out.add(r);
			}
		}
		JsonObject r = new JsonObject();
		r.addProperty("currentTime", Store.now());
		r.add("myReserves", out);
		return r;
	}

	/** objectid: how many active reservations at the same place, day and time come before it; -1 when not waiting. */
	static Reply queueNum(HttpCall c) {
		JsonObject me = row(c.store, "myReserves", c.param("objectid"));
		if (me == null || !waiting(me)) {
			return Reply.text("-1");
		}
		int ahead = 0;
		for (JsonElement e : c.store.list("myReserves")) {
			JsonObject r = e.getAsJsonObject();
			if (waiting(r) && str(r, "orgName").equals(str(me, "orgName")) && str(r, "reserveDay").equals(str(me, "reserveDay"))
					&& str(r, "reserveTime").equals(str(me, "reserveTime")) && str(r, "xh").compareTo(str(me, "xh")) < 0) {
				ahead++;
			}
		}
		return Reply.text(String.valueOf(ahead));
	}

	/** id: cancels an active reservation before its day. */
	static Reply cancel(HttpCall c) {
		JsonObject me = row(c.store, "myReserves", c.param("id"));
		JsonObject r = new JsonObject();
		String data = "200";
		if (me == null || !waiting(me)) {
			data = "ERROR_STATUS";
		} else if (Store.now().substring(0, 8).compareTo(str(me, "reserveDay")) >= 0) {
			data = "ERROR_TIME_OF_CANCEL";
		} else {
			me.addProperty("sfbj", "3");
			me.addProperty("exception", "用户已取消预约");
		}
		r.addProperty("returnFlag", data.equals("200"));
		r.addProperty("data", data);
		return Reply.json(r);
	}

	/** id, score, content: rates a handled reservation once; answers "200". */
	static Object reservePingJia(SoapCall c) throws Fail {
		JsonObject me = row(c.store, "myReserves", c.str("id"));
		if (me == null || !"1".equals(str(me, "sfbj"))) {
			throw new Fail("404", "预约未办理，不能评价");
		}
		if ("1".equals(str(me, "score")) || "-1".equals(str(me, "score"))) {
			throw new Fail("409", "该预约已评价");
		}
		me.addProperty("score", c.str("score"));
		me.addProperty("content", c.str("content"));
		return "200";
	}

	static boolean waiting(JsonObject r) {
		return "1".equals(str(r, "status")) && "0".equals(str(r, "sfbj"));
	}

	static JsonObject row(Store store, String section, String objectId) {
		for (JsonElement e : store.list(section)) {
			if (e.getAsJsonObject().has("objectId") && e.getAsJsonObject().get("objectId").getAsString().equals(objectId)) {
				return e.getAsJsonObject();
			}
		}
		return null;
	}

	static String str(JsonObject o, String key) {
		JsonElement e = o.get(key);
		return e == null || e.isJsonNull() ? null : e.getAsString();
	}

	static String decrypt(String text, String key) throws Fail {
		try {
			return AccountHandlers.decrypt(text, key);
		} catch (Exception e) {
			throw new Fail("401", "身份校验失败");
		}
	}
}
