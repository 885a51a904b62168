// Stand-in for Cordova 2.x (not served by any registry): the web view's chrome client (the
// bridge goes through CordovaWebView's JavaScript interface, so nothing is overridden here).
package org.apache.cordova;

import android.webkit.WebChromeClient;

import org.apache.cordova.api.CordovaInterface;

public class CordovaChromeClient extends WebChromeClient {

	public CordovaChromeClient(CordovaInterface cordova, CordovaWebView view) {
	}
}
