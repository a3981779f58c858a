/*
 * Tests MenberActivity, the member-profile editor. Before each test a fresh server is started, the
 * bundled database is copied, and user 13800000001 is logged in and stored locally; then the
 * screen is built from an empty intent. save() clicks the "保存" text between expectWork and
 * finishWork, so the update request and its UI results have finished before assertions. The tests
 * cover the profile shown from the server, the city picker's wheels, the fields written to the
 * server's store, and the validation messages.
 */
package com.obbero.zzhs.activity;

import static com.obbero.zzhs.activity.MemberTestSupport.click;
import static com.obbero.zzhs.activity.MemberTestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.obbero.zzhs.R;
import com.obbero.zzhs.datacontrol.UserDataControl;
import com.obbero.zzhs.utils.ImportDB;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import kankan.wheel.widget.WheelView;

/** J35 edit the member profile. */
@RunWith(RobolectricTestRunner.class)
public class MenberActivityTest {

	private MemberTestSupport support;
	private MenberActivity activity;

	@Before
	public void setUp() throws Exception {
		support = new MemberTestSupport();
		// Copies the bundled database before the screen is built, so the city picker has its data.
		new ImportDB(RuntimeEnvironment.getApplication()).copyDatabase();
		// Login comes before the screen is built, because the screen fills its fields from the
		// stored user.
		MemberTestSupport.loginAs(RuntimeEnvironment.getApplication(), "13800000001", "123456");
		// as AboutMeMainActivity starts it, for result 120
		activity = Robolectric.buildActivity(MenberActivity.class, new Intent()).setup().get();
	}

	@After
	public void tearDown() {
		support.stop();
	}

	private void save() throws Exception {
		support.expectWork();
		click(activity, "保存");
		support.finishWork();
	}

	@Test
	public void theProfileIsShownAndSavedWithACityChosenOnTheWheel() throws Exception {
		// These values are member 1001's row on the server, as loginAs stored it.
		assertEquals("13800000001", text(activity, R.id.member_edit_user));
		assertEquals("辽宁省沈阳市", text(activity, R.id.city_edit));
		assertEquals("zhangsan@example.com", text(activity, R.id.am_email_edit));

		activity.findViewById(R.id.city_edit).performClick();
		View picker = MemberTestSupport.popup();
		// 湖南省, in division-code order; the city wheel then offers its cities, 长沙市 first
		((WheelView) picker.findViewById(R.id.country)).scrollToItem(17);
		// Confirming writes province and city joined, with no separator, into the city field.
		picker.findViewById(R.id.confirm).performClick();
		assertEquals("湖南省长沙市", text(activity, R.id.city_edit));
		((EditText) activity.findViewById(R.id.member_edit_name)).setText("张小三");
		save();

		// The server keeps province and city as separate fields of member 1001's row.
		JsonObject stored = support.server.store.first("users", "memberId", "1001");
		assertEquals("湖南省", stored.get("province").getAsString());
		assertEquals("长沙市", stored.get("city").getAsString());
		assertEquals("张小三", stored.get("realName").getAsString());
		assertEquals("张小三", new UserDataControl(activity).getCurrentUser().getRealName());
		// On success the screen sets result 120 and finishes.
		assertEquals(120, shadowOf(activity).getResultCode());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void aReopenedPickerCancelledKeepsThePickedCityAndConfirmedAtOnceGivesItsFirstProvinceAndCity()
			throws Exception {
		// First picks 湖南省长沙市, the same way the test above does.
		activity.findViewById(R.id.city_edit).performClick();
		((WheelView) MemberTestSupport.popup().findViewById(R.id.country)).scrollToItem(17);
		MemberTestSupport.popup().findViewById(R.id.confirm).performClick();
		assertEquals("湖南省长沙市", text(activity, R.id.city_edit));

		activity.findViewById(R.id.city_edit).performClick();
		// Cancelling a reopened picker leaves the field, and so the saved city, unchanged.
		MemberTestSupport.popup().findViewById(R.id.cancel).performClick();
		assertEquals("湖南省长沙市", text(activity, R.id.city_edit));
		save();
		assertEquals("长沙市", support.server.store.first("users", "memberId", "1001").get("city").getAsString());
		// A newly built screen starts its picker wheels at their first rows, whatever city was
		// saved.
		activity = Robolectric.buildActivity(MenberActivity.class, new Intent()).setup().get();

		activity.findViewById(R.id.city_edit).performClick();
		MemberTestSupport.popup().findViewById(R.id.confirm).performClick();
		// Confirming without scrolling gives the first province and its first city: 北京市 twice.
		assertEquals("北京市北京市", text(activity, R.id.city_edit));
		save();
		JsonObject stored = support.server.store.first("users", "memberId", "1001");
		assertEquals("北京市", stored.get("province").getAsString());
		assertEquals("北京市", stored.get("city").getAsString());
	}

	@Test
	public void aBadEmailOrAnEmptyNameIsRefused() throws Exception {
		((EditText) activity.findViewById(R.id.am_email_edit)).setText("zhangsan@");
		// "zhangsan@" fails the email check, which shows login_message_no16.
		save();
		assertEquals(activity.getString(R.string.login_message_no16), text(activity, R.id.message));
		((EditText) activity.findViewById(R.id.am_email_edit)).setText("");
		((EditText) activity.findViewById(R.id.member_edit_name)).setText("");
		// With the name also cleared, the message shown is login_message_no9.
		save();
		assertEquals(activity.getString(R.string.login_message_no9), text(activity, R.id.message));
		// realName on the server is still 张三, so neither refused save sent an update.
		assertEquals("张三", support.server.store.first("users", "memberId", "1001").get("realName").getAsString());
		assertFalse(activity.isFinishing());
	}
}
