/*
 * Drives the account screens through Robolectric against the StubServer that AppTestBase starts
 * once and keeps for every test. Each test builds its activities by hand, types into their fields
 * and clicks. It then carries the started intents and the results between screens itself, because
 * Robolectric records a started activity but does not launch it. Server replies arrive through the
 * app's executor, so every check that depends on one goes through waitFor, which runs the main
 * looper until the condition holds. The tests check the screens (toasts, texts, finishing state),
 * the app's settings and local database, and the server's shared store. Each test uses its own
 * phone number.
 */
package com.iflytek.BZMP.accounts;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.iflytek.BZMP.AppTestBase;
import com.iflytek.BZMP.R;
import com.iflytek.BZMP.activity.CaptureActivity;
import com.iflytek.BZMP.activity.DealShowActivity;
import com.iflytek.BZMP.activity.EditNewPassActivity;
import com.iflytek.BZMP.activity.FaceRegisterActivity;
import com.iflytek.BZMP.activity.FindpassActivity;
import com.iflytek.BZMP.activity.HomeOneActivity;
import com.iflytek.BZMP.activity.LoginActivity;
import com.iflytek.BZMP.activity.ResetPassActivity;
import com.iflytek.BZMP.utils.SysCode;
import com.iflytek.BZMP.utils.Utils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Log in, register with face, find and reset password, QR-code login. */
public class AccountsTest extends AppTestBase {

	/** Log-in: the side menu opens the log-in screen; afterwards the menu shows the user. */
	@Test
	public void personLogsInFromSideMenu() {
		// setup() runs create, start and resume, so the side menu's views exist and take clicks.
		HomeOneActivity home = Robolectric.buildActivity(HomeOneActivity.class).setup().get();
		home.findViewById(R.id.relativeIcon).performClick();
		// The click only records the request; the test takes that intent and builds the log-in
		// screen from it.
		IntentForResult req = shadowOf(home).getNextStartedActivityForResult();
		// 2000 is the request code the home screen uses for log-in; the matching result is handed
		// back with receiveResult below.
		assertEquals(2000, req.requestCode);
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class, req.intent).setup().get();
		submit(login, "zhangsan", "123456");
		// The log-in answer comes from the server on another thread, so the test idles the main
		// looper until the screen finishes.
		waitFor(login::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
		// Delivers the log-in screen's result to the home screen, whose result handling then shows
		// the user's name in the menu.
		shadowOf(home).receiveResult(req.intent, Activity.RESULT_OK, null);
		assertEquals("张三", text(home, R.id.btnLogin));
		// The person the server returned is also kept in the local database, under the server's
		// objectId.
		assertEquals("P0001", new com.iflytek.BZMP.dao.PersonDao(ap).getFirstPerson("zhangsan").getObjectId());
	}

	/** Log-in rules: empty field, wrong password, unknown user; an agent logs in as type 3. */
	@Test
	public void loginRefusalsAndAgent() {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		// The empty password is refused on the screen itself, so its toast is already there
		// without waiting.
		submit(login, "zhangsan", "");
		assertEquals("无效的参数", ShadowToast.getTextOfLatestToast());
		submit(login, "zhangsan", "wrong1");
		// A wrong password and an unknown user are refused by the server, so these toasts need
		// waitFor.
		waitFor(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
		submit(login, "nobody", "123456");
		waitFor(() -> "用户不存在".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(login.isFinishing());
		// None of the refused attempts stored a user id.
		assertEquals("", ap.getString(SysCode.SETTING_USER_UID, ""));
		// Switching to the agent type before submitting makes the account be stored as type 3,
		// with the agent account name kept separately.
		login.findViewById(R.id.login_type_agent).performClick();
		submit(login, "daiban", "123456");
		waitFor(login::isFinishing);
		assertEquals("3", ap.getString(SysCode.SETTING_USER_TYPE));
		assertEquals("daiban", ap.getString(SysCode.AGENT_ACCOUNT));
	}

	/** Registration: SMS code, liveness photo, register; the new user is logged in and can log in again. */
	@Test
	public void registerWithFaceThenLogIn() throws Exception {
		// The last six digits of this id number, 034564, become the new user's password (see the
		// second log-in below).
		String sfzh = "341621199203034564";
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		// Registration is started for a result; reg is kept so that the register screen's result
		// can be handed back to log-in.
		login.findViewById(R.id.login_register).performClick();
		IntentForResult reg = shadowOf(login).getNextStartedActivityForResult();
		FaceRegisterActivity fr = Robolectric.buildActivity(FaceRegisterActivity.class, reg.intent).setup().get();
		fr.findViewById(R.id.txtDeal).performClick();
		// The agreement link opens DealShowActivity, which loads the agreement page from the app's
		// assets.
		Activity deal = Robolectric.buildActivity(DealShowActivity.class, shadowOf(fr).getNextStartedActivity()).setup().get();
		assertEquals("file:///android_asset/register_deal.html", shadowOf((WebView) deal.findViewById(R.id.webDeal)).getLastLoadedUrl());
		// Fills the form with the code the server really sent and taps register, which asks for
		// the liveness screen; the helper also writes the photo that screen would leave.
		IntentForResult live = fillAndScanFace(fr, sfzh, "13900000009", false);
		assertEquals("com.iflytek.livenesslibrary.ui.LivenessActivity", live.intent.getComponent().getClassName());
		// The liveness screen is not run: its RESULT_OK goes straight to the register screen,
		// which then registers with the photo already on disk.
		shadowOf(fr).receiveResult(live.intent, Activity.RESULT_OK, null);
		waitFor(fr::isFinishing);
		// 1002 is the result code the register screen finishes with after a successful
		// registration; handing it to log-in makes log-in finish as well.
		assertEquals(1002, shadowOf(fr).getResultCode());
		shadowOf(login).receiveResult(reg.intent, 1002, null);
		assertTrue(login.isFinishing());
		assertEquals(sfzh, ap.getString(SysCode.SETTING_USER_UID));
		// The server kept the uploaded face under the id number.
		assertTrue(server.store.obj("faces").has(sfzh));

		// Clearing the user id logs out, so the second log-in proves that the new account's
		// password works.
		ap.setString(SysCode.SETTING_USER_UID, "");
		LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
		// substring(12) of the 18-digit id number is its last six digits, 034564.
		submit(again, sfzh, sfzh.substring(12));
		waitFor(again::isFinishing);
		assertEquals(sfzh, ap.getString(SysCode.SETTING_USER_UID));
	}

	/** Registration rules: an empty field stops the screen; a wrong SMS code is refused by the server. */
	@Test
	public void registerRefusals() throws Exception {
		FaceRegisterActivity fr = Robolectric.buildActivity(FaceRegisterActivity.class).setup().get();
		// Register tapped with every field empty: the screen checks this itself and shows its
		// toast at once.
		fr.findViewById(R.id.btnLogin).performClick();
		assertEquals("身份证号码不能为空！", ShadowToast.getTextOfLatestToast());
		// The form is complete, but the SMS code is replaced by another six-digit one.
		IntentForResult live = fillAndScanFace(fr, "341602199505051234", "13900000008", true);
		shadowOf(fr).receiveResult(live.intent, Activity.RESULT_OK, null);
		// The code is refused only after the liveness result, by the server; the screen stays open
		// and no person is added.
		waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(fr.isFinishing());
		assertFalse(server.store.list("persons").toString().contains("341602199505051234"));
	}

	/** Registration: with the server out of reach, asking for an SMS code says so and frees the form. */
	@Test
	public void smsCodeRequestWithoutServerHidesTheLoading() {
		// Nothing listens on port 1 of the loopback address, so the SMS request fails to connect.
		ap.setString("host", "127.0.0.1:1");
		FaceRegisterActivity fr = Robolectric.buildActivity(FaceRegisterActivity.class).setup().get();
		setText(fr, R.id.etPhoneNum, "13900000007");
		fr.findViewById(R.id.btnKey).performClick();
		waitFor(() -> "服务器连接错误！".equals(ShadowToast.getTextOfLatestToast()));
		// After the failure, the loading layout is hidden again and the form can be used.
		assertEquals(View.GONE, fr.findViewById(R.id.layoutLoading).getVisibility());
	}

	/** Finding a password: an enterprise finds its password by SMS, sets a new one, and only that one works. */
	@Test
	public void findPasswordThenLogInWithNewOne() {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login.findViewById(R.id.login_findpass).performClick();
		// Finding a password is started without a result, so getNextStartedActivity takes its
		// intent.
		FindpassActivity fp = Robolectric.buildActivity(FindpassActivity.class, shadowOf(login).getNextStartedActivity()).setup().get();
		// The enterprise tab must be chosen before sending; the next screen receives the
		// enterprise's objectId, E0001.
		fp.findViewById(R.id.btnEnterprise).performClick();
		String code = sendCode(fp, R.id.editPhone, R.id.sendCode, "13800000002");
		verify(fp, code);
		// peekNextStartedActivity does not take the intent, so the wait can poll until the
		// verified screen is started, and the next line then takes it.
		waitFor(() -> shadowOf(fp).peekNextStartedActivity() != null);
		Intent next = shadowOf(fp).getNextStartedActivity();
		assertEquals("E0001", next.getStringExtra("objectId"));
		EditNewPassActivity edit = Robolectric.buildActivity(EditNewPassActivity.class, next).setup().get();
		setText(edit, R.id.editPass, "654321");
		// The confirmation differs by one character and is refused on the screen, with no server
		// call.
		setText(edit, R.id.editPassQueren, "65432");
		edit.findViewById(R.id.btnSubmit).performClick();
		assertEquals("两次输入的密码不一致", ShadowToast.getTextOfLatestToast());
		setText(edit, R.id.editPassQueren, "654321");
		edit.findViewById(R.id.btnSubmit).performClick();
		waitFor(edit::isFinishing);

		// The original log-in screen is still open; the old password must now fail and the new one
		// succeed.
		login.findViewById(R.id.login_type_enterprise).performClick();
		submit(login, "bzqiye", "123456");
		waitFor(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
		submit(login, "bzqiye", "654321");
		waitFor(login::isFinishing);
		// An enterprise log-in is stored as user type 2.
		assertEquals("2", ap.getString(SysCode.SETTING_USER_TYPE));
	}

	/** Finding a password, rules: short, wrong and expired codes are refused. */
	@Test
	public void findPasswordCodeRefusals() {
		FindpassActivity fp = Robolectric.buildActivity(FindpassActivity.class).setup().get();
		// The code the server sent is kept, to be used last as the expired one.
		String code = sendCode(fp, R.id.editPhone, R.id.sendCode, "13800000001");
		// A three-digit code is refused on the screen with the app's own message, before any
		// request.
		verify(fp, "123");
		assertEquals(fp.getString(R.string.txt_wrong_vertification_code_number), ShadowToast.getTextOfLatestToast());
		// other(code) is always six digits and never equal to the sent code, so it passes the
		// length check and only the server refuses it.
		verify(fp, other(code));
		waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
		// Setting expires to 0 in the server's store puts the right code out of date. The toast is
		// reset so the wait below cannot match the earlier toast, which has the same text.
		server.store.obj("codes").getAsJsonObject("13800000001").addProperty("expires", 0);
		ShadowToast.reset();
		verify(fp, code);
		waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
		// None of the three attempts opened the next screen.
		assertNull(shadowOf(fp).getNextStartedActivity());
	}

	/** Resetting a password, logged in: reset by SMS to the user's phone; the new password is kept locally and on the server. */
	@Test
	public void resetPasswordWhileLoggedIn() {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		submit(login, "lisi", "123456");
		waitFor(login::isFinishing);
		ResetPassActivity rp = Robolectric.buildActivity(ResetPassActivity.class).setup().get();
		// The title shows the logged-in user's phone with its middle four digits masked.
		assertEquals("发送验证码到138****0004进行校验", text(rp, R.id.txt_title));
		// With phone null nothing is typed: the screen sends the code to the logged-in user's
		// phone, and the first id passed goes unused.
		String code = sendCode(rp, R.id.edit_vertification_number, R.id.btn_vertification_number, null);
		setText(rp, R.id.edit_vertification_number, other(code));
		rp.findViewById(R.id.change_pass_btn_sure).performClick();
		waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
		setText(rp, R.id.edit_vertification_number, code);
		rp.findViewById(R.id.change_pass_btn_sure).performClick();
		// A correct code reveals the layout for the new password, and the same sure button then
		// submits it.
		waitFor(() -> rp.findViewById(R.id.change_password_layout).getVisibility() == View.VISIBLE);
		setText(rp, R.id.edit_new_pass, "abc12");
		setText(rp, R.id.edit_new_pass_queren, "abc12");
		rp.findViewById(R.id.change_pass_btn_sure).performClick();
		// Five characters are refused on the screen; six are accepted below.
		assertEquals("密码不能少于6位", ShadowToast.getTextOfLatestToast());
		setText(rp, R.id.edit_new_pass, "abc123");
		setText(rp, R.id.edit_new_pass_queren, "abc123");
		rp.findViewById(R.id.change_pass_btn_sure).performClick();
		waitFor(rp::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(rp).getResultCode());
		// A fresh log-in with the new password must succeed, which shows that the server also
		// holds it.
		LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
		submit(again, "lisi", "abc123");
		waitFor(again::isFinishing);
	}

	/** QR-code login: the side menu's scan reads the web page's QR code and the server logs that page in. */
	@Test
	public void qrCodeLogin() throws Exception {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		submit(login, "zhangsan", "123456");
		waitFor(login::isFinishing);
		String qr;
		// Fetches a QR code from the server directly, in the way the web page that shows it would.
		try (InputStream in = new URL("http://127.0.0.1:" + server.getPort() + "/uaac-server/qrCode").openStream()) {
			// With the \A delimiter, Scanner reads the whole reply as one token.
			qr = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
		}
		String uuid = JsonParser.parseString(qr).getAsJsonObject().get("uuid").getAsString();
		// The controller is kept so the home screen can be taken through its lifecycle again
		// later.
		org.robolectric.android.controller.ActivityController<HomeOneActivity> shown = Robolectric.buildActivity(HomeOneActivity.class).setup();
		HomeOneActivity home = shown.get();
		home.findViewById(R.id.relativeSevice).performClick();
		IntentForResult scan = shadowOf(home).getNextStartedActivityForResult();
		assertEquals(5000, scan.requestCode);
		CaptureActivity capture = Robolectric.buildActivity(CaptureActivity.class, scan.intent).setup().get();
		// The capture screen's private camera field is read by reflection so its shadow can
		// deliver a preview frame.
		Field f = CaptureActivity.class.getDeclaredField("camera");
		f.setAccessible(true);
		// The QR reply's own bytes are fed in as the preview frame; the capture screen decodes
		// them and finishes with its result at once.
		shadowOf((Camera) f.get(capture)).invokePreviewCallback(qr.getBytes(StandardCharsets.UTF_8));
		assertTrue(capture.isFinishing());
		// Handing the capture result to home makes home ask the server to log that page in with
		// the current user.
		shadowOf(home).receiveResult(scan.intent, shadowOf(capture).getResultCode(), shadowOf(capture).getResultIntent());
		waitFor(() -> "扫码登录成功".equals(ShadowToast.getTextOfLatestToast()));
		// The server's qrCodes entry for this uuid is now bound to zhangsan's objectId.
		assertEquals("P0001", server.store.obj("qrCodes").getAsJsonObject(uuid).get("userId").getAsString());
		// the same code again is refused
		shadowOf(home).receiveResult(scan.intent, Activity.RESULT_OK, shadowOf(capture).getResultIntent());
		// The same scan result a second time is refused by the server, because the code has been
		// used.
		waitFor(() -> "二维码已使用".equals(ShadowToast.getTextOfLatestToast()));
		// back on the screen as a user who is not a person: told so
		ap.setString(SysCode.SETTING_USER_TYPE, "2");
		// Takes home through stop and restart, as when the user comes back to it, before the next
		// scan result arrives.
		shown.pause().stop().restart().start().resume();
		shadowOf(home).receiveResult(scan.intent, Activity.RESULT_OK, shadowOf(capture).getResultIntent());
		// This refusal is made on the screen without a request, so the toast is checked at once.
		assertEquals("请先以个人用户登录！", ShadowToast.getTextOfLatestToast());
	}

	/**
	 * Fills both fields and taps submit; callers that expect a server answer wait for it
	 * themselves.
	 */
	private static void submit(LoginActivity login, String account, String pwd) {
		setText(login, R.id.login_account, account);
		setText(login, R.id.login_password, pwd);
		login.findViewById(R.id.login_btn_submit).performClick();
	}

	/** Fills the register form with the SMS code the server sent (or another), taps register: the liveness request. */
	private IntentForResult fillAndScanFace(FaceRegisterActivity fr, String sfzh, String phone, boolean wrongCode) throws Exception {
		// The id number goes in etEntName and the name in etAgentName, as the register screen
		// reads them.
		setText(fr, R.id.etEntName, sfzh);
		setText(fr, R.id.etAgentName, "赵六");
		String sent = sendCode(fr, R.id.etPhoneNum, R.id.btnKey, phone);
		setText(fr, R.id.etKey, wrongCode ? other(sent) : sent);
		fr.findViewById(R.id.btnLogin).performClick();
		// The register tap has started the liveness request; it is captured before the photo is
		// written.
		IntentForResult live = shadowOf(fr).getNextStartedActivityForResult();
		// A flat 64x64 image saved as image0.jpg in Utils.storageFolder plays the part of the
		// liveness photo that the register screen uploads.
		Bitmap face = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
		face.eraseColor(0xFFC08060);
		try (FileOutputStream out = new FileOutputStream(new File(Utils.storageFolder, "image0.jpg"))) {
			face.compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		return live;
	}

	/** Types the phone (when given), taps send and returns the code of the SMS the server sent. */
	private String sendCode(Activity a, int phoneId, int sendId, String phone) {
		if (phone != null) {
			setText(a, phoneId, phone);
		}
		// Counts the server's SMS log first, so the new message is the one at index before.
		int before = server.store.list("sms").size();
		a.findViewById(sendId).performClick();
		waitFor(() -> server.store.list("sms").size() > before);
		JsonElement sms = server.store.list("sms").get(before);
		// The code is the first run of six digits in the SMS text.
		Matcher m = Pattern.compile("(\\d{6})").matcher(((JsonObject) sms).get("text").getAsString());
		assertTrue(m.find());
		// Waiting until the send button shows its countdown ensures the screen has handled the
		// reply before the caller continues.
		waitFor(() -> text(a, sendId).startsWith("倒计时"));
		return m.group(1);
	}

	/**
	 * For example, other("123456") is "000000" and other("000000") is "000001": always six digits
	 * and never the given code.
	 */
	private static String other(String code) {
		return "000000".equals(code) ? "000001" : "000000";
	}

	private static void verify(FindpassActivity fp, String code) {
		setText(fp, R.id.editCode, code);
		fp.findViewById(R.id.btnSubmit).performClick();
	}

	private static void setText(Activity a, int id, String text) {
		((TextView) a.findViewById(id)).setText(text);
	}

	/**
	 * Returns the current text of the view with that id in the activity.
	 */
	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}
}
