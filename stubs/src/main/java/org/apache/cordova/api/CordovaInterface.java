// Stand-in for Cordova 2.x (not served by any registry): what a plugin and the web view clients
// reach the hosting activity through.
package org.apache.cordova.api;

import android.app.Activity;

public interface CordovaInterface {
	Activity getActivity();
}
