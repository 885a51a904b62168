/*
 * Calls KsoapTrans directly against the stub server. call() puts the JSON text under the key
 * content, builds a client with a main-looper handler and the stored getFunction name, and returns
 * sendMsg's SoapResult. The tests cover a successful Weather call, a server-side failure, two
 * transport failures with client-side codes, and the app executor still running work after a
 * failed call.
 */
package com.iflytek.BZMP.start;

import android.os.Handler;
import android.os.Looper;

import com.iflytek.BZMP.AppTestBase;
import com.iflytek.BZMP.net.KsoapTrans;
import com.iflytek.BZMP.utils.SoapResult;

import org.junit.Test;

import java.net.ServerSocket;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The SOAP client the start-up sync rests on: round trip and its failure codes. */
public class KsoapTransTest extends AppTestBase {

	private SoapResult call(String url, String content) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("content", content);
		return new KsoapTrans(new Handler(Looper.getMainLooper()), ap.getString("getFunction"), url, map, ap).sendMsg();
	}

	@Test
	public void roundTripReturnsTheDataAsJsonText() {
		SoapResult r = call(ap.getString("server"), "{\"type\":\"Weather\",\"data\":\"341600\"}");
		assertTrue(r.isFlag());
		assertTrue(r.getData(), r.getData().startsWith("{") && r.getData().contains("\"cityName\":\"亳州\""));
	}

	@Test
	public void flagFalseGivesErrorCodeAndNameWithTheirQuotes() {
		SoapResult r = call(ap.getString("server"), "{\"type\":\"Weather\",\"data\":\"999999\"}");
		assertFalse(r.isFlag());
		// The error code and name come back with their JSON quotes still on them, as the expected
		// strings show.
		assertEquals("\"2001\"", r.getErrorCode());
		assertTrue(r.getErrorName(), r.getErrorName().startsWith("\"无此城市的天气"));
	}

	@Test
	public void transportFailuresGiveTheClientCodes() throws Exception {
		// Binding port 0 and then closing the socket leaves a local port with no listener, so the
		// connection is refused and the client reports 100001.
		ServerSocket s = new ServerSocket(0);
		s.close();
		SoapResult down = call("http://127.0.0.1:" + s.getLocalPort() + "/ws/", "{}");
		assertFalse(down.isFlag());
		assertEquals("100001", down.getErrorCode());
		assertEquals("服务端连接错误！", down.getErrorName());
		// Pointing at /none/ instead of /ws/ gives the other client code, 100000.
		SoapResult notSoap = call(ap.getString("server").replace("/ws/", "/none/"), "{}");
		assertEquals("100000", notSoap.getErrorCode());
	}

	@Test
	public void aFailedCallLeavesTheQueuedCallsToRun() {
		AtomicBoolean ran = new AtomicBoolean();
		// The marker task is submitted after the failing call; seeing it run shows the executor
		// still runs queued work after a call fails.
		ap.getExecutorService().submit(() -> call(ap.getString("server").replace("/ws/", "/none/"), "{}"));
		ap.getExecutorService().submit(() -> ran.set(true));
		waitFor(ran::get);
	}
}
