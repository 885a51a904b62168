/*
 * Robolectric tests drive the person and enterprise real-name authentication screens end to end,
 * passing each started intent on to the next screen and handing results back by hand. They check
 * toasts, dialogs and the JSON records kept in server.store. The user helper stores a person or
 * enterprise record and logs it in first, so the screens read that user. faceCheck stands in for
 * the camera with FaceTest preview frames, and pick stands in for the gallery by writing a photo
 * into the media store. Background work is awaited with waitFor before asserting.
 */
package com.iflytek.BZMP.auth;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.hardware.Camera;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.iflytek.BZMP.AppTestBase;
import com.iflytek.BZMP.R;
import com.iflytek.BZMP.activity.EnterpriseUploadTaxationActivity;
import com.iflytek.BZMP.activity.EnterprtiseAuthenticateActivity;
import com.iflytek.BZMP.activity.RegisterAutheActivity;
import com.iflytek.BZMP.activity.UserAuthenticateActivity;
import com.iflytek.BZMP.activity.UserAuthenticateSuccActivity;
import com.iflytek.BZMP.activity.UserDataActivity;
import com.iflytek.BZMP.activity.UserFaceAuthActivityNewOfLive;
import com.iflytek.BZMP.activity.UserUploadIDCardActivity;
import com.iflytek.BZMP.activity.WorkActivity;
import com.iflytek.BZMP.dao.MatterDao;
import com.iflytek.BZMP.domain.MatterVo;
import com.iflytek.BZMP.face.FaceTest;
import com.iflytek.BZMP.third.wheel.widget.WheelView;
import com.iflytek.BZMP.utils.LoginUtil;

import org.apache.cordova.CordovaWebView;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.OutputStream;
import java.util.Arrays;
import java.util.Base64;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Real-name authentication of a person (face check) and of an enterprise (tax certificate). */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AuthTest extends AppTestBase {

	@Test
	public void personPassesTheFaceCheckAndLogsInAgainAuthenticated() throws Exception {
		JsonObject u = user("1", "authperson", "341602198705120039");
		// Registers the side-by-side photo as the face for this ID number; the frames fed in
		// faceCheck then pass the check.
		server.store.obj("faces").addProperty("341602198705120039", FaceTest.photo(true));
		ActivityController<UserDataActivity> dc = Robolectric.buildActivity(UserDataActivity.class).setup();
		UserDataActivity data = dc.get();
		assertEquals("未认证", text(data, R.id.txt_userdata_authen));
		data.findViewById(R.id.relative_userdata_authen).performClick();
		// Pausing and stopping the data screen as Android would when the form opens lets restart
		// and resume bring it back later.
		dc.pause().stop();
		UserAuthenticateActivity auth = Robolectric.buildActivity(UserAuthenticateActivity.class,
				shadowOf(data).getNextStartedActivity()).setup().get();
		// The form is prefilled from the intent the data screen started, carrying the logged-in
		// user's ID number.
		assertEquals("341602198705120039", text(auth, R.id.et_id_number));
		((TextView) auth.findViewById(R.id.et_id_start)).setText("20150101");
		((TextView) auth.findViewById(R.id.et_id_end)).setText("20350101");
		faceCheck(auth);
		assertTrue(auth.isFinishing());
		// isLongTerm is "0" because the long-term box was left unchecked, so both typed dates are
		// kept.
		assertEquals("0 20150101 20350101", u.get("isLongTerm").getAsString() + " " + u.get("validityPeriodStart").getAsString()
				+ " " + u.get("validityPeriodEnd").getAsString());
		Activity succ = Robolectric.buildActivity(UserAuthenticateSuccActivity.class, shadowOf(auth).getNextStartedActivity()).setup().get();
		succ.findViewById(R.id.btn_authen_succ_finish).performClick();
		assertTrue(succ.isFinishing());

		// Back in front, the data screen no longer opens the form; a second click shows a dialog
		// asking to log in again.
		dc.restart().resume();
		// Clearing old dialogs makes the wait below see only a dialog shown by this click.
		ShadowAlertDialog.reset();
		data.findViewById(R.id.relative_userdata_authen).performClick();
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog passed = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("您的实名认证已经通过，需重新登录", shadowOf(passed).getMessage().toString());
		passed.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(data::isFinishing);
		// Logging in again fetches the raised level, so a fresh data screen reads it as
		// authenticated.
		logIn(u, "1");
		assertEquals("已认证", text(Robolectric.setupActivity(UserDataActivity.class), R.id.txt_userdata_authen));
	}

	@Test
	public void anotherFaceLeavesThePersonUnauthenticated() throws Exception {
		JsonObject u = user("1", "authother", "341602198705120047");
		// A top-and-bottom photo, unlike the side-by-side one that passed above, so the fed frames
		// do not match it.
		server.store.obj("faces").addProperty("341602198705120047", FaceTest.photo(false));
		UserAuthenticateActivity auth = Robolectric.buildActivity(UserAuthenticateActivity.class, new Intent()
				.putExtra("user_real_name", "王某").putExtra("user_idnumber", "341602198705120047")).setup().get();
		// Checking long-term lets the form go on without start and end dates.
		auth.findViewById(R.id.check_long_status).performClick();
		faceCheck(auth);
		// A failed check starts no screen, keeps the form open, leaves authLevel at "1" and
		// records no application.
		assertNull(shadowOf(auth).getNextStartedActivity());
		assertFalse(auth.isFinishing());
		assertEquals("1", u.get("authLevel").getAsString());
		assertFalse(server.store.obj("faceAuthApply").has("341602198705120047"));
	}

	@Test
	public void personFormChecksNameIdNumberAndValidity() {
		UserAuthenticateActivity auth = Robolectric.buildActivity(UserAuthenticateActivity.class, new Intent()).setup().get();
		EditText name = auth.findViewById(R.id.et_name), id = auth.findViewById(R.id.et_id_number);
		// Each click stops at the first failing rule, in this order: name, ID number present, ID
		// number format, start date.
		upload(auth, "请输入姓名");
		name.setText("王某");
		upload(auth, "请输入身份证号码");
		id.setText("341602198705120038");
		// This number differs from the accepted one below only in its last digit, and is refused
		// as badly formed.
		upload(auth, "身份证号码格式不正确");
		id.setText("341602198705120039");
		upload(auth, "请选择证件有效期开始日期");
		assertNull(shadowOf(auth).getNextStartedActivity());
		// No local record of the user: a passed face check still leads to the success screen.
		auth.findViewById(R.id.check_long_status).performClick();
		auth.findViewById(R.id.btn_upload).performClick();
		// The check screen is not run; its answer is handed back directly as RESULT_OK with
		// AuthResult true.
		shadowOf(auth).receiveResult(shadowOf(auth).getNextStartedActivity(), Activity.RESULT_OK, new Intent().putExtra("AuthResult", true));
		assertEquals(UserAuthenticateSuccActivity.class.getName(), shadowOf(auth).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void enterpriseUploadsItsCertificateFromTheWorkPage() throws Exception {
		// Copies the server's matter list into the local database so the work screen can find
		// matter M001.
		new MatterDao(ap).saveList(Arrays.asList(new Gson().fromJson(server.store.list("matters"), MatterVo[].class)));
		JsonObject u = user("2", "authqiye", "12345678-1");
		WorkActivity work = Robolectric.buildActivity(WorkActivity.class, new Intent()
				.putExtra("toWorkType", "3").putExtra("matterObjectId", "M001")).setup().get();
		// The work screen's web page must report a finished load before plugin calls are made on
		// it.
		CordovaWebView page = find(work.getWindow().getDecorView(), CordovaWebView.class);
		shadowOf(page).performSuccessfulPageLoadClientCallbacks();
		waitFor(() -> shadowOf(page).getLastLoadedUrl() != null);
		// Calls the Echo plugin's authrned action as the page would, which starts the enterprise
		// form.
		exec(page, "Echo", "authrned", "[]");
		Activity form = Robolectric.buildActivity(EnterprtiseAuthenticateActivity.class, shadowOf(work).getNextStartedActivity()).setup().get();
		// Prefilled from the enterprise's zjhm field set by user.
		assertEquals("12345678-1", text(form, R.id.etTaxationNumber));
		((EditText) form.findViewById(R.id.etName)).setText("亳州认证有限公司");
		form.findViewById(R.id.btnUpload).performClick();
		Activity upload = Robolectric.buildActivity(EnterpriseUploadTaxationActivity.class, shadowOf(form).getNextStartedActivity()).setup().get();
		byte[] photo = Base64.getDecoder().decode(FaceTest.photo(true));
		pick(upload, R.id.btn_photo_front, "taxation.jpg", photo);
		upload.findViewById(R.id.btnCommit).performClick();
		waitFor(upload::isFinishing);

		// After commit the record is marked checked and renamed, and the certificate stored under
		// its objectId holds exactly the uploaded bytes.
		assertEquals("true", u.get("isChick").getAsString());
		assertEquals("亳州认证有限公司", u.get("name").getAsString());
		JsonObject kept = server.store.obj("certificates").getAsJsonObject("AUTH2authqiye");
		assertTrue(Arrays.equals(photo, Base64.getDecoder().decode(kept.get("content").getAsString())));
		// The work page is called back with the enterprise as a JSON string inside JavaScript, so
		// its quotes arrive escaped, hence the backslashes below.
		waitFor(() -> String.valueOf(shadowOf(page).getLastEvaluatedJavascript()).startsWith("getEnterpriseVoStr("));
		assertTrue(shadowOf(page).getLastEvaluatedJavascript().contains("\\\"name\\\":\\\"亳州认证有限公司\\\""));
	}

	@Test
	public void enterpriseChecksFieldsNumberAndPhoto() throws Exception {
		Activity form = Robolectric.buildActivity(EnterprtiseAuthenticateActivity.class, new Intent()
				.putExtra("enterprise_name", "某公司").putExtra("enterprise_number", "12345678X")).setup().get();
		form.findViewById(R.id.btnUpload).performClick();
		// The representative is checked before the number, so the bad number only shows once a
		// representative is typed.
		assertEquals("请输入法人代表", ShadowToast.getTextOfLatestToast());
		((EditText) form.findViewById(R.id.etRepre)).setText("某人");
		form.findViewById(R.id.btnUpload).performClick();
		assertEquals("税务登记证号码格式不正确", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(form).getNextStartedActivity());

		Activity upload = Robolectric.setupActivity(EnterpriseUploadTaxationActivity.class);
		// 2049 * 1024 = 2,098,176 bytes, just over 2 MiB, is refused, so no photo is held and
		// commit then asks for one.
		pick(upload, R.id.btn_photo_front, "big.jpg", new byte[2049 * 1024]);
		assertEquals("图片过大，请重新选择", ShadowToast.getTextOfLatestToast());
		upload.findViewById(R.id.btnCommit).performClick();
		assertEquals("请上传税务登记证照片", ShadowToast.getTextOfLatestToast());
		assertFalse(upload.isFinishing());
		// a picked photo that the album no longer has
		upload.findViewById(R.id.btn_photo_front).performClick();
		Intent request = shadowOf(upload).getNextStartedActivityForResult().intent;
		// Appending "999" to the picked collection names a row never inserted, so reading the
		// photo fails.
		shadowOf(upload).receiveResult(request, Activity.RESULT_OK, new Intent().setData(Uri.withAppendedPath(request.getData(), "999")));
		assertEquals(upload.getString(R.string.album_failed), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void idCardUploadNeedsBothSidesAndTheServerKeepsThem() throws Exception {
		// No number is given, so sfzh is absent until the upload sets it.
		JsonObject u = user("1", "authidcard", null);
		Activity up = Robolectric.buildActivity(UserUploadIDCardActivity.class, new Intent()
				.putExtra("name", "赵某").putExtra("number", "341602198705120055")).setup().get();
		// With only the front picked, commit refuses both sides.
		pick(up, R.id.btn_upload_imagefront, "front.jpg", Base64.getDecoder().decode(FaceTest.photo(true)));
		up.findViewById(R.id.btn_commit).performClick();
		assertEquals("请添加身份证正反面照片", ShadowToast.getTextOfLatestToast());
		pick(up, R.id.btn_upload_imageback, "back.jpg", Base64.getDecoder().decode(FaceTest.photo(false)));
		up.findViewById(R.id.btn_commit).performClick();
		waitFor(up::isFinishing);
		assertEquals("341602198705120055", u.get("sfzh").getAsString());
		assertEquals("true", u.get("isChick").getAsString());
		// The certificates entry for objectId "AUTH1authidcard" holds two items, one per side.
		assertEquals(2, server.store.obj("certificates").getAsJsonArray("AUTH1authidcard").size());
	}

	@Test
	public void registerDetailsCheckIdNumberAndTakeSexAndNationFromTheWheel() {
		RegisterAutheActivity reg = Robolectric.setupActivity(RegisterAutheActivity.class);
		((EditText) reg.findViewById(R.id.edit_card)).setText("34160219870512003");
		reg.findViewById(R.id.save).performClick();
		assertEquals("请输入正确的身份证号码", ShadowToast.getTextOfLatestToast());
		((EditText) reg.findViewById(R.id.edit_card)).setText("341602198705120039");
		((EditText) reg.findViewById(R.id.edit_name)).setText("王某");
		reg.findViewById(R.id.save).performClick();
		assertEquals("请选择性别", ShadowToast.getTextOfLatestToast());
		// Wheel positions map to codes counted from one: sex index 1 gives "2", nation index 3
		// gives the two-digit "04".
		choose(reg, R.id.sex_rela, 1);
		choose(reg, R.id.nation_rela, 3);
		assertEquals("女", text(reg, R.id.sex_text));
		assertEquals("藏族", text(reg, R.id.nation_text));
		reg.findViewById(R.id.save).performClick();
		Intent result = shadowOf(reg).getResultIntent();
		assertEquals(Activity.RESULT_OK, shadowOf(reg).getResultCode());
		assertEquals("2", result.getStringExtra("sex"));
		assertEquals("04", result.getStringExtra("nation"));
	}

	// --- helpers ---

	/** A new user of the server replacement (type "1" person at level 1, "2" enterprise not yet checked), logged in. */
	private JsonObject user(String type, String login, String number) {
		JsonObject u = new JsonObject();
		// objectId joins "AUTH", type and login, e.g. "AUTH1authperson", which later keys stored
		// certificates.
		u.addProperty("objectId", "AUTH" + type + login);
		u.addProperty("loginname", login);
		u.addProperty("password", "e14fcd72fc01736928c70c08a0328de5");
		u.addProperty("name", "王某");
		if (number != null) {
			// Persons keep their number as sfzh and enterprises as zjhm; type "1" is the only
			// person type here.
			u.addProperty("1".equals(type) ? "sfzh" : "zjhm", number);
		}
		u.addProperty("representative", "王某");
		u.addProperty("authLevel", "1");
		u.addProperty("isChick", "false");
		// The record goes into the list the server looks up for this login type before logIn runs.
		server.store.list("1".equals(type) ? "persons" : "enterprises").add(u);
		logIn(u, type);
		return u;
	}

	private void logIn(JsonObject u, String type) {
		// A one-slot array lets the callback write its answer; null means none yet, "" success,
		// otherwise code and message so a failed assertion shows the error.
		String[] answer = { null };
		new LoginUtil(ap, (r, code, msg) -> answer[0] = r ? "" : code + msg).login(u.get("loginname").getAsString(), "123456", type);
		waitFor(() -> answer[0] != null);
		assertEquals("", answer[0]);
	}

	/** Starts the face check from the form and hands its answer back: blink, then head motion, before the front camera. */
	private static void faceCheck(UserAuthenticateActivity auth) throws Exception {
		Camera.CameraInfo info = new Camera.CameraInfo();
		info.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
		// Registers a front camera at index 0 for the check screen's fragment.
		ShadowCamera.addCameraInfo(0, info);
		auth.findViewById(R.id.btn_upload).performClick();
		Intent check = shadowOf(auth).getNextStartedActivity();
		ActivityController<UserFaceAuthActivityNewOfLive> c = Robolectric.buildActivity(UserFaceAuthActivityNewOfLive.class, check).setup();
		UserFaceAuthActivityNewOfLive a = c.get();
		Object fragment = a.getFragmentManager().findFragmentById(R.id.fromJJR_BlinkCamera);
		// Firing the surface callbacks makes the fragment open its camera, which is then read from
		// cameraManager's mCamera.
		Camera camera = FaceTest.surface(a, ReflectionHelpers.getField(fragment, "cameraManager"), "mCamera");
		// Swapping the bright half between two frames counts as a blink; the prompt then turns to
		// shaking the head.
		FaceTest.feed(camera, FaceTest.frame(true), FaceTest.frame(false));
		waitFor(() -> "请轻微左右摇头".equals(text(a, R.id.tv)));
		FaceTest.feed(camera, FaceTest.frame(true));
		waitFor(a::isFinishing);
		// The check screen is torn down before its result goes back, as returning to the form
		// would do.
		c.pause().stop().destroy();
		// Hands the check screen's code and intent to the form as the answer to the intent it
		// started.
		shadowOf(auth).receiveResult(check, shadowOf(a).getResultCode(), shadowOf(a).getResultIntent());
	}

	private static void upload(Activity auth, String toast) {
		// Clicks upload and asserts the toast it raised.
		auth.findViewById(R.id.btn_upload).performClick();
		assertEquals(toast, ShadowToast.getTextOfLatestToast());
	}

	/** Picks a photo of the gallery as the screen asks: ACTION_PICK, then the media store's DATA column of the answer. */
	private static void pick(Activity a, int button, String name, byte[] data) throws Exception {
		a.findViewById(button).performClick();
		Intent request = shadowOf(a).getNextStartedActivityForResult().intent;
		// The screen must ask with ACTION_PICK; its data URI is the collection to pick from.
		assertEquals(Intent.ACTION_PICK, request.getAction());
		ContentValues photo = new ContentValues();
		photo.put(MediaStore.Images.Media.DISPLAY_NAME, name);
		// Inserting into that collection gives a row URI, and writing the bytes to it makes the
		// photo readable by the screen.
		Uri uri = a.getContentResolver().insert(request.getData(), photo);
		try (OutputStream out = a.getContentResolver().openOutputStream(uri)) {
			out.write(data);
		}
		shadowOf(a).receiveResult(request, Activity.RESULT_OK, new Intent().setData(uri));
	}

	private static void choose(RegisterAutheActivity reg, int row, int item) {
		reg.findViewById(row).performClick();
		((WheelView) reg.findViewById(R.id.wheelview)).setCurrentItem(item);
		reg.findViewById(R.id.sure).performClick();
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}
}
