package com.iflytek.BZMP;

import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.iflytek.BZMP.application.MPApplication;

import org.apache.cordova.CordovaWebView;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.time.Duration;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Starts the server replacement once on a free port and points the app's settings at it. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

	protected static StubServer server;
	protected MPApplication ap;

	@Before
	public void setUpApp() throws Exception {
		if (server == null) {
			server = new StubServer(0);
			server.start();
		}
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ap = (MPApplication) RuntimeEnvironment.getApplication();
		ap.setString("host", "127.0.0.1:" + server.getPort());
	}

	/** Ends the calls still running, so none reaches the next test's screens. */
	@After
	public void drainCalls() throws Exception {
		java.util.concurrent.ExecutorService calls = ap.getExecutorService();
		calls.shutdownNow();
		calls.awaitTermination(10, TimeUnit.SECONDS);
	}

	/** Runs the main looper (and its clock) until the condition holds, for at most 20 s. */
	protected static void waitFor(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 20000;
		while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
		assertTrue("condition not reached", condition.getAsBoolean());
	}

	/** The first view of the given type in the tree under v. */
	protected static <T> T find(View v, Class<T> type) {
		if (type.isInstance(v)) {
			return type.cast(v);
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				T t = find(((ViewGroup) v).getChildAt(i), type);
				if (t != null) {
					return t;
				}
			}
		}
		return null;
	}

	/** A call as the page makes it through the bridge script. */
	protected static void exec(CordovaWebView page, String service, String action, String args) {
		((CordovaWebView.Bridge) shadowOf(page).getJavascriptInterface("_cordovaNative")).exec(service, action,
				service + 1, args);
	}
}
