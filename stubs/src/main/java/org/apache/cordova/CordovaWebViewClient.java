// Stand-in for Cordova 2.x (not served by any registry): tells the web view when the page has
// loaded, so statements sent before then reach it.
package org.apache.cordova;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.apache.cordova.api.CordovaInterface;

public class CordovaWebViewClient extends WebViewClient {
	private final CordovaWebView appView;

	public CordovaWebViewClient(CordovaInterface cordova, CordovaWebView view) {
		this.appView = view;
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		appView.pageStarted();
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		appView.pageFinished();
	}
}
