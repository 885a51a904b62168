/*
 * Opens the user data screen the way the home side menu does, then tests its rows, the head photo
 * flow, back and quit handling, the face-check dialog and the custom camera's failure path. open()
 * builds HomeOneActivity, clicks its user row, and keeps the for-result intent in opened and the
 * home activity in home. It then builds UserDataActivity from that intent, and the quit test later
 * feeds a result back to that same home. Child screens are built from the intents the data screen
 * starts, and their results are delivered back with receiveResult.
 */
package com.iflytek.BZMP.profile;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.KeyEvent;
import android.os.Environment;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.iflytek.BZMP.R;
import com.iflytek.BZMP.activity.CropImageActivity;
import com.iflytek.BZMP.activity.CustomCameraActivity;
import com.iflytek.BZMP.activity.HomeOneActivity;
import com.iflytek.BZMP.activity.UserChangeNameActivity;
import com.iflytek.BZMP.activity.UserDataActivity;
import com.iflytek.BZMP.dao.PersonDao;
import com.iflytek.BZMP.domain.PersonVo;
import com.iflytek.BZMP.face.FaceTest;
import com.iflytek.BZMP.utils.SysCode;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.Base64;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** My data as the side menu opens it, and the change screens from its rows. */
public class ProfileDataTest extends ProfileTestBase {
	/**
	 * Set by open(); the quit test hands a result back to it.
	 */
	private HomeOneActivity home;
	/**
	 * The intent and request code the side menu used, kept so a result can be delivered back to
	 * home.
	 */
	private IntentForResult opened;

	/** The side menu's user row, as a logged-in user taps it. */
	private ActivityController<UserDataActivity> open() {
		home = Robolectric.buildActivity(HomeOneActivity.class).setup().get();
		home.findViewById(R.id.relativeIcon).performClick();
		opened = shadowOf(home).getNextStartedActivityForResult();
		// The side menu starts the data screen for a result with request code 3000.
		assertEquals(3000, opened.requestCode);
		// Returns the controller, not the activity, so a test can drive its lifecycle.
		return Robolectric.buildActivity(UserDataActivity.class, opened.intent).setup();
	}

	@Test
	public void nameChangedFromItsRowShowsOnDataScreenAndInServer() {
		JsonObject u = login("1");
		ActivityController<UserDataActivity> c = open();
		UserDataActivity data = c.get();
		assertEquals(u.get("loginname").getAsString(), text(data, R.id.txt_userdata_account));
		// The masked phone keeps the last four digits. Users' phones are "1390000" plus four
		// digits, so n=12 gives 13900000012, shown as "139****0012".
		assertEquals("139****" + u.get("phone").getAsString().substring(7), text(data, R.id.txt_userdata_change_phonenumber));
		// The ID shows its first three and last four characters, with eleven stars between.
		assertEquals("110***********1233", text(data, R.id.txt_userdata_ID_Number));
		data.findViewById(R.id.relative_userdata_name).performClick();
		Activity name = Robolectric.buildActivity(UserChangeNameActivity.class, shadowOf(data).getNextStartedActivity()).setup().get();
		EditText field = name.findViewById(R.id.etArea);
		assertEquals(u.get("name").getAsString(), field.getText().toString());
		field.setText("");
		name.findViewById(R.id.btn_change_name_submit).performClick();
		assertToast("姓名不能为空");
		field.setText("韩梅梅");
		name.findViewById(R.id.btn_change_name_submit).performClick();
		waitFor(name::isFinishing);
		assertEquals("韩梅梅", u.get("name").getAsString());
		// The lifecycle round trip makes the still-open data screen show the name changed on the
		// server.
		c.pause().stop().restart().start().resume();
		assertEquals("韩梅梅", text(data, R.id.txt_userdata_name));
	}

	/** A person and an agent: each photo is kept under the account's own name and id. */
	@Test
	public void headPhotoFromAlbumIsCroppedAndUploaded() throws Exception {
		// One person and one agent, each with its own fresh account.
		for (String type : new String[] { "1", "3" }) {
			// Cleared so assertToast cannot match the previous iteration's toast.
			ShadowToast.reset();
			JsonObject u = login(type);
			UserDataActivity data = open().get();
			data.findViewById(R.id.img_userdata_head).performClick();
			PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
			menu.getContentView().findViewById(R.id.pick_photo_tv).performClick();
			IntentForResult pick = shadowOf(data).getNextStartedActivityForResult();
			assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
			File photo = new File(ap.getExternalCacheDir(), "photo.png");
			// A 300 by 200 PNG that the pick result points to.
			ImageIO.write(new BufferedImage(300, 200, BufferedImage.TYPE_INT_RGB), "png", photo);
			shadowOf(data).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
			// The photo menu is dismissed once the album result arrives.
			assertFalse(menu.isShowing());
			IntentForResult crop = shadowOf(data).getNextStartedActivityForResult();
			CropImageActivity cropper = Robolectric.buildActivity(CropImageActivity.class, crop.intent).setup().get();
			cropper.findViewById(R.id.btnSaveCrop).performClick();
			// The cropper's own result code and intent are handed back, as the system would after
			// it finishes.
			shadowOf(data).receiveResult(crop.intent, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
			assertToast("上传头像成功");
			// The head is saved locally under the login name; the server holds the same bytes as
			// base64, keyed by objectId.
			File head = new File(SysCode.LOCAL_HEAD_SAVE_PATH + u.get("loginname").getAsString() + ".jpg");
			assertEquals(Base64.getEncoder().encodeToString(Files.readAllBytes(head.toPath())),
					server.store.obj("heads").get(u.get("objectId").getAsString()).getAsString());
			// The stored image URL ends with the account's objectId as its id parameter.
			assertTrue(u.get("imageurl").getAsString().endsWith("?id=" + u.get("objectId").getAsString()));
		}
	}

	/** No local record for the uid: both backs leave; an agent's authentication row starts nothing. */
	@Test
	public void backWithoutRecordLeavesAndAgentAuthenRowHolds() {
		// A uid with no local record, set without logging in.
		ap.setString(SysCode.SETTING_USER_UID, "nobody");
		ap.setString(SysCode.SETTING_USER_TYPE, "1");
		UserDataActivity data = Robolectric.setupActivity(UserDataActivity.class);
		// The back key is consumed and closes the screen.
		assertTrue(data.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertTrue(data.isFinishing());
		UserDataActivity again = Robolectric.setupActivity(UserDataActivity.class);
		again.findViewById(R.id.img_userdata_back).performClick();
		assertTrue(again.isFinishing());

		login("3");
		UserDataActivity agent = open().get();
		// Intents left over from open are cleared, so a null below means the row started nothing.
		shadowOf(agent).clearNextStartedActivities();
		agent.findViewById(R.id.relative_userdata_authen).performClick();
		assertNull(shadowOf(agent).getNextStartedActivity());
	}

	@Test
	public void cameraWithoutCameraOrFolderGivesNoPicture() throws Exception {
		// Reports a camera so the camera screen proceeds past its feature check.
		shadowOf(ap.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
		CustomCameraActivity cam = Robolectric.setupActivity(CustomCameraActivity.class);
		// no surface yet, so no camera is open
		cam.findViewById(R.id.imageTakePicture).performClick();
		// a file where the picture folder should be
		Files.write(new File(Environment.getExternalStorageDirectory(), "iFlytek_BZMP").toPath(), new byte[1]);
		// Picture bytes are fed straight to the callback with a null camera, as a taken picture
		// would arrive.
		cam.onPictureTaken(Base64.getDecoder().decode(FaceTest.photo(true)), null);
		cam.findViewById(R.id.textConfirm).performClick();
		assertToast("获取照片失败，请重新拍照");
		// The screen stays open so the user can take the picture again.
		assertFalse(cam.isFinishing());
	}

	@Test
	public void quitLeavesTheSideMenuWithoutUser() {
		login("1");
		UserDataActivity data = open().get();
		data.findViewById(R.id.btn_userdata_quit).performClick();
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.txt_pick_accouout_quit).performClick();
		assertTrue(data.isFinishing());
		// Quitting clears the stored uid.
		assertEquals("", ap.getString(SysCode.SETTING_USER_UID));
		// A cancelled result reaches home, which then shows the log in label again.
		shadowOf(home).receiveResult(opened.intent, Activity.RESULT_CANCELED, null);
		assertEquals(home.getString(R.string.menu_login), text(home, R.id.btnLogin));
	}

	@Test
	public void passedFaceCheckAsksToLogInAgain() {
		JsonObject u = user("1");
		// The local record marks a face check as applied, and the server's faceAuthApply entry for
		// the same sfzh reports status "1".
		u.addProperty("applyFaceAuthStatus", 1);
		login(u, "1");
		JsonObject status = new JsonObject();
		status.addProperty("status", "1");
		server.store.obj("faceAuthApply").add(u.get("sfzh").getAsString(), status);
		UserDataActivity data = open().get();
		data.findViewById(R.id.relative_userdata_authen).performClick();
		// The dialog appears only after the status check returns.
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("您的实名认证已经通过，需重新登录", shadowOf(d).getMessage().toString());
		click(d, DialogInterface.BUTTON_POSITIVE);
		assertTrue(data.isFinishing());
		// Accepting the dialog logs the user out and closes the screen.
		assertEquals("", ap.getString(SysCode.SETTING_USER_UID));
	}

	@Test
	public void backAsksForMissingNameOrConfirmsLeavingUnauthenticated() {
		JsonObject u = login("1");
		UserDataActivity data = open().get();
		data.findViewById(R.id.img_userdata_back).performClick();
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("您还未进行实名认证，是否确定离开该页面？", shadowOf(d).getMessage().toString());
		// Declining keeps the unauthenticated user on the screen.
		click(d, DialogInterface.BUTTON_NEGATIVE);
		assertFalse(data.isFinishing());
		data.findViewById(R.id.img_userdata_back).performClick();
		click(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
		assertTrue(data.isFinishing());

		PersonDao dao = new PersonDao(ap);
		PersonVo p = dao.getFirstPerson(u.get("loginname").getAsString());
		// An empty name in the local record makes back ask for the name and ID number instead of
		// confirming the exit.
		p.setName("");
		dao.saveOrUpdatePerson(p);
		UserDataActivity blank = open().get();
		blank.findViewById(R.id.img_userdata_back).performClick();
		assertEquals("请完善您的姓名和证件号码", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertFalse(blank.isFinishing());
	}

	private static void click(AlertDialog d, int button) {
		d.getButton(button).performClick();
		// Idling the main looper runs the work the button posted before the asserts read the
		// result.
		shadowOf(android.os.Looper.getMainLooper()).idle();
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}
}
