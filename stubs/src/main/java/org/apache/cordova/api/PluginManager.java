// Stand-in for Cordova 2.x (not served by any registry): the plugin registry. It reads
// <plugin name="service" value="class"/> from res/xml/config.xml, makes each plugin on its first
// call and runs the page's call on the UI thread.
package org.apache.cordova.api;

import android.content.res.XmlResourceParser;
import android.util.Log;

import org.apache.cordova.CordovaWebView;
import org.json.JSONArray;
import org.json.JSONException;
import org.xmlpull.v1.XmlPullParser;

import java.util.HashMap;
import java.util.Map;

public class PluginManager {
	private final CordovaWebView webView;
	private final CordovaInterface cordova;
	private final Map<String, String> classes = new HashMap<String, String>();
	private final Map<String, CordovaPlugin> plugins = new HashMap<String, CordovaPlugin>();

	public PluginManager(CordovaWebView webView, CordovaInterface cordova) {
		this.webView = webView;
		this.cordova = cordova;
		int id = cordova.getActivity().getResources().getIdentifier("config", "xml", cordova.getActivity().getPackageName());
		if (id == 0) {
			return;
		}
		try {
			XmlResourceParser xml = cordova.getActivity().getResources().getXml(id);
			for (int e = xml.getEventType(); e != XmlPullParser.END_DOCUMENT; e = xml.next()) {
				if (e == XmlPullParser.START_TAG && "plugin".equals(xml.getName())) {
					// Only name and value are read; an onload attribute, which Cordova uses to
					// make the plugin at startup, is ignored.
					classes.put(xml.getAttributeValue(null, "name"), xml.getAttributeValue(null, "value"));
				}
			}
			xml.close();
		} catch (Exception e) {
			Log.e("PluginManager", "config.xml", e);
		}
	}

	public void exec(String service, String action, String callbackId, String rawArgs) {
		CallbackContext callback = new CallbackContext(callbackId, webView);
		CordovaPlugin plugin = getPlugin(service);
		if (plugin == null) {
			callback.sendPluginResult(new PluginResult(PluginResult.Status.CLASS_NOT_FOUND_EXCEPTION));
			return;
		}
		try {
			if (!plugin.execute(action, new JSONArray(rawArgs), callback)) {
				callback.sendPluginResult(new PluginResult(PluginResult.Status.INVALID_ACTION));
			}
		} catch (JSONException e) {
			callback.sendPluginResult(new PluginResult(PluginResult.Status.JSON_EXCEPTION));
		}
	}

	private CordovaPlugin getPlugin(String service) {
		CordovaPlugin plugin = plugins.get(service);
		if (plugin == null && classes.containsKey(service)) {
			try {
				plugin = (CordovaPlugin) Class.forName(classes.get(service)).newInstance();
			} catch (Exception e) {
				Log.e("PluginManager", service, e);
				return null;
			}
			// Only the cordova field is set. Cordova instead calls initialize(cordova, webView),
			// which also gives the plugin its webView.
			plugin.cordova = cordova;
			plugins.put(service, plugin);
		}
		return plugin;
	}
}
