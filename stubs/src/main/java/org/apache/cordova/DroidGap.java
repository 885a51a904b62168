// Stand-in for Cordova 2.x's DroidGap (not served by any registry): an activity holding one
// CordovaWebView in the layout `root`, with Cordova's properties (splashscreen is shown while
// loadUrl(url, time) waits).
package org.apache.cordova;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ImageView;
import android.widget.LinearLayout;

import org.apache.cordova.api.CordovaInterface;

public class DroidGap extends Activity implements CordovaInterface {
	public static String TAG = "DroidGap";
	protected LinearLayout root;
	protected CordovaWebView appView;
	private final Bundle properties = new Bundle();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		setContentView(root);
	}

	public Activity getActivity() {
		return this;
	}

	public void init() {
		CordovaWebView webView = new CordovaWebView(this);
		init(webView, new CordovaWebViewClient(this, webView), new CordovaChromeClient(this, webView));
	}

	public void init(CordovaWebView webView, CordovaWebViewClient webViewClient, CordovaChromeClient webChromeClient) {
		appView = webView;
		appView.setWebViewClient(webViewClient);
		appView.setWebChromeClient(webChromeClient);
		root.addView(appView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT));
	}

	/** Loads the page after time ms, showing the splashscreen property's drawable meanwhile. */
	public void loadUrl(final String url, int time) {
		if (appView == null) {
			init();
		}
		int splash = getIntegerProperty("splashscreen", 0);
		final Dialog dialog = splash == 0 ? null : new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar);
		if (dialog != null) {
			ImageView image = new ImageView(this);
			image.setImageResource(splash);
			dialog.setContentView(image);
			dialog.show();
		}
		new Handler().postDelayed(new Runnable() {
			public void run() {
				if (dialog != null) {
					dialog.dismiss();
				}
				appView.loadUrl(url);
			}
		}, time);
	}

	public void sendJavascript(String statement) {
		appView.sendJavascript(statement);
	}

	/**
	 * Properties are kept in a private Bundle, while Cordova 2.x keeps them in the activity's
	 * intent extras. So extras the activity was started with are never read here.
	 */
	public void setIntegerProperty(String name, int value) {
		properties.putInt(name, value);
	}

	public int getIntegerProperty(String name, int defaultValue) {
		return properties.getInt(name, defaultValue);
	}

	public void setBooleanProperty(String name, boolean value) {
		properties.putBoolean(name, value);
	}

	public void endActivity() {
		finish();
	}
}
