package com.iflytek.BZMP.profile;

import com.google.gson.JsonObject;
import com.iflytek.BZMP.AppTestBase;
import com.iflytek.BZMP.utils.LoginUtil;

import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.atomic.AtomicInteger;

/** A fresh user of the server replacement per test, logged in through LoginUtil as the app does. */
public abstract class ProfileTestBase extends AppTestBase {
	private static final AtomicInteger N = new AtomicInteger();

	/** A new user logged in: type "1" person, "2" enterprise, "3" agent; the server's live record. */
	protected JsonObject login(String type) {
		return login(user(type), type);
	}

	protected JsonObject user(String type) {
		int n = N.incrementAndGet();
		JsonObject u = new JsonObject();
		u.addProperty("objectId", "PROFILE" + type + n);
		u.addProperty("loginname", "profile" + type + n);
		u.addProperty("password", "e10adc3949ba59abbe56e057f20f883e");
		u.addProperty("phone", String.format("1390000%04d", n));
		u.addProperty("name", "用户" + n);
		u.addProperty("1".equals(type) ? "sfzh" : "zjhm", "1".equals(type) ? "110101199003071233" : "1234567" + n + "-9");
		u.addProperty("address", "原地址");
		server.store.list("1".equals(type) ? "persons" : "2".equals(type) ? "enterprises" : "agents").add(u);
		return u;
	}

	protected JsonObject login(JsonObject u, String type) {
		boolean[] ok = { false };
		new LoginUtil(ap, (r, code, msg) -> ok[0] = r).login(u.get("loginname").getAsString(), "123456", type);
		waitFor(() -> ok[0]);
		return u;
	}

	protected static void assertToast(String text) {
		waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}
}
