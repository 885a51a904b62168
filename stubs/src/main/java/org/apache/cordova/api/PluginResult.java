// Stand-in for Cordova 2.x (not served by any registry): a plugin's answer to one page call,
// with its status codes in Cordova's order (the bridge script reads them by number).
package org.apache.cordova.api;

import org.json.JSONObject;

public class PluginResult {
	public enum Status {
		NO_RESULT, OK, CLASS_NOT_FOUND_EXCEPTION, ILLEGAL_ACCESS_EXCEPTION, INSTANTIATION_EXCEPTION,
		MALFORMED_URL_EXCEPTION, IO_EXCEPTION, INVALID_ACTION, JSON_EXCEPTION, ERROR
	}

	private final Status status;
	private final String message; // as a JavaScript expression
	private boolean keepCallback;

	public PluginResult(Status status) {
		this.status = status;
		this.message = status == Status.NO_RESULT || status == Status.OK ? "null" : JSONObject.quote(status.name());
	}

	public PluginResult(Status status, String message) {
		this.status = status;
		this.message = JSONObject.quote(message);
	}

	public PluginResult(Status status, JSONObject message) {
		this.status = status;
		this.message = message.toString();
	}

	public void setKeepCallback(boolean keepCallback) {
		this.keepCallback = keepCallback;
	}

	public boolean getKeepCallback() {
		return keepCallback;
	}

	public Status getStatus() {
		return status;
	}

	public String getMessage() {
		return message;
	}
}
