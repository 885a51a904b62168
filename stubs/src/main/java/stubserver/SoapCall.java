// Server replacement: one parsed SOAP call (its data) as the SoapHandler registered for its type and
// method receives it.
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

public class SoapCall {
	/** The call's data; JSON text holding an object or array arrives parsed. */
	public final JsonElement data;
	/** "http://host:port" as the client addressed this server, for URLs in answers. */
	public final String base;
	public final Store store;

	SoapCall(JsonElement data, String base, Store store) {
		this.data = json(data);
		this.base = base;
		this.store = store;
	}

	/** The data as an object (throws when it is not one). */
	public JsonObject obj() {
		return data.getAsJsonObject();
	}

	/** A member of the data object as text, null when absent. */
	public String str(String key) {
		JsonElement e = obj().get(key);
		return e == null || e.isJsonNull() ? null : e.getAsString();
	}

	/** The data as text (null when absent). */
	public String text() {
		return data.isJsonNull() ? null : data.isJsonPrimitive() ? data.getAsString() : data.toString();
	}

	static JsonElement json(JsonElement e) {
		if (e == null) {
			return JsonNull.INSTANCE;
		}
		if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString()) {
			String t = e.getAsString().trim();
			if (t.startsWith("{") || t.startsWith("[")) {
				try {
					return JsonParser.parseString(t);
				} catch (Exception ignored) {
				}
			}
		}
		return e;
	}
}
