// Server replacement: the answer of a Route (status, content type, body bytes).
package stubserver;

import java.nio.charset.StandardCharsets;

public class Reply {
	public final int status;
	public final String type;
	public final byte[] body;

	public Reply(int status, String type, byte[] body) {
		this.status = status;
		this.type = type;
		this.body = body;
	}

	public static Reply text(String text) {
		return status(200, text);
	}

	public static Reply status(int status, String text) {
		return new Reply(status, "text/plain; charset=utf-8", String.valueOf(text).getBytes(StandardCharsets.UTF_8));
	}

	/** Any object, written by Gson. */
	public static Reply json(Object o) {
		return new Reply(200, "application/json; charset=utf-8",
				Store.GSON.toJson(o).getBytes(StandardCharsets.UTF_8));
	}

	public static Reply bytes(byte[] body, String type) {
		return new Reply(200, type, body);
	}

	static Reply xml(int status, String body) {
		String env = "<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap="
				+ "\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body>" + body + "</soap:Body></soap:Envelope>";
		return new Reply(status, "text/xml; charset=utf-8", env.getBytes(StandardCharsets.UTF_8));
	}
}
