/*
 * Server replacement: the local stand-in for the app's back-end (its real servers cannot be had).
 * One JDK HttpServer on 127.0.0.1 serves
 *  - the SOAP 1.1 endpoint /ws/ (any operation name, e.g. getData / sendData). Its one parameter
 *    "content" is {"type":T,"data":S}; S is the JSON text of {"method":M,"data":D} (D often JSON
 *    text again), except for calls without a method such as Weather, where S itself is the data.
 *    The call goes to the SoapHandler registered for (T, M); the reply's return text is
 *    {"flag":"true","data":X} or, when the handler throws Fail (or no handler exists),
 *    {"flag":"false","data":"","errorCode":C,"errorName":N};
 *  - plain HTTP paths (exact match), each answered by a Route;
 * with real state: a Store seeded from stubs/data/*.json, kept in memory and changed by the calls.
 * Handlers run one at a time on the server's thread.
 *
 * Extending: put your area's SOAP methods and HTTP paths in your own class with a static
 * register(StubServer) method (see StartHandlers) and add one line for it in the constructor.
 */
package stubserver;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.GZIPOutputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.helpers.DefaultHandler;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public class StubServer {
	public static final String SOAP_PATH = "/ws/";
	private static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";

	public interface SoapHandler {
		Object handle(SoapCall call) throws Exception;
	}

	public interface Route {
		Reply handle(HttpCall call) throws Exception;
	}

	public final Store store;
	private final HttpServer server;
	private final ExecutorService executor = Executors.newSingleThreadExecutor();
	private final Map<String, SoapHandler> soap = new HashMap<String, SoapHandler>();
	private final Map<String, Route> http = new HashMap<String, Route>();

	/** port 0 = any free port. */
	public StubServer(int port) throws IOException {
		store = Store.seed();
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", this::serve);
		server.setExecutor(executor);
		soap("User", "connectionTest", c -> c.text());
		StartHandlers.register(this);
		AccountHandlers.register(this);
		WorkHandlers.register(this);
		MatterHandlers.register(this);
		FaceHandlers.register(this);
		ApplicationHandlers.register(this);
		ProfileHandlers.register(this);
	}

	/** method null: calls that carry no method (e.g. type Weather). */
	public void soap(String type, String method, SoapHandler handler) {
		soap.put(type + "/" + method, handler);
	}

	public void http(String path, Route route) {
		http.put(path, route);
	}

	public void start() {
		server.start();
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	private void serve(HttpExchange ex) throws IOException {
		Reply reply;
		try {
			HttpCall call = new HttpCall(ex, store);
			Route route = http.get(call.path);
			if (call.path.equals(SOAP_PATH)) {
				reply = soap(call);
			} else if (route == null) {
				reply = Reply.status(404, "no such path: " + call.path);
			} else {
				reply = route.handle(call);
			}
		} catch (Exception e) {
			e.printStackTrace();
			reply = Reply.status(500, String.valueOf(e));
		}
		ex.getResponseHeaders().set("Content-Type", reply.type);
		// The server closes the connection when the client asks so (KsoapTrans does); saying it back
		// keeps the client from pooling that closed connection for its next request.
		if ("close".equalsIgnoreCase(ex.getRequestHeaders().getFirst("Connection"))) {
			ex.getResponseHeaders().set("Connection", "close");
		}
		byte[] body = reply.body;
		// A client that asks for gzip gets the body compressed.
		if (String.valueOf(ex.getRequestHeaders().getFirst("Accept-Encoding")).contains("gzip")) {
			ByteArrayOutputStream zipped = new ByteArrayOutputStream();
			try (GZIPOutputStream z = new GZIPOutputStream(zipped)) {
				z.write(body);
			}
			body = zipped.toByteArray();
			ex.getResponseHeaders().set("Content-Encoding", "gzip");
		}
		ex.sendResponseHeaders(reply.status, body.length == 0 ? -1 : body.length);
		OutputStream out = ex.getResponseBody();
		out.write(body);
		out.close();
	}

	private Reply soap(HttpCall h) {
		Element op;
		try {
			DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
			f.setNamespaceAware(true);
			DocumentBuilder b = f.newDocumentBuilder();
			b.setErrorHandler(new DefaultHandler());
			Node body = b.parse(new ByteArrayInputStream(h.body)).getElementsByTagNameNS(ENV, "Body").item(0);
			op = body == null ? null : child((Element) body, null);
		} catch (Exception e) {
			op = null;
		}
		if (op == null) {
			return fault("not a SOAP request");
		}
		Element content = child(op, "content");
		JsonObject r = new JsonObject();
		try {
			Object data = dispatch(content == null ? null : content.getTextContent(), h.base);
			r.addProperty("flag", "true");
			r.add("data", Store.GSON.toJsonTree(data));
		} catch (Exception e) {
			Fail f = e instanceof Fail ? (Fail) e : new Fail("1002", "服务器内部错误：" + e);
			if (f != e) {
				e.printStackTrace();
			}
			r.addProperty("flag", "false");
			r.addProperty("data", "");
			r.addProperty("errorCode", f.code);
			r.addProperty("errorName", f.getMessage());
		}
		String name = op.getLocalName(), ns = op.getNamespaceURI() == null ? "" : op.getNamespaceURI();
		return Reply.xml(200, "<ns:" + name + "Response xmlns:ns=\"" + esc(ns) + "\"><" + name + "Result>"
				+ esc(r.toString()) + "</" + name + "Result></ns:" + name + "Response>");
	}

	private Object dispatch(String content, String base) throws Exception {
		JsonObject msg;
		try {
			msg = JsonParser.parseString(content).getAsJsonObject();
		} catch (Exception e) {
			throw new Fail("1000", "请求内容不是JSON：" + content);
		}
		String type = msg.has("type") ? msg.get("type").getAsString() : null;
		JsonElement s = SoapCall.json(msg.get("data")), d = msg.get("data");
		String method = null;
		if (s.isJsonObject() && s.getAsJsonObject().has("method")) {
			method = s.getAsJsonObject().get("method").getAsString();
			d = s.getAsJsonObject().get("data");
		}
		SoapHandler handler = soap.get(type + "/" + method);
		if (handler == null) {
			throw new Fail("1001", "未知的请求：" + type + "." + method);
		}
		return handler.handle(new SoapCall(d, base, store));
	}

	private static Reply fault(String text) {
		return Reply.xml(500, "<soap:Fault><faultcode>soap:Client</faultcode><faultstring>" + esc(text)
				+ "</faultstring></soap:Fault>");
	}

	private static Element child(Element e, String name) {
		for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n instanceof Element && (name == null || name.equals(n.getLocalName()))) {
				return (Element) n;
			}
		}
		return null;
	}

	static String esc(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	public static void main(String[] args) throws IOException {
		StubServer s = new StubServer(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
		s.start();
		System.out.println("stub server on http://127.0.0.1:" + s.getPort() + "/");
	}
}
