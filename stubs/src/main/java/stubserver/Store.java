// Server replacement: the server's state. Every stubs/data/*.json file (seed.json and any area's
// own file) is merged into one JSON object held in memory; handlers read and change its sections.
package stubserver;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Map;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

public class Store {
	static final Gson GSON = new Gson();
	private final JsonObject root = new JsonObject();

	/** Loads every *.json in dir, in name order; later files add or replace top-level sections. */
	public Store(File dir) throws IOException {
		File[] files = dir.listFiles((d, n) -> n.endsWith(".json"));
		if (files == null) {
			throw new IOException("no seed data in " + dir.getAbsolutePath());
		}
		Arrays.sort(files);
		for (File f : files) {
			JsonObject o = JsonParser.parseString(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8))
					.getAsJsonObject();
			for (Map.Entry<String, JsonElement> e : o.entrySet()) {
				root.add(e.getKey(), e.getValue());
			}
		}
	}

	/** From the folder given by system property stubserver.data, default stubs/data. */
	static Store seed() throws IOException {
		return new Store(new File(System.getProperty("stubserver.data", "stubs/data")));
	}

	public synchronized JsonObject obj(String key) {
		if (!root.has(key)) {
			root.add(key, new JsonObject());
		}
		return root.getAsJsonObject(key);
	}

	public synchronized JsonArray list(String key) {
		if (!root.has(key)) {
			root.add(key, new JsonArray());
		}
		return root.getAsJsonArray(key);
	}

	public synchronized String str(String key) {
		JsonElement e = root.get(key);
		return e == null || e.isJsonNull() ? null : e.getAsString();
	}

	/** Server time as the app exchanges it: yyyyMMddHHmmss. */
	public static String now() {
		return new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
	}
}
