/*
 * Drives the matters and reservation screens under Robolectric against the test server and checks
 * what each list and details screen shows, plus what the server's store holds after a rating or a
 * cancel. Each test first logs in by writing a local person or agent record and the uid and type
 * settings. It then starts a query activity, waits for its list adapter, and clicks a row found by
 * object id. The details screen is started from the intent that click produced, via next. The
 * helpers row, text and shown read the server store and the views for the asserts, and the rating
 * and cancel tests read back the store rows they changed.
 */
package com.iflytek.BZMP.matters;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.iflytek.BZMP.AppTestBase;
import com.iflytek.BZMP.R;
import com.iflytek.BZMP.activity.IssueDetailsActivity;
import com.iflytek.BZMP.activity.IssueStarActivity;
import com.iflytek.BZMP.activity.IssuesQueryActivity;
import com.iflytek.BZMP.activity.ReserveDetailsActivity;
import com.iflytek.BZMP.activity.ReserveQueryActivity;
import com.iflytek.BZMP.activity.ReserveStarActivity;
import com.iflytek.BZMP.activity.SearchIssuesActivity;
import com.iflytek.BZMP.dao.AgentDao;
import com.iflytek.BZMP.dao.PersonDao;
import com.iflytek.BZMP.domain.AgentVo;
import com.iflytek.BZMP.domain.MyMatter;
import com.iflytek.BZMP.domain.MyReserve;
import com.iflytek.BZMP.domain.PersonVo;
import com.iflytek.BZMP.utils.SysCode;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** My matters per hall, rating a matter, my reservations (queue, cancel), rating a reservation. */
public class MattersTest extends AppTestBase {

	/** Stores the user as LoginUtil does after a log in. */
	private void login(String type, String loginname) {
		// Only type "1" is stored as a person; every other type, including the "3" used for the
		// empty-list user, goes through the agent table.
		if ("1".equals(type)) {
			PersonVo p = new PersonVo();
			p.setLoginname(loginname);
			new PersonDao(ap).saveOrUpdatePerson(p);
		} else {
			AgentVo a = new AgentVo();
			a.setLoginname(loginname);
			new AgentDao(ap).saveOrUpdateAgent(a);
		}
		// The uid and type settings are written after the local record, so a screen that reads
		// them finds a matching row.
		ap.setString(SysCode.SETTING_USER_UID, loginname);
		ap.setString(SysCode.SETTING_USER_TYPE, type);
	}

	/**
	 * setup() runs create, start and resume, so the returned activity has already begun its loads;
	 * a null intent is passed for screens that need no extras.
	 */
	private static <T extends Activity> T start(Class<T> c, Intent intent) {
		return Robolectric.buildActivity(c, intent).setup().get();
	}

	/** The activity a click started, started in turn. */
	private static <T extends Activity> T next(Activity from, Class<T> c) {
		// getNextStartedActivity consumes the intent; if the click started nothing, i is null and
		// the next line throws, so a missing navigation fails here.
		Intent i = shadowOf(from).getNextStartedActivity();
		assertEquals(c.getName(), i.getComponent().getClassName());
		return start(c, i);
	}

	/** Object ids of the rows a list shows once its load is done, those starting with prefix. */
	private static List<String> rows(Activity a, int listId, String prefix) {
		ListView lv = a.findViewById(listId);
		// The adapter is only read once it is set, so the count below reflects a finished load
		// rather than an empty view.
		waitFor(() -> lv.getAdapter() != null);
		List<String> ids = new ArrayList<String>();
		for (int i = 0; i < lv.getAdapter().getCount(); i++) {
			Object o = lv.getAdapter().getItem(i);
			// Any item that is not a MyMatter is cast to MyReserve, so this helper fits only these
			// two list kinds.
			String id = o instanceof MyMatter ? ((MyMatter) o).getObjectId() : ((MyReserve) o).getObjectId();
			// The prefix narrows the rows to test data, e.g. "BJ" keeps BJ0001 to BJ0005. The
			// empty prefix keeps every row, so indexOf on the result equals the adapter position.
			if (id.startsWith(prefix)) {
				ids.add(id);
			}
		}
		return ids;
	}

	private static JsonObject row(String section, String id) {
		// Linear scan of one section of the server store; returns the first object whose objectId
		// matches, or null, in which case the caller's get throws.
		for (JsonElement e : server.store.list(section)) {
			if (id.equals(e.getAsJsonObject().get("objectId").getAsString())) {
				return e.getAsJsonObject();
			}
		}
		return null;
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static boolean shown(Activity a, int id) {
		return a.findViewById(id).getVisibility() == View.VISIBLE;
	}

	/**
	 * Assumes the adapter is already set, so callers load the list through rows first; the row's
	 * position is passed as both position and id.
	 */
	private IssueDetailsActivity openMatter(IssuesQueryActivity q, String objectId) {
		ListView lv = q.findViewById(R.id.issues_query_listview);
		for (int i = 0; i < lv.getAdapter().getCount(); i++) {
			if (objectId.equals(((MyMatter) lv.getAdapter().getItem(i)).getObjectId())) {
				lv.performItemClick(null, i, i);
			}
		}
		// If no row carries the id, nothing was started and next fails.
		return next(q, IssueDetailsActivity.class);
	}

	@Test
	public void myMattersAreListedPerHallSearchedAndOpened() {
		login("1", "zhangsan");
		IssuesQueryActivity q = start(IssuesQueryActivity.class, null);
		// The exact order is asserted, so any change to how the list orders matters breaks this
		// line.
		assertEquals(List.of("BJ0004", "BJ0002", "BJ0001", "BJ0003"), rows(q, R.id.issues_query_listview, "BJ"));

		// search among the saved matters, and open the one found
		q.findViewById(R.id.issues_query_iv_search).performClick();
		SearchIssuesActivity f = next(q, SearchIssuesActivity.class);
		((TextView) f.findViewById(R.id.search_issues_edit)).setText("身份证");
		f.findViewById(R.id.search_issues_btn).performClick();
		ListView found = f.findViewById(R.id.search_issues_listview);
		// Exactly one saved matter matches the typed keyword.
		assertEquals(1, found.getAdapter().getCount());
		found.performItemClick(null, 0, 0);
		assertEquals("居民身份证申领", text(next(f, IssueDetailsActivity.class), R.id.issueName));

		// a status with no opinion: no opinion, rating or payment
		IssueDetailsActivity d = openMatter(q, "BJ0004");
		assertEquals("受理中", text(d, R.id.status));
		// Visibility, in order, of the opinion row, the rating button and the pay button, all
		// hidden for this status.
		assertEquals(List.of(false, false, false), List.of(shown(d, R.id.relComment), shown(d, R.id.txtSearch), shown(d, R.id.charge_btn)));
		// a refusal shows the handling opinion
		d = openMatter(q, "BJ0003");
		assertEquals(List.of(true, "材料不全，请补充双方户口簿原件后重新申请。"), List.of(shown(d, R.id.relComment), text(d, R.id.comment)));

		// another hall: its payment-due matter shows the pay button
		((Spinner) q.findViewById(R.id.issue_query_spinner_sszt)).setSelection(1);
		// Selecting spinner position 1 reloads the list for another hall; the wait lasts until
		// BJ0005 is the only BJ row, since the old rows stay until the new load lands.
		waitFor(() -> rows(q, R.id.issues_query_listview, "BJ").equals(List.of("BJ0005")));
		d = openMatter(q, "BJ0005");
		d.findViewById(R.id.charge_btn).performClick();
		Intent pay = shadowOf(d).getNextStartedActivity();
		// Compared by class name, since that class is not imported here.
		assertEquals("com.iflytek.BZMP.activity.ChargeMoneyForLoadUrlActivity", pay.getComponent().getClassName());
		// The matter travels serialized under the extra "BSXVo", and the pay screen gets its order
		// id from it.
		assertEquals("PO20240001", ((MyMatter) pay.getSerializableExtra("BSXVo")).getOrderId());
	}

	@Test
	public void mattersBegunAtTheSameTimeSortAsEqual() {
		MyMatter a = new MyMatter();
		MyMatter b = new MyMatter();
		a.setBeginTime("2024-03-01 09:00:00");
		b.setBeginTime("2024-03-01 09:00:00");
		// Equal begin time strings compare as 0, so neither matter sorts ahead of the other.
		assertEquals(0, a.compareTo(b));
	}

	@Test
	public void aUserWithNoMattersGetsAnEmptyList() {
		login("3", "daiban");
		IssuesQueryActivity q = start(IssuesQueryActivity.class, null);
		// Both the loading image being gone and the adapter being set are required, so a zero
		// count is not read before the load ends.
		waitFor(() -> q.findViewById(R.id.issues_query_imageload).getVisibility() == View.GONE
				&& ((ListView) q.findViewById(R.id.issues_query_listview)).getAdapter() != null);
		assertEquals(0, ((ListView) q.findViewById(R.id.issues_query_listview)).getAdapter().getCount());
	}

	@Test
	public void aFinishedMatterIsRatedOnEitherBackEnd() {
		login("1", "zhangsan");
		IssuesQueryActivity q = start(IssuesQueryActivity.class, null);
		// Waits until all four BJ rows have loaded, because openMatter needs each rated id in the
		// adapter.
		waitFor(() -> rows(q, R.id.issues_query_listview, "BJ").size() >= 4);
		for (String id : new String[] { "BJ0001", "BJ0002" }) { // YZT over HTTP, GUOT over SOAP
			IssueDetailsActivity d = openMatter(q, id);
			assertEquals("评价", text(d, R.id.txtSearch));
			d.findViewById(R.id.txtSearch).performClick();
			IssueStarActivity s = next(d, IssueStarActivity.class);
			// The second choice is recorded on the server as isEvaluate "-1"; the read-only screen
			// later shows it as the chosen rating label.
			s.findViewById(R.id.radioButton2).performClick();
			((TextView) s.findViewById(R.id.etComment)).setText("等候 太久");
			s.findViewById(R.id.btnComment).performClick();
			// peek leaves the intent queued, so the next line can still take and check it.
			waitFor(() -> shadowOf(s).peekNextStartedActivity() != null);
			assertEquals(IssuesQueryActivity.class.getName(), shadowOf(s).getNextStartedActivity().getComponent().getClassName());
			assertEquals("评价成功", ShadowToast.getTextOfLatestToast());
			assertEquals("-1", row("myMatters", id).get("isEvaluate").getAsString());
			assertEquals("等候 太久", row("myMatters", id).get("evaluate").getAsString());
		}
		// a scroll refresh of the list brings the rating: read only now
		ListView lv = q.findViewById(R.id.issues_query_listview);
		// The list's own scroll listener is called directly. It reports the whole list as visible
		// and then idle, which is the pair that triggers the refresh here.
		AbsListView.OnScrollListener scroll = shadowOf(lv).getOnScrollListener();
		scroll.onScroll(lv, 0, lv.getAdapter().getCount(), lv.getAdapter().getCount());
		scroll.onScrollStateChanged(lv, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		// The refreshed row's position comes from rows with the empty prefix. The wait ends only
		// when that item carries the stored rating, so the details opened next reflect it.
		waitFor(() -> "-1".equals(((MyMatter) lv.getAdapter().getItem(rows(q, R.id.issues_query_listview, "").indexOf("BJ0001"))).getIsEvaluate()));
		IssueDetailsActivity d = openMatter(q, "BJ0001");
		// A rated matter shows the view-rating label in place of the rating label.
		assertEquals("查看评价", text(d, R.id.txtSearch));
		d.findViewById(R.id.txtSearch).performClick();
		IssueStarActivity s = next(d, IssueStarActivity.class);
		// The rating label, the saved comment, and a hidden submit button mark the screen as
		// read-only.
		assertEquals(List.of("服务评价：不满意", "等候 太久", false), List.of(text(s, R.id.tvPingjia), text(s, R.id.etComment), shown(s, R.id.btnComment)));
	}

	/**
	 * Same lookup as openMatter, for reservation rows; the adapter must already be loaded.
	 */
	private ReserveDetailsActivity openReserve(ReserveQueryActivity q, String objectId) {
		ListView lv = q.findViewById(R.id.reserve_listview);
		for (int i = 0; i < lv.getAdapter().getCount(); i++) {
			if (objectId.equals(((MyReserve) lv.getAdapter().getItem(i)).getObjectId())) {
				lv.performItemClick(null, i, i);
			}
		}
		return next(q, ReserveDetailsActivity.class);
	}

	/**
	 * Assumes the cancel click shows its confirm dialog at once, so the latest dialog is the one
	 * to confirm.
	 */
	private static void confirmCancel(ReserveDetailsActivity d) {
		d.findViewById(R.id.btn_cancel).performClick();
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
	}

	@Test
	public void aReservationIsListedShowsItsQueueAndIsCancelled() {
		login("1", "zhangsan");
		ReserveQueryActivity q = start(ReserveQueryActivity.class, null);
		// The exact order of the four reservation rows is asserted.
		assertEquals(List.of("YY0001", "YY0003", "YY0005", "YY0004"), rows(q, R.id.reserve_listview, "YY"));
		ReserveDetailsActivity d = openReserve(q, "YY0001");
		// Day, time slot and queue number as the details screen shows them.
		assertEquals(List.of("2099-12-31", "上午", "A012"), List.of(text(d, R.id.reserve_day), text(d, R.id.reserve_time), text(d, R.id.reserve_wait_linenum)));
		// The number waiting comes from a separate load, so its layout stays hidden until that
		// load ends.
		waitFor(() -> shown(d, R.id.reserve_wait_num_layout));
		assertEquals("1", text(d, R.id.reserve_wait_num)); // YY0002 is ahead
		confirmCancel(d);
		// A successful cancel ends by starting another activity, which is the signal waited for
		// here.
		waitFor(() -> shadowOf(d).peekNextStartedActivity() != null);
		assertEquals("取消预约成功", ShadowToast.getTextOfLatestToast());
		// the next list shows it cancelled, with the reason
		ReserveQueryActivity again = start(ReserveQueryActivity.class, null);
		// Called only to wait for the adapter, which openReserve needs.
		rows(again, R.id.reserve_listview, "YY");
		ReserveDetailsActivity c = openReserve(again, "YY0001");
		// After the cancel, the cancel button is hidden and the exception row shows the reason.
		assertEquals(List.of(false, true, "用户已取消预约"), List.of(shown(c, R.id.btn_cancel), shown(c, R.id.reserve_exception_layout), text(c, R.id.reserve_exception)));
	}

	@Test
	public void aCancellationOnOrAfterTheDayIsRefused() {
		login("1", "zhangsan");
		ReserveQueryActivity q = start(ReserveQueryActivity.class, null);
		// Waits for the list so openReserve can find YY0004.
		rows(q, R.id.reserve_listview, "YY");
		ReserveDetailsActivity d = openReserve(q, "YY0004");
		confirmCancel(d);
		waitFor(() -> "已到办理时间，无法取消预约".equals(ShadowToast.getTextOfLatestToast()));
		// A refused cancel starts nothing.
		assertNull(shadowOf(d).getNextStartedActivity());
		// The server row's sfbj is still "0", so the refusal left the reservation as it was.
		assertEquals("0", row("myReserves", "YY0004").get("sfbj").getAsString());
		// a cancel that fails on the way
		ap.setString("cancelYYUrl", "http://127.0.0.1:" + server.getPort() + "/portal/bespeak/none.do");
		confirmCancel(d);
		waitFor(() -> "取消预约失败".equals(ShadowToast.getTextOfLatestToast()));
		// After the failure, the loading overlay is hidden and the cancel button is clickable
		// again, so the user can retry.
		assertEquals(List.of(false, true), List.of(shown(d, R.id.relative_loading), d.findViewById(R.id.btn_cancel).isClickable()));
	}

	@Test
	public void aHandledReservationIsRated() {
		login("1", "zhangsan");
		ReserveQueryActivity q = start(ReserveQueryActivity.class, null);
		rows(q, R.id.reserve_listview, "YY");
		ReserveDetailsActivity d = openReserve(q, "YY0003");
		assertEquals("评价", text(d, R.id.btn_pingjia));
		d.findViewById(R.id.btn_pingjia).performClick();
		ReserveStarActivity s = next(d, ReserveStarActivity.class);
		((TextView) s.findViewById(R.id.edit_comment)).setText("很方便");
		s.findViewById(R.id.btn_comment).performClick();
		waitFor(() -> shadowOf(s).peekNextStartedActivity() != null);
		assertEquals("评价成功", ShadowToast.getTextOfLatestToast());
		// The server stored a score of "1" and the typed content for this rating.
		assertEquals(List.of("1", "很方便"), List.of(row("myReserves", "YY0003").get("score").getAsString(), row("myReserves", "YY0003").get("content").getAsString()));
		// a second rating is refused by the server
		s.findViewById(R.id.btn_comment).performClick();
		waitFor(() -> "评价失败".equals(ShadowToast.getTextOfLatestToast()));
	}
}
