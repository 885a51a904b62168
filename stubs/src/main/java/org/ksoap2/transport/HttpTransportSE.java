// Small replacement for ksoap2 (not served by any registry), covering only what KsoapTrans calls:
// POSTs the envelope over HttpURLConnection. java.net exceptions (ConnectException,
// SocketTimeoutException...) pass through unchanged; a Fault or a status other than 200 throws
// an IOException.
package org.ksoap2.transport;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

import org.ksoap2.HeaderProperty;
import org.ksoap2.SoapEnvelope;

public class HttpTransportSE {
	public boolean debug;
	private final String url;
	private final int timeout;
	private HttpURLConnection connection;

	public HttpTransportSE(String url, int timeout) {
		this.url = url;
		this.timeout = timeout;
	}

	public void call(String soapAction, SoapEnvelope envelope) throws IOException {
		call(soapAction, envelope, null);
	}

	public void call(String soapAction, SoapEnvelope envelope, List<HeaderProperty> headers) throws IOException {
		byte[] request = envelope.toXml().getBytes("UTF-8");
		connection = (HttpURLConnection) new URL(url).openConnection();
		connection.setConnectTimeout(timeout);
		connection.setReadTimeout(timeout);
		connection.setRequestMethod("POST");
		connection.setDoOutput(true);
		connection.setRequestProperty("Content-Type", "text/xml; charset=utf-8");
		connection.setRequestProperty("SOAPAction", soapAction);
		// One connection per call: a kept-alive one may have been closed by the server meanwhile.
		// The request goes out buffered (headers and body together): streamed in two parts, the JDK
		// server at times answers a closing connection with a reset.
		connection.setRequestProperty("Connection", "close");
		if (headers != null) {
			for (HeaderProperty h : headers) {
				connection.setRequestProperty(h.getKey(), h.getValue());
			}
		}
		OutputStream out = connection.getOutputStream();
		out.write(request);
		out.close();
		int status = connection.getResponseCode();
		InputStream in = status < 400 ? connection.getInputStream() : connection.getErrorStream();
		try {
			if (in == null) {
				throw new IOException("HTTP " + status);
			}
			try {
				envelope.parse(in);
			} catch (IOException e) {
				throw status == 200 ? e : new IOException("HTTP " + status + " " + e.getMessage(), e);
			}
			if (status != 200) {
				throw new IOException("HTTP " + status);
			}
		} finally {
			if (in != null) {
				in.close();
			}
		}
	}

	public ServiceConnection getServiceConnection() {
		return new ServiceConnection() {
			public void disconnect() {
				if (connection != null) {
					connection.disconnect();
				}
			}
		};
	}
}
