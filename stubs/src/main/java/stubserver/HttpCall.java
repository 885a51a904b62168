// Server replacement: one plain HTTP request as a Route receives it: path, query and form
// parameters (urlencoded or multipart; multipart files in files), raw body.
package stubserver;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.sun.net.httpserver.HttpExchange;

public class HttpCall {
	public static class Part {
		public final String filename;
		public final byte[] data;

		Part(String filename, byte[] data) {
			this.filename = filename;
			this.data = data;
		}
	}

	public final String path;
	/** "http://host:port" as the client addressed this server, for URLs in answers. */
	public final String base;
	public final Map<String, String> query = new HashMap<String, String>();
	public final Map<String, String> form = new HashMap<String, String>();
	public final Map<String, Part> files = new HashMap<String, Part>();
	public final byte[] body;
	public final Store store;

	HttpCall(HttpExchange ex, Store store) throws IOException {
		this.store = store;
		path = ex.getRequestURI().getPath();
		base = "http://" + ex.getRequestHeaders().getFirst("Host");
		decode(ex.getRequestURI().getRawQuery(), StandardCharsets.UTF_8, query);
		InputStream in = ex.getRequestBody();
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		byte[] b = new byte[8192];
		for (int n; (n = in.read(b)) > 0;) {
			buf.write(b, 0, n);
		}
		body = buf.toByteArray();
		String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
		String cs = attr(type, "charset");
		Charset charset = cs == null ? StandardCharsets.UTF_8 : Charset.forName(cs);
		if (type.startsWith("application/x-www-form-urlencoded")) {
			decode(new String(body, StandardCharsets.ISO_8859_1), charset, form);
		} else if (type.startsWith("multipart/form-data")) {
			multipart(attr(type, "boundary"));
		}
	}

	/** A form parameter, else a query parameter; null when neither. */
	public String param(String name) {
		return form.containsKey(name) ? form.get(name) : query.get(name);
	}

	private static void decode(String s, Charset charset, Map<String, String> into) {
		if (s == null || s.isEmpty()) {
			return;
		}
		for (String pair : s.split("&")) {
			int i = pair.indexOf('=');
			into.put(URLDecoder.decode(i < 0 ? pair : pair.substring(0, i), charset),
					i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), charset));
		}
	}

	private void multipart(String boundary) {
		byte[] all = new byte[body.length + 2];
		all[0] = '\r';
		all[1] = '\n';
		System.arraycopy(body, 0, all, 2, body.length);
		byte[] delim = ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
		for (int pos = find(all, delim, 0); pos >= 0;) {
			int start = pos + delim.length + 2;
			int next = find(all, delim, start);
			int head = find(all, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
			if (start > all.length || all[start - 2] == '-' || next < 0 || head < 0 || head > next) {
				break;
			}
			String headers = new String(all, start, head - start, StandardCharsets.UTF_8);
			byte[] data = Arrays.copyOfRange(all, head + 4, next);
			String name = attr(headers, "name"), filename = attr(headers, "filename");
			if (filename == null) {
				form.put(name, new String(data, StandardCharsets.UTF_8));
			} else {
				files.put(name, new Part(filename, data));
			}
			pos = next;
		}
	}

	private static int find(byte[] a, byte[] p, int from) {
		outer: for (int i = from; i <= a.length - p.length; i++) {
			for (int j = 0; j < p.length; j++) {
				if (a[i + j] != p[j]) {
					continue outer;
				}
			}
			return i;
		}
		return -1;
	}

	/** Value of a ;-separated attribute such as boundary=, charset= or name="...". */
	private static String attr(String header, String key) {
		Matcher m = Pattern.compile("(?i)(?:^|[;\\s])" + key + "=(\"([^\"]*)\"|[^;\\s]*)").matcher(header);
		return !m.find() ? null : m.group(2) != null ? m.group(2) : m.group(1);
	}
}
