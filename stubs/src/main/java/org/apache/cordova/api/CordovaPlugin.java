// Stand-in for Cordova 2.x (not served by any registry): base class of the plugins that
// res/xml/config.xml names; PluginManager hands each page call to execute.
package org.apache.cordova.api;

import org.json.JSONArray;
import org.json.JSONException;

public class CordovaPlugin {
	public CordovaInterface cordova;

	/** Returns false when the action is unknown: the page's error callback then gets INVALID_ACTION. */
	public boolean execute(String action, JSONArray args, CallbackContext callbackContext) throws JSONException {
		return false;
	}
}
