package com.iflytek.BZMP;

import android.os.Environment;
import android.os.Looper;

import com.iflytek.BZMP.application.MPApplication;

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
}
