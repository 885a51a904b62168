// Stand-in for Cordova 2.x (not served by any registry): the page's web view with the JavaScript
// bridge. The page calls _cordovaNative.exec(service, action, callbackId, argsJson) (see
// www/bzmp_html/cordova.js); statements for the page wait until it has finished loading.
package org.apache.cordova;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import org.apache.cordova.api.CordovaInterface;
import org.apache.cordova.api.PluginManager;

import java.util.ArrayList;
import java.util.List;

public class CordovaWebView extends WebView {
	private final Handler ui = new Handler(Looper.getMainLooper());
	private final List<String> pending = new ArrayList<String>();
	private boolean pageReady;
	final PluginManager pluginManager;

	public CordovaWebView(Context context) {
		super(context);
		getSettings().setJavaScriptEnabled(true);
		pluginManager = new PluginManager(this, (CordovaInterface) context);
		addJavascriptInterface(new Bridge(), "_cordovaNative");
	}

	/** What the page calls; the plugin runs on the UI thread and answers through its callback. */
	public class Bridge {
		@JavascriptInterface
		public void exec(final String service, final String action, final String callbackId, final String argsJson) {
			onUi(new Runnable() {
				public void run() {
					pluginManager.exec(service, action, callbackId, argsJson);
				}
			});
		}
	}

	public void sendJavascript(final String statement) {
		onUi(new Runnable() {
			public void run() {
				if (pageReady) {
					evaluateJavascript(statement, null);
				} else {
					pending.add(statement);
				}
			}
		});
	}

	void pageStarted() {
		pageReady = false;
	}

	void pageFinished() {
		pageReady = true;
		for (String statement : new ArrayList<String>(pending)) {
			evaluateJavascript(statement, null);
		}
		pending.clear();
	}

	private void onUi(Runnable r) {
		if (Looper.myLooper() == Looper.getMainLooper()) {
			r.run();
		} else {
			ui.post(r);
		}
	}
}
