// Stand-in for Cordova 2.x (not served by any registry): carries a plugin's result back to the
// page callback that made the call (cordova.callbackFromNative in www/bzmp_html/cordova.js).
package org.apache.cordova.api;

import org.apache.cordova.CordovaWebView;
import org.json.JSONObject;

public class CallbackContext {
	private final String callbackId;
	private final CordovaWebView webView;
	private boolean finished;

	public CallbackContext(String callbackId, CordovaWebView webView) {
		this.callbackId = callbackId;
		this.webView = webView;
	}

	/** Only the first result without keepCallback reaches the page; later ones are dropped, as in Cordova. */
	public void sendPluginResult(PluginResult result) {
		synchronized (this) {
			if (finished) {
				return;
			}
			finished = !result.getKeepCallback();
		}
		PluginResult.Status status = result.getStatus();
		boolean ok = status == PluginResult.Status.OK || status == PluginResult.Status.NO_RESULT;
		webView.sendJavascript("cordova.callbackFromNative(" + JSONObject.quote(callbackId) + "," + ok + ","
				+ status.ordinal() + "," + result.getMessage() + "," + result.getKeepCallback() + ");");
	}

	public void success() {
		sendPluginResult(new PluginResult(PluginResult.Status.OK));
	}

	public void success(String message) {
		sendPluginResult(new PluginResult(PluginResult.Status.OK, message));
	}

	public void success(JSONObject message) {
		sendPluginResult(new PluginResult(PluginResult.Status.OK, message));
	}

	public void error(String message) {
		sendPluginResult(new PluginResult(PluginResult.Status.ERROR, message));
	}
}
