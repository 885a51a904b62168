// Small replacement for ksoap2 (not served by any registry), covering only what KsoapTrans calls:
// writes bodyOut (a SoapObject) as <ns:name xmlns:ns="namespace"><prop>value</prop>...</ns:name>
// and returns the text of the reply's first result element.
package org.ksoap2.serialization;

import java.util.Base64;

import org.ksoap2.SoapEnvelope;
import org.w3c.dom.Element;

public class SoapSerializationEnvelope extends SoapEnvelope {
	public boolean dotNet;
	boolean base64;

	public SoapSerializationEnvelope(int version) {
		super(version);
	}

	@Override
	protected void writeBody(StringBuilder sb) {
		SoapObject so = (SoapObject) bodyOut;
		sb.append("<ns:").append(so.name).append(" xmlns:ns=\"").append(escape(so.namespace)).append("\">");
		for (Object[] p : so.properties) {
			Object v = p[1];
			String text = v instanceof byte[] && base64 ? Base64.getEncoder().encodeToString((byte[]) v)
					: String.valueOf(v);
			sb.append('<').append(p[0]).append('>').append(escape(text)).append("</").append(p[0]).append('>');
		}
		sb.append("</ns:").append(so.name).append('>');
	}

	/** Like ksoap2's SoapPrimitive: String.valueOf gives the text of the first result element. */
	public Object getResponse() {
		Element result = bodyIn == null ? null : firstChild(bodyIn);
		return result == null ? null : result.getTextContent();
	}
}
