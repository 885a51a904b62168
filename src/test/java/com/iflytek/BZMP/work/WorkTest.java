/*
 * Exercises the work screens on data already in the local database: halls with their theme and
 * department grids, voice search, the Cordova matter pages, payment pages and the portal. @Before
 * copies the stub server's matters and dictionary through Gson into the DAOs, so no start-up run
 * is needed. Most tests open WorkActivity with matter(), take its web view through page(), call
 * plugin actions with exec and read the script sent back with js(). next, start and click turn
 * recorded intents and list clicks into built screens. logIn stores a person and the user settings
 * that the payment and user-info actions read.
 */
package com.iflytek.BZMP.work;

import android.app.Activity;
import android.app.LocalActivityManager;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Matrix;
import android.speech.RecognizerIntent;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.iflytek.BZMP.AppTestBase;
import com.iflytek.BZMP.R;
import com.iflytek.BZMP.activity.ChargeMoneyForLoadUrlActivity;
import com.iflytek.BZMP.activity.HomeOneActivity;
import com.iflytek.BZMP.activity.ImageActivity;
import com.iflytek.BZMP.activity.LoginActivity;
import com.iflytek.BZMP.activity.PayActivity;
import com.iflytek.BZMP.activity.RXBMActivity;
import com.iflytek.BZMP.activity.WorkActivity;
import com.iflytek.BZMP.activity.WorkProtalActivity;
import com.iflytek.BZMP.activity.XZJFActivity;
import com.iflytek.BZMP.dao.EnterpriseDao;
import com.iflytek.BZMP.dao.MatterDao;
import com.iflytek.BZMP.dao.PersonDao;
import com.iflytek.BZMP.dao.ZDDao;
import com.iflytek.BZMP.domain.EnterpriseVo;
import com.iflytek.BZMP.domain.MatterVo;
import com.iflytek.BZMP.domain.MyMatter;
import com.iflytek.BZMP.domain.PersonVo;
import com.iflytek.BZMP.domain.ZDVo;
import com.iflytek.BZMP.utils.AssertFileUtil;
import com.iflytek.BZMP.utils.SysCode;

import org.apache.cordova.CordovaWebView;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Proxy;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Halls, voice search, the matter pages and their bridge, payment pages, portal. */
public class WorkTest extends AppTestBase {

	/** The server's matters and dictionary in the local database, as the start-up sync leaves them. */
	@Before
	public void syncedData() {
		Gson gson = new Gson();
		// The TypeToken carries the generic list type through to Gson, which could not tell the
		// element class from the List alone.
		new MatterDao(ap).saveList(gson.<List<MatterVo>>fromJson(server.store.list("matters"), new TypeToken<List<MatterVo>>() {}.getType()));
		new ZDDao(ap).saveOrUpdateZD(gson.<List<ZDVo>>fromJson(server.store.obj("dictionary").get("ZD"), new TypeToken<List<ZDVo>>() {}.getType()));
	}

	@Test
	public void hallListsThemesAndDepartmentsAndOpensTheirMatters() {
		// Builds the home screen, taps the 市直分厅 button and builds the hall screen it starts.
		Activity hall = next(home(R.id.btnSzft));
		assertEquals("市直分厅", text(hall.findViewById(R.id.txtHallTitle)));
		AdapterView<?> grid = hall.findViewById(R.id.gridHall);
		// names lists only visible labels, so blank grid cells do not count.
		assertEquals(Arrays.asList("户籍办理", "婚姻登记", "社会保障", "就业创业"), names(grid));

		Intent list = click(hall, grid, 0);
		// Theme lists open WorkActivity with toWorkType 1 and the theme's dictionary code.
		assertEquals("1", list.getStringExtra("toWorkType"));
		assertEquals("HJ", list.getStringExtra("zdCode"));
		CordovaWebView page = page(start(list));
		// The list page is the bundled ServerSearch.html. Its matters arrive in a single
		// showMatters call, with the theme name as the last argument.
		assertEquals("file:///android_asset/www/bzmp_html/ServerSearch.html", shadowOf(page).getLastLoadedUrl());
		assertTrue(js(page), js(page).startsWith("showMatters([") && js(page).endsWith("],\"户籍办理\");"));
		// Only the matters of this theme in this hall are passed: M001 and M002, but not M003.
		assertTrue(js(page).contains("\"M001\"") && js(page).contains("\"M002\"") && !js(page).contains("\"M003\""));

		// click returns null when nothing was started; for a theme with no matters, a toast is
		// shown instead.
		assertNull("no matter of this theme in this hall", click(hall, grid, 2));
		assertEquals(hall.getString(R.string.str_work_zero), ShadowToast.getTextOfLatestToast());

		hall.findViewById(R.id.tabEnterpriseTheme).performClick();
		assertEquals(Arrays.asList("设立变更", "年检年报", "用工管理"), names(grid));
		assertEquals("SL", click(hall, grid, 0).getStringExtra("zdCode"));

		hall.findViewById(R.id.tabDepartment).performClick();
		assertEquals(Arrays.asList("市公安局", "市民政局", "市市场监督管理局"), names(grid));
		list = click(hall, grid, 1);
		// Department lists use toWorkType 2, and the second department's list includes M003.
		assertEquals("2", list.getStringExtra("toWorkType"));
		assertTrue(js(page(start(list))).contains("\"M003\""));
	}

	@Test
	public void spokenWordsListMatchingMattersThatOpenTheirGuide() {
		Activity speech = next(home(R.id.imageHuatong));
		// The speech screen asks the system recognizer for a result; receiveResult hands back the
		// words that said() packs as if they were spoken.
		Intent listen = shadowOf(speech).getNextStartedActivityForResult().intent;
		assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, listen.getAction());
		// The spoken words, trailing full stop and all, find two matters, and each row shows its
		// hall in parentheses.
		shadowOf(speech).receiveResult(listen, Activity.RESULT_OK, said("结婚登记。"));
		AdapterView<?> list = speech.findViewById(R.id.listSpeechMatter);
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("(蒙城分厅)", text(list.getAdapter().getView(1, null, list).findViewById(R.id.text_ft_name)));
		Intent guide = click(speech, list, 0);
		// A search hit opens the single-matter guide with toWorkType 3, whose page gets showMatter
		// with one object.
		assertEquals("3", guide.getStringExtra("toWorkType"));
		assertTrue(js(page(start(guide))).startsWith("showMatter({"));

		shadowOf(speech).receiveResult(listen, Activity.RESULT_OK, said("无此事项"));
		// Words that match nothing empty the list and show a toast.
		assertEquals(0, list.getAdapter().getCount());
		assertEquals(speech.getString(R.string.work_speech_none), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void guidePageGetsGuideImageAndFormThroughTheBridge() throws Exception {
		CordovaWebView page = page(start(matter("M001")));
		assertTrue(js(page).contains("\"name\":\"户口迁移登记\""));

		// ssdw takes a dictionary code and a hall code and answers at once, through callback id
		// Echo1, with the department name.
		exec(page, "Echo", "ssdw", "[\"GA\",\"3416\"]");
		assertEquals("cordova.callbackFromNative(\"Echo1\",true,1,\"市公安局\",false);", js(page));

		// imageurl answers later with imageUrl_suc, passing the matter's stored image address and
		// its guide text; the image served at that address is 64 pixels wide.
		exec(page, "Echo", "imageurl", "[\"M001\"]");
		waitFor(() -> js(page).startsWith("imageUrl_suc("));
		String image = new MatterDao(ap).getMatterById("M001").getImageurl();
		assertTrue(js(page).startsWith("imageUrl_suc(" + JSONObject.quote(image) + ",\"一、申请材料：<p>1. 户口簿原件"));
		assertEquals(64, android.graphics.BitmapFactory.decodeStream(new URL(image).openStream()).getWidth());

		// For M010 the page gets imageUrl_error() instead.
		exec(page, "Echo", "imageurl", "[\"M010\"]");
		waitFor(() -> js(page).equals("imageUrl_error()"));

		// form downloads the named file for the matter. The success call carries the path that is
		// now stored as the matter's htmlLocation.
		exec(page, "Echo", "form", "[\"M001.html\",\"M001\"]");
		waitFor(() -> js(page).startsWith("downloadSuccess("));
		String form = new MatterDao(ap).getMatterById("M001").getHtmlLocation();
		assertEquals("downloadSuccess(" + JSONObject.quote(form) + ");", js(page));
		String html = new String(Files.readAllBytes(new File(form).toPath()), StandardCharsets.UTF_8);
		assertTrue(html, html.contains("户口迁移登记申请表") && html.contains("\"level\":\"1\",\"twice\":\"1\""));
		// the forms' script, from the web bundle that the start unpacks beside the forms
		AssertFileUtil.copyFileFromAssertToCdcard(ap);
		// The regex keeps the first src that starts with ../ and resolves it against the form's
		// folder, as the page would.
		File script = new File(new File(form).getParentFile(), html.replaceAll("(?s).*<script src=\"(\\.\\./[^\"]+)\".*", "$1"));
		// the unzip runs on its own thread; its version file, written last, tells when it is done
		waitFor(() -> !AssertFileUtil.isCopyNecessary(ap));
		assertTrue(new String(Files.readAllBytes(script.toPath()), StandardCharsets.UTF_8).contains("function setFormInfo("));

		// A form the server does not have ends in downloadFail();.
		exec(page, "Echo", "form", "[\"none.html\",\"M001\"]");
		waitFor(() -> js(page).equals("downloadFail();"));
	}

	@Test
	public void pageControlsOpenTheirScreens() throws Exception {
		WorkActivity work = start(matter("M001"));
		CordovaWebView page = page(work);
		// zoom starts the image screen with the address as its url extra.
		exec(page, "Echo", "zoom", "[\"http://127.0.0.1/guide.png\"]");
		Intent zoom = shadowOf(work).getNextStartedActivity();
		assertEquals("http://127.0.0.1/guide.png", zoom.getStringExtra("url"));
		assertTrue(start(zoom).findViewById(R.id.image) != null);
		File pdf = new File(android.os.Environment.getExternalStorageDirectory(), "guide.pdf");
		Files.write(pdf.toPath(), new byte[1]);
		// echo with a file URI starts a viewer intent of type application/pdf; one byte is enough
		// for the file to exist.
		exec(page, "Echo", "echo", "[\"file://" + pdf + "\"]");
		assertEquals("application/pdf", shadowOf(work).getNextStartedActivity().getType());
		shadowOf(ap).checkActivities(true); // no viewer for it: the page is told
		exec(page, "Echo", "echo", "[\"file://" + pdf + "\"]");
		assertTrue(js(page), js(page).startsWith("cordova.callbackFromNative(\"Echo1\",false,"));
		// Turning the check off again lets the starts below go through normally.
		shadowOf(ap).checkActivities(false);
		exec(page, "Echo", "rxbm", "[\"http://127.0.0.1/rxbm\"]");
		assertEquals(RXBMActivity.class.getName(), shadowOf(work).getNextStartedActivity().getComponent().getClassName());
		exec(page, "Echo", "thirdUrl", "[\"http://127.0.0.1/third\"]");
		assertEquals("com.iflytek.BZMP.activity.ThirdUrlActivity", shadowOf(work).getNextStartedActivity().getComponent().getClassName());
		// login starts LoginActivity with the WORK_TO_LOGIN extra set to wtl.
		exec(page, "Echo", "login", "[]");
		Intent login = shadowOf(work).getNextStartedActivity();
		assertEquals("com.iflytek.BZMP.activity.LoginActivity", login.getComponent().getClassName());
		assertEquals("wtl", login.getStringExtra(SysCode.WORK_TO_LOGIN));

		// netStatus 0 asks through a dialog, and confirming it evaluates downloadHtml(); on the
		// page.
		exec(page, "Echo", "netStatus", "[\"0\"]");
		confirm();
		assertEquals("downloadHtml();", js(page));
		// sureBack also asks first, and confirming finishes the work screen.
		exec(page, "Echo", "sureBack", "[]");
		confirm();
		assertTrue(work.isFinishing());
	}

	@Test
	public void zoomImageKeepsItsScaleWhenTheSecondFingerLandsCloseToTheFirst() {
		View image = Robolectric.buildActivity(ImageActivity.class, new Intent().putExtra("url", "http://127.0.0.1/guide.png"))
				.setup().get().findViewById(R.id.image);
		// The second finger lands 5 px from the first and then moves to 200 px apart, yet the x
		// scale must still be exactly 1.
		image.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 100, 100));
		image.dispatchTouchEvent(touch(MotionEvent.ACTION_POINTER_DOWN | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, 100, 100, 105, 100));
		image.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 100, 100, 300, 100));
		float[] m = new float[9];
		((ImageView) image).getImageMatrix().getValues(m);
		assertEquals(1f, m[Matrix.MSCALE_X], 0f);
	}

	/** A touch of one or more fingers at the given x, y pairs. */
	private static MotionEvent touch(int action, float... xy) {
		// Each x, y pair becomes one pointer whose id equals its index; an odd last value is
		// dropped by the integer division.
		MotionEvent.PointerProperties[] p = new MotionEvent.PointerProperties[xy.length / 2];
		MotionEvent.PointerCoords[] c = new MotionEvent.PointerCoords[p.length];
		for (int i = 0; i < p.length; i++) {
			p[i] = new MotionEvent.PointerProperties();
			p[i].id = i;
			c[i] = new MotionEvent.PointerCoords();
			c[i].x = xy[2 * i];
			c[i].y = xy[2 * i + 1];
		}
		// Both times are zero, meta and button states are zero, precision is 1 on both axes, and
		// device, edge, source and flags are all zero.
		return MotionEvent.obtain(0, 0, action, p.length, p, c, 0, 0, 1, 1, 0, 0, 0, 0);
	}

	@Test
	public void datePickerAnswersThePageWithTheChosenDate() {
		CordovaWebView page = page(start(matter("M001")));
		// The first answer, status 0 with keep-callback true, holds the callback open until the
		// dialog is confirmed.
		exec(page, "DatePickerPlugin", "datePicker:date", "[]");
		assertEquals("cordova.callbackFromNative(\"DatePickerPlugin1\",true,0,null,true);", js(page));
		((DatePickerDialog) ShadowDialog.getLatestDialog()).getDatePicker().updateDate(2024, 2, 5);
		// The picker counts months from 0, so month index 2 set above reaches the page as month 3.
		confirm();
		assertEquals("cordova.callbackFromNative(\"DatePickerPlugin1\",true,1,{\"year\":2024,\"month\":3,\"day\":5},false);", js(page));
	}

	@Test
	public void paymentPagesOpenAtTheConfiguredAddress() throws Exception {
		// logIn makes person P0001 the current user, and the pay URL carries that id.
		logIn();
		WorkActivity work = start(matter("M001"));
		CordovaWebView page = page(work);

		exec(page, "Echo", "pay", "[\"M001\",\"3416\"]");
		Activity pay = next(work);
		assertEquals(PayActivity.class, pay.getClass());
		String url = loaded(pay);
		// The pay page is payOnlineUrl with matter, user and hall as query parameters, served by
		// the stub server.
		assertEquals(ap.getString("payOnlineUrl") + "?matterId=M001&userId=P0001&sspt=3416", url);
		assertTrue(url.startsWith("http://127.0.0.1:" + server.getPort() + "/"));
		String html = read(url);
		// The page fetched from the stub holds the matter name, the amount and its back call into
		// myObject.
		assertTrue(html, html.contains("户口迁移登记") && html.contains("20.00") && html.contains("myObject.goBack()"));
		// the page's 返回, on the bridge's thread, and Back ask first; only 确定 leaves
		Object back = shadowOf((android.webkit.WebView) pay.findViewById(R.id.webview)).getJavascriptInterface("myObject");
		// goBack is called on another thread, as the page's script would call it; idling the main
		// looper then runs what it posted, a confirm dialog.
		Thread bridge = new Thread(() -> ReflectionHelpers.callInstanceMethod(back, "goBack"));
		bridge.start();
		bridge.join();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertTrue(ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
		ShadowDialog.getLatestDialog().dismiss();
		// Back, sent as a down and then an up event, also only opens the dialog; confirm is what
		// finishes the page.
		pay.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		pay.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertTrue(!pay.isFinishing() && ShadowDialog.getLatestDialog().isShowing());
		confirm();
		assertTrue(pay.isFinishing());

		String list = ap.getString("payListUrl") + "?userId=P0001&personNo=341602199001011234";
		// XZJFActivity loads exactly the payUrl extra. The stub's list holds PO20240001 but not
		// PO20230007.
		assertEquals(list, loaded(start(new Intent(ap, XZJFActivity.class).putExtra("payUrl", list))));
		html = read(list);
		assertTrue(html, html.contains("PO20240001") && !html.contains("PO20230007"));

		MyMatter order = new MyMatter();
		order.setOrderId("PO20240001");
		order.setChargeMoney("20.00");
		// The charge page is built from the order in the BSXVo extra, starting with its order id.
		url = loaded(start(new Intent(ap, ChargeMoneyForLoadUrlActivity.class).putExtra("BSXVo", order)));
		assertTrue(url, url.startsWith(ap.getString("chargeMoneyUrl") + "?orderId=PO20240001&"));
		assertTrue(read(url).contains("20.00 元"));
		// an enterprise pays as itself
		EnterpriseVo firm = new EnterpriseVo();
		firm.setLoginname("qiye");
		firm.setObjectId("E0001");
		new EnterpriseDao(ap).saveOrUpdateEnterpriseVo(firm);
		// User type 2 with this login name makes the pay action look up the enterprise and send
		// E0001.
		ap.setString(SysCode.SETTING_USER_UID, "qiye");
		ap.setString(SysCode.SETTING_USER_TYPE, "2");
		exec(page, "Echo", "pay", "[\"M001\",\"3416\"]");
		assertEquals(ap.getString("payOnlineUrl") + "?matterId=M001&userId=E0001&sspt=3416", loaded(next(work)));
	}

	/** The pages' userInfo (forms, 在线缴费): no user sends to log in, after which the page goes on. */
	@Test
	public void pageLearnsTheUserAndALoggedOutUserGoesOnAfterLoggingIn() throws Exception {
		WorkActivity work = start(matter("M001"));
		CordovaWebView page = page(work);
		// The list is read by reflection and stays live, so statements sent later appear in it.
		List<String> sent = ReflectionHelpers.getField(page, "pending");
		ReflectionHelpers.setField(page, "pageReady", false); // keeps each statement for the page, in order
		exec(page, "Echo", "userInfo", "[]");
		shadowOf(android.os.Looper.getMainLooper()).idle();
		// Plugin callbacks are dropped so that only the page's own statements are compared.
		sent.removeIf(js -> js.startsWith("cordova."));
		// With no user stored, userInfo sends onlineSbHandler(); and no user object.
		assertEquals(Arrays.asList("onlineSbHandler();"), sent);
		sent.clear();

		exec(page, "Echo", "login", "[]");
		LoginActivity login = (LoginActivity) next(work);
		((TextView) login.findViewById(R.id.login_account)).setText("zhangsan");
		((TextView) login.findViewById(R.id.login_password)).setText("123456");
		// Submitting the login screen against the stub server sends the user and then
		// onlineSbHandler(); to the page.
		login.findViewById(R.id.login_btn_submit).performClick();
		waitFor(() -> sent.contains("onlineSbHandler();"));
		sent.removeIf(js -> js.startsWith("cordova."));
		assertEquals("P0001", user(sent.get(0)).getString("objectId"));
		assertEquals("onlineSbHandler();", sent.get(1));

		PersonVo me = new PersonDao(ap).getFirstPerson("zhangsan");
		// Quotes in the address check that the user object survives being quoted into a script
		// statement.
		me.setAddress("汤王大道88号\"东苑\"");
		new PersonDao(ap).saveOrUpdatePerson(me);
		// Message 2 resends the stored user, and message 1 shows its text as a toast.
		WorkActivity.handler.sendEmptyMessage(2); // as the authentication screens answer
		WorkActivity.handler.sendMessage(android.os.Message.obtain(WorkActivity.handler, 1, "已提交"));
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertEquals("汤王大道88号\"东苑\"", user(sent.get(2)).getString("address"));
		assertEquals("已提交", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void portalHostsWorkActivityWithoutExtras() {
		// Robolectric's system context and package service lack what embedding an activity asks for.
		ReflectionHelpers.setField(android.app.ActivityThread.currentActivityThread(), "mSystemContext", ap.getBaseContext());
		// mSystemContext is replaced above. The package manager's mPM becomes a proxy that answers
		// getSdkSandboxPackageName itself and passes every other call to the real service.
		Object pm = ap.getPackageManager(), service = ReflectionHelpers.getField(pm, "mPM");
		ReflectionHelpers.setField(pm, "mPM", Proxy.newProxyInstance(getClass().getClassLoader(), service.getClass().getInterfaces(),
				(p, m, a) -> m.getName().equals("getSdkSandboxPackageName") ? "com.android.sdksandbox" : m.invoke(service, a)));
		org.robolectric.android.controller.ActivityController<WorkProtalActivity> shown = Robolectric.buildActivity(WorkProtalActivity.class).setup();
		WorkProtalActivity portal = shown.get();
		ViewGroup fl = portal.findViewById(R.id.fl);
		// The portal's frame holds exactly one child, and its LocalActivityManager hosts a
		// WorkActivity under phoneGap even though no extras were given.
		assertEquals(1, fl.getChildCount());
		LocalActivityManager hosted = (LocalActivityManager) ReflectionHelpers.getField(portal, "localActivityManager");
		assertTrue(hosted.getActivity("phoneGap") instanceof WorkActivity);
		// the hosted page follows the portal's own steps
		Activity work = hosted.getActivity("phoneGap");
		// The hosted activity is resumed along with the portal and destroyed when the portal is.
		assertTrue(ReflectionHelpers.<Boolean>getField(work, "mResumed"));
		shown.pause().stop().destroy();
		assertTrue(work.isDestroyed());
	}

	// --- helpers ---

	private void logIn() {
		// Stores a person and makes it the current user with type 1; the enterprise case uses 2.
		PersonVo person = new PersonVo();
		person.setLoginname("zhangsan");
		person.setObjectId("P0001");
		new PersonDao(ap).saveOrUpdatePerson(person);
		ap.setString(SysCode.SETTING_USER_UID, "zhangsan");
		ap.setString(SysCode.SETTING_USER_TYPE, "1");
	}

	private static Activity home(int button) {
		// Builds a fresh home screen and presses one of its buttons; the caller reads the intent
		// that was started.
		HomeOneActivity home = Robolectric.buildActivity(HomeOneActivity.class).setup().get();
		home.findViewById(button).performClick();
		return home;
	}

	/** Builds the screen the activity started last. */
	private static Activity next(Activity from) {
		// getNextStartedActivity removes the intent it returns, so each recorded start is built
		// once.
		Intent intent = shadowOf(from).getNextStartedActivity();
		return start(intent);
	}

	@SuppressWarnings("unchecked")
	private static <T extends Activity> T start(Intent intent) {
		try {
			// The class comes from the intent's component, and a missing class fails the test as
			// an AssertionError.
			Class<T> c = (Class<T>) Class.forName(intent.getComponent().getClassName());
			return Robolectric.buildActivity(c, intent).setup().get();
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	private static Intent matter(String objectId) {
		Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), WorkActivity.class);
		// toWorkType 3 with an object id opens the single-matter guide.
		intent.putExtra("toWorkType", "3");
		intent.putExtra("matterObjectId", objectId);
		return intent;
	}

	/** The activity's page once loaded (after its splash). */
	private static CordovaWebView page(Activity work) {
		// The web view is found in the decor view and its load callbacks are fired by hand; then
		// the main looper is idled so the script run after loading is recorded.
		CordovaWebView page = find(work.getWindow().getDecorView(), CordovaWebView.class);
		ShadowWebView shadow = shadowOf(page);
		shadow.performSuccessfulPageLoadClientCallbacks();
		waitFor(() -> shadow.getLastLoadedUrl() != null);
		shadowOf(android.os.Looper.getMainLooper()).idle();
		return page;
	}

	private static String loaded(Activity activity) {
		return shadowOf((android.webkit.WebView) activity.findViewById(R.id.webview)).getLastLoadedUrl();
	}

	private static void confirm() {
		// Expects the latest dialog to be an AlertDialog; it presses the positive button and runs
		// the work that posts.
		android.app.AlertDialog dialog = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
	}

	/** The user a getPersonVoStr(...); statement gives, as the page's script reads its argument. */
	private static JSONObject user(String call) throws Exception {
		assertTrue(call, call.startsWith("getPersonVoStr("));
		// getPersonVoStr( is 15 characters and ); is 2. The argument is a JSON string literal, so
		// it is parsed as the only element of an array, and its text is then parsed as the user
		// object: getPersonVoStr("{\"a\":1}"); gives {"a":1}.
		return new JSONObject(new org.json.JSONArray("[" + call.substring(15, call.length() - 2) + "]").getString(0));
	}

	private static String js(CordovaWebView page) {
		// Only the last evaluated script is seen; earlier ones are lost unless the pending list is
		// read as above.
		return shadowOf(page).getLastEvaluatedJavascript();
	}

	private static Intent click(Activity activity, AdapterView<?> list, int position) {
		// The row view comes from the adapter and the position also serves as the id; null is
		// returned when no screen was started.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
		return shadowOf(activity).getNextStartedActivity();
	}

	private static List<String> names(AdapterView<?> grid) {
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			// Each cell is inflated fresh, and invisible labels are left out.
			TextView t = grid.getAdapter().getView(i, null, grid).findViewById(R.id.text_zd_name);
			if (t.getVisibility() == View.VISIBLE) {
				names.add(t.getText().toString());
			}
		}
		return names;
	}

	private static Intent said(String words) {
		// Recognizer results arrive as a list of candidates; here the list holds one.
		return new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, new ArrayList<String>(Arrays.asList(words)));
	}

	private static String text(View v) {
		return ((TextView) v).getText().toString();
	}

	private static String read(String url) throws Exception {
		// Reads the whole response from the stub server as UTF-8.
		try (InputStream in = new URL(url).openStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}
}
