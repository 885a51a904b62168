/*
 * Drives WorkActivity's Cordova page bridge against the StubServer: each test calls exec(action,
 * args) as the page's script does on the "Echo" service, then waits for the script the activity
 * evaluates back into the web view. The @Before logs zhangsan in by writing the local database and
 * settings directly and opens matter M001's page. The @After trims the rows added to myMatters and
 * restores the face and address entries in the shared server store. Screens that the bridge starts
 * (camera, file chooser, liveness) are answered with receiveResult. Results are read from the last
 * evaluated script, toasts, dialogs and the server store.
 */
package com.iflytek.BZMP.application;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.iflytek.BZMP.AppTestBase;
import com.iflytek.BZMP.R;
import com.iflytek.BZMP.activity.FileExplorerActivtiy;
import com.iflytek.BZMP.activity.WorkActivity;
import com.iflytek.BZMP.customview.FaceAuthVerifyPopupWindow;
import com.iflytek.BZMP.dao.MatterDao;
import com.iflytek.BZMP.dao.PersonDao;
import com.iflytek.BZMP.domain.MatterVo;
import com.iflytek.BZMP.domain.PersonVo;
import com.iflytek.BZMP.net.service.WorkSoapService;
import com.iflytek.BZMP.utils.ImageUtil;
import com.iflytek.BZMP.utils.SoapResult;
import com.iflytek.BZMP.utils.SysCode;
import com.iflytek.BZMP.utils.Utils;

import org.apache.cordova.CordovaWebView;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The online application and the face check inside it, through the page's bridge. */
public class ApplicationTest extends AppTestBase {
	/**
	 * The id number of the first person in the server's store, and the key of that person's
	 * resident, face and card entries.
	 */
	static final String SFZH = "341602199001011234";
	WorkActivity work;
	CordovaWebView page;
	int matters;

	/** zhangsan logged in (as LoginUtil leaves it) on a matter's page. */
	@Before
	public void loggedInOnMatterPage() {
		matters = server.store.list("myMatters").size();
		// Copies the server's matters into the local database, where the page's matter M001 is
		// looked up.
		new MatterDao(ap).saveList(java.util.Arrays.asList(new Gson().fromJson(server.store.list("matters"), MatterVo[].class)));
		PersonVo p = new Gson().fromJson(server.store.list("persons").get(0), PersonVo.class);
		new PersonDao(ap).saveOrUpdatePerson(p);
		// Setting the user id and type 1 (person) is the logged-in state that the bridge calls
		// read.
		ap.setString(SysCode.SETTING_USER_UID, p.getLoginname());
		ap.setString(SysCode.SETTING_USER_TYPE, "1");
		Intent intent = new Intent(ap, WorkActivity.class).putExtra("toWorkType", "3").putExtra("matterObjectId", "M001");
		work = Robolectric.buildActivity(WorkActivity.class, intent).setup().get();
		// The web view is found by type in the activity's view tree.
		page = find(work.getWindow().getDecorView(), CordovaWebView.class);
		// Firing the page-load callbacks lets the activity start talking to the page; the setup
		// then waits until it has evaluated its first script.
		shadowOf(page).performSuccessfulPageLoadClientCallbacks();
		waitFor(() -> js() != null);
	}

	/** Leaves the server's shared sections as the other areas' tests expect them. */
	@After
	public void restoreServer() {
		JsonArray rows = server.store.list("myMatters");
		// Removes rows from the end until only those present before the test remain.
		while (rows.size() > matters) {
			rows.remove(rows.size() - 1);
		}
		server.store.obj("faces").remove(SFZH);
		// Restores the address that the form test replaces with one holding quotes.
		server.store.obj("residents").getAsJsonObject(SFZH).addProperty("xjd", "安徽省亳州市谯城区汤王大道88号");
	}

	@Test
	public void applicationFillsFormUploadsPhotoAndFileAndSubmits() throws Exception {
		// An address with embedded double quotes checks that the form data survives both the
		// script escaping and the JSON inside it.
		server.store.obj("residents").getAsJsonObject(SFZH).addProperty("xjd", "汤王大道88号\"东苑\"");
		exec("getFormInfo", "WF_JZZM", SFZH);
		// The call looks like setFormInfo("[...]");, with the form as a JSON array inside a script
		// string.
		String call = awaitJs("setFormInfo(");
		// the argument as the page's script reads it
		JSONArray form = new JSONArray(new JSONArray("[" + call.substring(12, call.length() - 2) + "]").getString(0));
		assertEquals("张三", form.getJSONObject(0).getString("columnValues"));
		assertEquals("汤王大道88号\"东苑\"", form.getJSONObject(3).getString("columnValues"));
		assertEquals("1", form.getJSONObject(4).getString("columnValues"));
		assertEquals("1", form.getJSONObject(5).getString("columnValues"));

		// Registers MediaScanner under the "media" authority, through which the camera's file path
		// is resolved.
		Robolectric.setupContentProvider(MediaScanner.class, "media");
		// "picture" starts the camera for a result; the test writes the ID photo at the app's
		// capture path and returns RESULT_OK.
		exec("picture");
		Intent camera = shadowOf(work).getNextStartedActivityForResult().intent;
		Files.write(new File(new ImageUtil().getCatchImage()).toPath(), photo());
		shadowOf(work).receiveResult(camera, Activity.RESULT_OK, null);
		// The reply is getFileUrl("path","0");, so arg keeps both quoted values, and in brackets
		// they form a JSON array whose first element is the path.
		String photo = new JSONArray("[" + arg(awaitJs("getFileUrl(")) + "]").getString(0);
		// nanoTime makes the uuid unique in the server store, which lasts across tests.
		String uuid = "U" + System.nanoTime();
		exec("uploadImage", "{\"uuid\":\"" + uuid + "\",\"wfcode\":\"WF_JZZM\",\"name\":\"本人照片\"}",
				"[{\"type\":\"0\",\"url\":\"" + photo + "\",\"size\":\"0\"}]");
		// The reply's last argument for this photo upload is 'false'.
		assertTrue(awaitJs("uploadOneFileSucc(").endsWith(",'false');"));

		exec("file");
		Intent explorer = shadowOf(work).getNextStartedActivityForResult().intent;
		File pdf = new File(android.os.Environment.getExternalStorageDirectory(), "申请书.pdf");
		Files.write(pdf.toPath(), "%PDF-1.4 申请书".getBytes("UTF-8"));
		FileExplorerActivtiy chooser = Robolectric.buildActivity(FileExplorerActivtiy.class, explorer).setup().get();
		ListView list = chooser.findViewById(R.id.listFileExplorer);
		// Looks through the chooser's rows from index 1 and clicks the one named like the PDF.
		for (int i = 1; i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			if (pdf.getName().equals(((android.widget.TextView) row.findViewById(R.id.text_name)).getText().toString())) {
				list.performItemClick(row, i, i);
			}
		}
		// tvRight confirms the choice; the chooser's result is then handed to the work screen.
		chooser.findViewById(R.id.tvRight).performClick();
		shadowOf(work).receiveResult(explorer, shadowOf(chooser).getResultCode(), shadowOf(chooser).getResultIntent());
		// JSONObject.quote gives the path in double quotes, exactly as the activity writes it into
		// the script.
		assertEquals("getFileUrl(" + JSONObject.quote(pdf.getPath()) + ",\"0\");", awaitJs("getFileUrl("));
		exec("uploadFile", "{\"uuid\":\"" + uuid + "\",\"wfcode\":\"WF_JZZM\",\"name\":\"申请书\"}",
				"[{\"type\":\"0\",\"url\":\"" + pdf.getPath() + "\",\"size\":\"0\"}]");
		awaitJs("uploadOneFileSucc(");

		// The form names the uuid under which the photo and PDF were uploaded, so the server
		// attaches both.
		exec("subformbase", "{\"formContent\":{\"wfcode\":\"WF_JZZM\",\"username\":\"zhangsan\",\"sqswType\":\"\","
				+ "\"regionCode\":\"3416\",\"matterName\":\"居住证明\",\"xm\":\"张三\",\"iflytek_fjName_1\":\"李四\"},"
				+ "\"materialName\":{\"uuid\":\"" + uuid + "\"}}");
		// The prefix "submit_" matches both submit_suc and submit_error, so a refusal fails the
		// assertion instead of timing out.
		assertEquals("submit_suc();", awaitJs("submit_"));
		waitFor(work::isFinishing);
		assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
		JsonObject row = matter(uuid);
		assertEquals("zhangsan", row.get("loginname").getAsString());
		assertEquals("YZT", row.get("sysType").getAsString());
		assertEquals("居住证明", row.get("name").getAsString());
		assertEquals("张三", row.getAsJsonObject("form").get("dbr_name").getAsString());
		// The additional person's name is kept in the form's other field followed by fixed
		// markers; ^idcard^ is removed before comparing.
		assertEquals("李四^xb^hzgx;", row.getAsJsonObject("form").get("other").getAsString().replace("^idcard^", ""));
		// Both uploads, the photo and the PDF, are attached to the new row.
		assertEquals(2, row.getAsJsonArray("materials").size());
	}

	@Test
	public void faceCheckByNetworkPassesWhenTheKeptFaceMatchesTheIdPhoto() {
		// The kept face is the ID photo itself, so the network comparison passes.
		server.store.obj("faces").addProperty(SFZH, Base64.getEncoder().encodeToString(photo()));
		chooseFaceCheck(R.id.btn_face_auth_network);
		assertEquals("faceAuthSuccess();", awaitJs("faceAuth"));
	}

	@Test
	public void faceCheckThatFailsOffersTheChoiceOfAnotherCheck() throws Exception {
		// A black 24x32 PNG is kept as the face, so the comparison with the ID photo fails.
		server.store.obj("faces").addProperty(SFZH, Base64.getEncoder().encodeToString(blackPhoto()));
		chooseFaceCheck(R.id.btn_face_auth_network);
		// The choice of another check is a list dialog, so the wait also needs its list view.
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().getListView() != null);
		ShadowAlertDialog choice = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
		assertEquals("拍摄视频认证", choice.getItems()[1].toString());

		// the video check: the liveness photo (the ID photo, full size) is compared with the kept face
		choice.clickOnItem(1);
		// Confirming the chosen item shows the face-check popup again.
		positive();
		// The video button starts the liveness screen for a result.
		popupButton(R.id.btn_face_auth_video);
		Intent liveness = shadowOf(work).getNextStartedActivityForResult().intent;
		java.io.ByteArrayOutputStream face = new java.io.ByteArrayOutputStream();
		// The ID photo is converted to BMP and written as image0.jpg, where the liveness result is
		// read from; it still fails against the black face kept on the server.
		javax.imageio.ImageIO.write(javax.imageio.ImageIO.read(new java.io.ByteArrayInputStream(photo())), "bmp", face);
		Files.write(new File(Utils.storageFolder, "image0.jpg").toPath(), face.toByteArray());
		shadowOf(work).receiveResult(liveness, Activity.RESULT_OK, null);
		waitFor(() -> "对不起，认证失败".equals(ShadowToast.getTextOfLatestToast()));

		// the failed photo is not kept as the face: the same face fails again
		ShadowToast.reset();
		// The popup is still present, so the video check can start again; failing again shows the
		// kept face was not replaced.
		popupButton(R.id.btn_face_auth_video);
		Files.write(new File(Utils.storageFolder, "image0.jpg").toPath(), face.toByteArray());
		shadowOf(work).receiveResult(shadowOf(work).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
		waitFor(() -> "对不起，认证失败".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void faceCheckApplicationStatusSendsToApplyingOrOnToTheMatter() {
		// Four values with "0" first: this person has no face authentication yet, so a dialog asks
		// for it.
		exec("faceAuth", "0", "1", "1", "");
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		assertEquals("您的账号未进行过实名认证，请认证", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		positive();
		// Confirming starts another WorkActivity; the test builds it from that intent and loads
		// its page.
		work = Robolectric.buildActivity(WorkActivity.class, shadowOf(work).getNextStartedActivity()).setup().get();
		page = find(work.getWindow().getDecorView(), CordovaWebView.class);
		shadowOf(page).performSuccessfulPageLoadClientCallbacks();
		// The new page is given matter M001 through showMatter.
		assertTrue(awaitJs("showMatter(").contains("\"objectId\":\"M001\""));

		PersonDao dao = new PersonDao(ap);
		PersonVo p = dao.getFirstPerson("zhangsan");
		// With status 1 both locally and in the server's faceAuthApply entry, the check passes:
		// the page gets deal() and the local auth level becomes 1.
		p.setApplyFaceAuthStatus(1);
		dao.saveOrUpdatePerson(p);
		server.store.obj("faceAuthApply").add(SFZH, JsonParser.parseString("{\"status\":\"1\",\"type\":\"1\"}"));
		exec("faceAuth", "0", "1", "1", "");
		assertEquals("deal();", awaitJs("deal"));
		assertEquals("1", dao.getFirstPerson("zhangsan").getAuthLevel());
		// a matter with no second check, asked with two values
		exec("faceAuth", "1", "1");
		assertTrue(awaitJs("cordova.").startsWith("cordova.callbackFromNative(\"Echo1\",true,"));
		// Removes the apply entry so that other tests do not see it.
		server.store.obj("faceAuthApply").remove(SFZH);
	}

	@Test
	public void uploadedFileIsDeletedOnceAndCertificatesDownload() throws Exception {
		exec("uploadFile", "{\"uuid\":\"D1\",\"wfcode\":\"WF_JZZM\",\"name\":\"照片\"}",
				"[{\"type\":\"0\",\"url\":\"" + file("p.png", photo()) + "\",\"size\":\"0\"}]");
		// The upload reply's argument is the server's id for the file.
		String id = new JSONArray("[" + arg(awaitJs("uploadOneFileSucc(")) + "]").getString(0);
		// The first delete succeeds; the same id again fails because the server no longer has it.
		exec("deleteFile", id);
		assertEquals("deleteFileSucc();", awaitJs("deleteFile"));
		exec("deleteFile", id);
		assertEquals("deleteFileFail();", awaitJs("deleteFileFail"));
		// uploadFileXzsp takes one JSON string; its reply ends with 'true', unlike the plain
		// upload's 'false'.
		exec("uploadFileXzsp", new JSONObject().put("taskguid", "T1").put("materialName", "照片").put("materialGuid", "")
				.put("projectId", "P1").put("sspt", "3416").put("processVersionGuid", "V1").put("rowId", "1").put("fileURI", file("x.png", photo())).toString());
		assertTrue(awaitJs("uploadOneFileSucc(").endsWith(",'true');"));
		// confirmDeleteFile shows a dialog, and only its positive button makes the activity
		// evaluate deleteFile();.
		exec("confirmDeleteFile");
		positive();
		assertEquals("deleteFile();", js());

		// The card entry is downloaded to a file named after the id number and card name; a card
		// the server lacks, 户口本, fails.
		exec("downloadFile", SFZH, "身份证");
		String path = new JSONArray("[" + arg(awaitJs("getPictureImg(")) + "]").getString(0);
		assertTrue(path.endsWith(SFZH + "-身份证.png") && new File(path).length() > 0);
		exec("downloadFile", SFZH, "户口本");
		assertEquals("downloadFileFail();", awaitJs("downloadFileFail"));

		// Only the first number is known to the server; BZ0 yields getFcxxFail().
		exec("getFcxx", "BZ2018001234");
		assertTrue(awaitJs("reFreshFcxx(").contains("汤王大道88号"));
		exec("getFcxx", "BZ0");
		assertEquals("getFcxxFail();", awaitJs("getFcxxFail"));
	}

	/** Requests queued on one service each send their own content; a head photo of a few bytes goes up too. */
	@Test
	public void requestsQueuedOnOneServiceSendTheirOwnContent() throws Exception {
		// Collects the obj of every message the service posts to the main looper, in arrival
		// order.
		List<Object> replies = new ArrayList<Object>();
		WorkSoapService ws = new WorkSoapService(new Handler(Looper.getMainLooper(), m -> replies.add(m.obj)), work);
		// A task holding the gate is submitted to the app's executor first, so both requests below
		// are queued before the gate opens.
		CountDownLatch gate = new CountDownLatch(1);
		ap.getExecutorService().submit(() -> gate.await(20, TimeUnit.SECONDS));
		ws.pageFcxx(new JSONArray().put("BZ0"));
		ws.pageFcxx(new JSONArray().put("BZ2018001234"));
		gate.countDown();
		waitFor(() -> replies.size() == 2);
		// Each queued request carried its own number: BZ0 fails and BZ2018001234 succeeds, in the
		// order they were queued.
		assertFalse(((SoapResult) replies.get(0)).isFlag());
		assertTrue(((SoapResult) replies.get(1)).isFlag());
		// Three bytes 1, 2, 3 are "AQID" in Base64, the form in which the server keeps the face.
		ws.uploadHeadPhoto(SFZH, "1", file("small.jpg", new byte[] { 1, 2, 3 }));
		waitFor(() -> replies.size() == 3);
		assertTrue(((SoapResult) replies.get(2)).isFlag());
		assertEquals("AQID", server.store.obj("faces").get(SFZH).getAsString());
	}

	@Test
	public void chosenFileMustBeReadableAndWithinTheSizeLimitAndGoesUpForTheYztPage() throws Exception {
		exec("file");
		Intent explorer = shadowOf(work).getNextStartedActivityForResult().intent;
		// setLength makes the file 11 MiB without writing it; choosing it yields warnFileSize();.
		File big = new File(file("big.pdf", new byte[0]));
		try (RandomAccessFile f = new RandomAccessFile(big, "rw")) {
			f.setLength(11 * 1024 * 1024);
		}
		shadowOf(work).receiveResult(explorer, FileExplorerActivtiy.RESULT_CODE, chosen(big.getPath()));
		assertEquals("warnFileSize();", js());
		// A path that does not exist yields warnMessage();.
		shadowOf(work).receiveResult(explorer, FileExplorerActivtiy.RESULT_CODE, chosen(big.getPath() + ".none"));
		assertEquals("warnMessage();", js());

		// the YZT page's choice of a local file, uploaded at once
		exec("takePhotoOrChooseFileYZT", "{\"_uuid\":\"Y1\",\"_wfcode\":\"WF_JZZM\",\"_category\":\"身份证\"}");
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		explorer = shadowOf(work).getNextStartedActivityForResult().intent;
		assertEquals(FileExplorerActivtiy.class.getName(), explorer.getComponent().getClassName());
		String pdf = file("sfz.pdf", "%PDF".getBytes());
		shadowOf(work).receiveResult(explorer, FileExplorerActivtiy.RESULT_CODE, chosen(pdf));
		// onSuccess receives a JSON object with the file's path and the _category value as its
		// name.
		JSONObject uploaded = new JSONObject(arg(awaitJs("onSuccess(")));
		assertEquals(pdf, uploaded.getString("filePath"));
		assertEquals("身份证", uploaded.getString("name"));
	}

	@Test
	public void formWithItsMaterialsIsRefusedForAnUnknownUserAndKeptForTheUser() throws Exception {
		String materials = new JSONObject().put("本人照片", new JSONArray("[{\"type\":\"0\",\"size\":\"0\"}]")
				.put(0, new JSONObject().put("url", file("zp.png", photo())))).toString();
		// %s is filled with the user name; the first submission uses an unknown name.
		String form = "{\"formContent\":{\"wfcode\":\"WF_DSZM\",\"username\":\"%s\",\"sqswType\":\"1\",\"regionCode\":\"3416\"},"
				+ "\"materialName\":[\"本人照片\",\"户口本\"]}";
		int before = server.store.list("myMatters").size();
		exec("subform", String.format(form, "nobody"), materials);
		assertEquals("submit_error();", awaitJs("submit_"));
		assertEquals("提交失败，请重新提交！", ShadowToast.getTextOfLatestToast());
		// The refused form added no row on the server.
		assertEquals(before, server.store.list("myMatters").size());

		exec("subform", String.format(form, "zhangsan"), materials);
		assertEquals("submit_suc();", awaitJs("submit_"));
		JsonObject row = last();
		// WF_DSZM forms are kept with the Dszm form type, and their first material is the photo.
		assertEquals("com.etong.cos.wf.domain.Dszm", row.get("formType").getAsString());
		assertEquals("本人照片", row.getAsJsonArray("materials").get(0).getAsJsonObject().get("category").getAsString());
	}

	@Test
	public void pageIdNumberChangedOnTheServerLogsTheUserInAgainAndSearchesAreLogged() {
		JsonObject person = server.store.list("persons").get(0).getAsJsonObject();
		// The server's person is given a new id number; serialize with the new and old numbers
		// must make the app fetch that person again under the new one.
		person.addProperty("sfzh", "341602199001015678");
		try {
			exec("serialize", "341602199001015678", SFZH);
			waitFor(() -> new PersonDao(ap).getFirstPerson("341602199001015678") != null);
		} finally {
			// Restored in finally, so other tests still find the person under SFZH even if the
			// wait fails.
			person.addProperty("sfzh", SFZH);
		}
		// The search text must reach the server's searchLogs.
		exec("searchToServer", "{\"content\":\"户口迁移\",\"sspt\":\"3416\"}");
		waitFor(() -> server.store.list("searchLogs").toString().contains("户口迁移"));
	}

	@Test
	public void submissionWithFilesIsKeptWithItsMaterialsOrRefusedForAMissingFile() throws Exception {
		String pdf = file("a.pdf", "%PDF".getBytes());
		int before = server.store.list("myMatters").size();
		// The second file's path does not exist, so the submission fails with error code 404 and
		// adds no row.
		exec("subformwithFilebase", new JSONObject().put("url", pdf).put("name", "申请书"), new JSONObject().put("url", pdf + ".none").put("name", "x"));
		waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("提交失败。错误码：404"));
		assertEquals(before, server.store.list("myMatters").size());

		exec("subformwithFilebase", new JSONObject().put("url", pdf).put("name", "申请书"));
		// The row is added first, and its status is then checked against the value the server sets
		// on acceptance.
		waitFor(() -> server.store.list("myMatters").size() > before
				&& "受理中".equals(last().get("status").getAsString()));
		// The page is told the new state with updateCurrentState.
		assertEquals("updateCurrentState(3,'1','0');", awaitJs("updateCurrentState("));
		JsonObject row = last();
		assertEquals("GUOT", row.get("sysType").getAsString());
		assertEquals("3416", row.get("sspt").getAsString());
		assertEquals("a.pdf", row.getAsJsonArray("materials").get(0).getAsJsonObject().get("attachFileName").getAsString());
	}

	// --- helpers ---

	/** The device's media scanner, which the camera's file:// output address goes through. */
	public static class MediaScanner extends ContentProvider {
		@Override
		public Bundle call(String method, String arg, Bundle extras) {
			Bundle b = new Bundle();
			b.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
			return b;
		}

		/**
		 * None of the other provider operations is used, so each returns null, 0 or true.
		 */
		public boolean onCreate() { return true; }
		public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
		public String getType(Uri u) { return null; }
		public Uri insert(Uri u, ContentValues v) { return null; }
		public int delete(Uri u, String s, String[] a) { return 0; }
		public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
	}

	/** The popup's choice after the page asks for a second check of an authenticated person. */
	private void chooseFaceCheck(int button) {
		// Four values with "1" first: an authenticated person asked for a second check; confirming
		// the dialog shows the popup.
		exec("faceAuth", "1", "1", "1", "");
		positive();
		popupButton(button);
	}

	private void positive() {
		// Waits until the latest dialog is showing, then clicks its positive button.
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Resetting forgets this dialog, so the next wait cannot find the same one again; idling
		// then runs what the click posted.
		ShadowAlertDialog.reset();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void popupButton(int id) {
		// The popup is a static field of WorkActivity, read by reflection.
		FaceAuthVerifyPopupWindow popup = ReflectionHelpers.getStaticField(WorkActivity.class, "faceAuthWindow");
		popup.getContentView().findViewById(id).performClick();
	}

	/** A call as the page makes it through the bridge script. */
	private void exec(String action, Object... args) {
		// The arguments become a JSON array text, the form the bridge expects.
		JSONArray a = new JSONArray();
		for (Object s : args) {
			a.put(s);
		}
		exec(page, "Echo", action, a.toString());
	}

	/**
	 * Only the last evaluated script is kept, so each earlier one is replaced by the next.
	 */
	private String js() {
		return shadowOf(page).getLastEvaluatedJavascript();
	}

	private String awaitJs(String prefix) {
		// Waits until the last evaluated script starts with the prefix, then returns it whole.
		waitFor(() -> js() != null && js().startsWith(prefix));
		return js();
	}

	/** The argument text of a call like f('x'); or f(x); */
	private static String arg(String call) {
		// For f('x'); this gives x; for getFileUrl("p","0"); it gives "p","0" unchanged, because
		// the first character is not a single quote.
		String a = call.substring(call.indexOf('(') + 1, call.lastIndexOf(')'));
		return a.startsWith("'") ? a.substring(1, a.length() - 1) : a;
	}

	private static Intent chosen(String path) {
		// The result intent the file explorer returns, with the chosen path under its RESULT_KEY.
		return new Intent().putExtra(FileExplorerActivtiy.RESULT_KEY, path);
	}

	private static JsonObject matter(String objectId) {
		// Linear search by objectId through the server's myMatters; null when no row matches.
		for (JsonElement e : server.store.list("myMatters")) {
			if (objectId.equals(e.getAsJsonObject().get("objectId").getAsString())) {
				return e.getAsJsonObject();
			}
		}
		return null;
	}

	private static JsonObject last() {
		// The most recently added row; this throws when myMatters is empty.
		JsonArray rows = server.store.list("myMatters");
		return rows.get(rows.size() - 1).getAsJsonObject();
	}

	/** The ID photo the server keeps for SFZH. */
	private static byte[] photo() {
		// The card's 照片 entry holds the photo as Base64 text.
		JsonObject card = server.store.obj("cards").getAsJsonObject(SFZH).getAsJsonObject("照片");
		return Base64.getDecoder().decode(card.get("content").getAsString());
	}

	private static byte[] blackPhoto() throws Exception {
		// A freshly made BufferedImage is all black.
		java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(24, 32, java.awt.image.BufferedImage.TYPE_INT_RGB);
		java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
		javax.imageio.ImageIO.write(img, "png", out);
		return out.toByteArray();
	}

	private static String file(String name, byte[] data) throws Exception {
		// Writes the data at the root of external storage and returns the full path as the bridge
		// calls expect it.
		File f = new File(android.os.Environment.getExternalStorageDirectory(), name);
		Files.write(f.toPath(), data);
		return f.getPath();
	}
}
