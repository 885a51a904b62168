// Small replacement for ksoap2 (not served by any registry), covering only what KsoapTrans calls:
// the SOAP 1.1 envelope; writes the request XML and reads the reply body (a Fault throws).
package org.ksoap2;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.helpers.DefaultHandler;

public class SoapEnvelope {
	public static final int VER11 = 110;
	public static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";

	public Object bodyOut;
	/** The first element inside the reply's Body. */
	public Element bodyIn;

	public SoapEnvelope(int version) {
	}

	public String toXml() {
		StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"")
				.append(ENV).append("\"><soap:Body>");
		writeBody(sb);
		return sb.append("</soap:Body></soap:Envelope>").toString();
	}

	protected void writeBody(StringBuilder sb) {
	}

	public void parse(InputStream in) throws IOException {
		Element body;
		try {
			DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
			f.setNamespaceAware(true);
			DocumentBuilder b = f.newDocumentBuilder();
			b.setErrorHandler(new DefaultHandler());
			body = (Element) b.parse(in).getDocumentElement()
					.getElementsByTagNameNS(ENV, "Body").item(0);
		} catch (Exception e) {
			throw new IOException("not a SOAP reply: " + e.getMessage(), e);
		}
		bodyIn = body == null ? null : firstChild(body);
		if (bodyIn == null) {
			throw new IOException("SOAP reply has no body");
		}
		if ("Fault".equals(bodyIn.getLocalName())) {
			Element s = firstChild(bodyIn, "faultstring");
			throw new IOException("SOAP Fault: " + (s == null ? "" : s.getTextContent()));
		}
	}

	/** First child element, or the first one with the given local name. */
	public static Element firstChild(Element e, String... name) {
		for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n instanceof Element && (name.length == 0 || name[0].equals(n.getLocalName()))) {
				return (Element) n;
			}
		}
		return null;
	}

	public static String escape(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}
}
