/*
 * Exercises the phone, ID number and address change screens for users made by ProfileTestBase.
 * Each test types into fields, clicks submit, and checks either the toast a failed check gives, or
 * the server record and local DAO row after a success. Success is seen by waiting for the activity
 * to finish; the user JsonObject from login is then read back for what the server stored. Address
 * spinners fill asynchronously, so pick waits for each name to appear and be selected before the
 * next level is chosen.
 */
package com.iflytek.BZMP.profile;

import android.app.Activity;
import android.widget.EditText;
import android.widget.Spinner;

import com.google.gson.JsonObject;
import com.iflytek.BZMP.R;
import com.iflytek.BZMP.activity.TestSelectAddressActivity;
import com.iflytek.BZMP.activity.UserChangePhoneNumberActivity;
import com.iflytek.BZMP.activity.UserChangeZjhm;
import com.iflytek.BZMP.activity.UserSelectAddressActivity;
import com.iflytek.BZMP.dao.EnterpriseDao;
import com.iflytek.BZMP.dao.PersonDao;
import com.iflytek.BZMP.domain.PersonVo;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.concurrent.CountDownLatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** The change screens and the checks they make before and after the server. */
public class ProfileChangeTest extends ProfileTestBase {

	@Test
	public void phoneChangesWithTheCodeTexted() {
		// u is the server's record, so its fields after submit show what the change request
		// stored.
		JsonObject u = login("1");
		Activity a = Robolectric.setupActivity(UserChangePhoneNumberActivity.class);
		((EditText) a.findViewById(R.id.etPhoneNumber)).setText("13912345678");
		a.findViewById(R.id.btnVertificationNumber).performClick();
		// The code the server sent is read from its store, keyed by the phone number.
		waitFor(() -> server.store.obj("codes").has("13912345678"));
		String code = server.store.obj("codes").getAsJsonObject("13912345678").get("code").getAsString();
		((EditText) a.findViewById(R.id.etVertificationNumber)).setText(code);
		a.findViewById(R.id.btn_change_phone_submit).performClick();
		// Finishing is the success signal, and the asserts below rely on waiting for it.
		waitFor(a::isFinishing);
		assertEquals("13912345678", u.get("phone").getAsString());
		// The local person row is updated as well as the server record.
		assertEquals("13912345678", new PersonDao(ap).getFirstPerson(u.get("loginname").getAsString()).getPhone());
	}

	@Test
	public void phoneChecksEmptyShortAndWrongCode() {
		login("1");
		Activity a = Robolectric.setupActivity(UserChangePhoneNumberActivity.class);
		EditText phone = a.findViewById(R.id.etPhoneNumber);
		phone.setText("");
		a.findViewById(R.id.btnVertificationNumber).performClick();
		assertToast("请输入手机号码");
		// Ten digits pass the empty check but fail the eleven-digit check on submit.
		phone.setText("1391234567");
		a.findViewById(R.id.btn_change_phone_submit).performClick();
		assertToast("请输入正确的11位手机号码");
		phone.setText("13912340000");
		a.findViewById(R.id.btnVertificationNumber).performClick();
		// Waits until a code exists for this number, so "wrong" is compared against a real code.
		waitFor(() -> server.store.obj("codes").has("13912340000"));
		((EditText) a.findViewById(R.id.etVertificationNumber)).setText("wrong");
		a.findViewById(R.id.btn_change_phone_submit).performClick();
		assertToast("验证码错误");
		assertFalse(a.isFinishing());
	}

	@Test
	public void idNumberChecksThenChanges() {
		JsonObject u = login("1");
		Activity a = Robolectric.setupActivity(UserChangeZjhm.class);
		EditText id = a.findViewById(R.id.et_area);
		// The field is prefilled with the sfzh that user("1") set.
		assertEquals("110101199003071233", id.getText().toString());
		// A lone space counts as empty for this screen.
		id.setText(" ");
		a.findViewById(R.id.tv_uchangezjhm).performClick();
		assertToast("请输入证件号码");
		// A 16-character number and two 18-character numbers, each refused with the same toast.
		for (String bad : new String[] { "3416211995061500", "341621199506150011", "341621199502300013" }) {
			id.setText(bad);
			a.findViewById(R.id.tv_uchangezjhm).performClick();
			assertToast("请输入正确的证件号码");
		}
		// A trailing lowercase x is accepted and stored exactly as typed.
		id.setText("34162119950615001x");
		a.findViewById(R.id.tv_uchangezjhm).performClick();
		waitFor(a::isFinishing);
		assertEquals("34162119950615001x", u.get("sfzh").getAsString());
		assertToast("修改证件号码成功");
	}

	@Test
	public void personPicksAddressFromTheLists() {
		JsonObject u = login("1");
		Activity a = Robolectric.setupActivity(UserSelectAddressActivity.class);
		// Each level is picked only after its list holds the name, since choosing a parent loads
		// the child list.
		pick(a, R.id.et_province, "安徽省");
		pick(a, R.id.et_city, "亳州市");
		pick(a, R.id.et_district, "谯城区");
		pick(a, R.id.et_street, "花戏楼街道");
		pick(a, R.id.et_neighbourhood, "白布大街社区");
		((EditText) a.findViewById(R.id.et_area)).setText("幸福路1号");
		a.findViewById(R.id.submit).performClick();
		waitFor(a::isFinishing);
		// The server stores the chosen neighbourhood's code in jzdcun, and the address as the
		// picked names joined with the typed detail.
		assertEquals("341602001001", u.get("jzdcun").getAsString());
		assertEquals("安徽省亳州市谯城区花戏楼街道白布大街社区幸福路1号", u.get("address").getAsString());
		PersonVo local = new PersonDao(ap).getFirstPerson(u.get("loginname").getAsString());
		assertEquals(u.get("address").getAsString(), local.getAddress());
		// The local row keeps the district code in jzdqx.
		assertEquals("341602", local.getJzdqx());
	}

	/** Submitted before the lists show the stored address: asked for the province, then saved with the names. */
	@Test
	public void storedAddressIsSavedOnceItsListsShowIt() throws Exception {
		JsonObject u = user("1");
		// Province and city codes are stored before login, so the screen starts from a saved
		// address.
		u.addProperty("jzdsf", "340000");
		u.addProperty("jzdds", "341600");
		login(u, "1");
		// A task that waits on the latch is submitted to the executor before the screen starts,
		// holding back the lists so submit runs before they show the stored address.
		CountDownLatch lists = new CountDownLatch(1);
		ap.getExecutorService().submit(() -> {
			lists.await();
			return null;
		});
		Activity a = Robolectric.setupActivity(UserSelectAddressActivity.class);
		a.findViewById(R.id.submit).performClick();
		// With no province shown yet, submit is refused.
		assertToast("请选择省份");
		lists.countDown();
		// After the latch is released, this waits until the city spinner shows the stored city's
		// name.
		waitFor(() -> "亳州市".equals(((Spinner) a.findViewById(R.id.et_city)).getSelectedItem()));
		a.findViewById(R.id.submit).performClick();
		waitFor(a::isFinishing);
		// The address is rebuilt from the names of the stored codes, with no typed detail.
		assertEquals("安徽省亳州市", u.get("address").getAsString());
	}

	@Test
	public void enterprisePicksRegionAndProvinceIsRequired() {
		JsonObject u = login("2");
		Activity a = Robolectric.setupActivity(TestSelectAddressActivity.class);
		// Nothing picked yet, so the province check refuses the submit.
		a.findViewById(R.id.submit).performClick();
		assertToast("请选择省份");
		pick(a, R.id.spinnerProvince, "安徽省");
		pick(a, R.id.spinnerCity, "亳州市");
		((EditText) a.findViewById(R.id.et_area)).setText("药都路8号");
		a.findViewById(R.id.submit).performClick();
		waitFor(a::isFinishing);
		// The enterprise record gets the city code in residenceCity.
		assertEquals("341600", u.get("residenceCity").getAsString());
		assertEquals("安徽省亳州市药都路8号", u.get("address").getAsString());
		assertEquals("安徽省亳州市药都路8号", new EnterpriseDao(ap).getFirstEnterprise(u.get("loginname").getAsString()).getAddress());
	}

	/** Waits for the list to hold name, then chooses it as a user would. */
	private static void pick(Activity a, int spinner, String name) {
		Spinner s = a.findViewById(spinner);
		// A one-element array lets the lambda record the index; the last matching position wins.
		int[] at = { -1 };
		waitFor(() -> {
			for (int i = 0; i < s.getCount(); i++) {
				if (name.equals(s.getItemAtPosition(i))) {
					at[0] = i;
				}
			}
			// Position 0 is never accepted, so the wait continues while the name is only found
			// there.
			return at[0] > 0;
		});
		s.setSelection(at[0]);
		// setSelection may land later, so this waits until the spinner reports the name.
		waitFor(() -> name.equals(s.getSelectedItem()));
	}
}
