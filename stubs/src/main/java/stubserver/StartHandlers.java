// Server replacement, start-up and home screen: update check and APK download,
// matter list, matter dictionary, weather, notice. Store sections: version, clients, matters,
// dictionary, weather, notice.
package stubserver;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

public class StartHandlers {
	public static final String APK_PATH = "/apk/BZMP.apk";

	public static void register(StubServer s) {
		s.soap("Update", "updateVerson", StartHandlers::update);
		s.http(APK_PATH, c -> Reply.bytes(apk(c.store.obj("version")), "application/vnd.android.package-archive"));
		s.http("/matter/getList", StartHandlers::matters);
		s.soap("Matter", "getDictionarys", StartHandlers::dictionary);
		s.soap("Weather", null, StartHandlers::weather);
		s.http("/notice/getNotice", c -> Reply.text(c.store.str("notice")));
	}

	/** The APK URL when the store's version code is above the client's versonCode. */
	static Object update(SoapCall c) throws Fail {
		if (c.store.obj("version").get("code").getAsInt() <= c.obj().get("versonCode").getAsInt()) {
			throw new Fail("0", "当前已是最新版本");
		}
		return c.base + APK_PATH;
	}

	/** A package archive carrying the offered version. */
	static byte[] apk(JsonObject version) throws IOException {
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		ZipOutputStream zip = new ZipOutputStream(buf);
		zip.putNextEntry(new ZipEntry("version.txt"));
		zip.write(version.toString().getBytes(StandardCharsets.UTF_8));
		zip.close();
		return buf.toByteArray();
	}

	/** Form updateTime, sysCode: the matters changed since updateTime. */
	static Reply matters(HttpCall c) {
		String since = c.param("updateTime");
		JsonObject r = new JsonObject();
		if (since == null || !c.store.list("clients").contains(new JsonPrimitive(String.valueOf(c.param("sysCode"))))) {
			r.addProperty("returnFlag", "false");
			r.addProperty("msg", "无效的系统编码或时间");
			return Reply.json(r);
		}
		JsonArray out = new JsonArray();
		for (JsonElement e : c.store.list("matters")) {
			JsonObject m = e.getAsJsonObject().deepCopy();
			if (m.remove("updateTime").getAsString().compareTo(since) >= 0) {
				out.add(m);
			}
		}
		r.addProperty("currentTime", Store.now());
		r.add("Matter", out);
		return Reply.json(r);
	}

	/** data = the client's dictionary version: the whole dictionary when it differs. */
	static Object dictionary(SoapCall c) throws Fail {
		JsonObject zd = c.store.obj("dictionary");
		if (zd.get("versionCode").getAsString().equals(c.text())) {
			throw new Fail("0", "字典已是最新版本");
		}
		return zd;
	}

	/** data = city code: {cityName, temp, state, iconUrl}. */
	static Object weather(SoapCall c) throws Fail {
		String city = c.text();
		JsonElement w = city == null ? null : c.store.obj("weather").get(city);
		if (w == null) {
			throw new Fail("2001", "无此城市的天气：" + city);
		}
		return w;
	}
}
