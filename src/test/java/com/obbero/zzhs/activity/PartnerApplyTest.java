/*
 * Walks member 1001 through applying to be a partner: the pack selector, the form, and the payment
 * screen. Server and activity setup go through AppDriver. One test runs the whole path through to
 * the stored user becoming a partner. Another makes the apply screen's own pack fetch fail and
 * checks that the selector still fetches and returns a pack. The last checks each form rule in
 * turn and that no application reaches the server.
 */
package com.obbero.zzhs.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.obbero.zzhs.R;
import com.obbero.zzhs.api.model.Award;
import com.obbero.zzhs.datacontrol.UserDataControl;
import com.obbero.zzhs.server.AppDriver;
import com.obbero.zzhs.server.ZzhsServer;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** J41-J43: applying to be a partner, choosing the gift pack, paying the fee. */
@RunWith(RobolectricTestRunner.class)
public class PartnerApplyTest {

	private ZzhsServer server;

	@Before
	public void setUp() throws Exception {
		server = AppDriver.startServer();
		// Member 1001 starts as a non-partner, which the pay test turns into a partner.
		MemberTestSupport.loginAs(RuntimeEnvironment.getApplication(), "13800000001", "123456");
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/** J41-J43: packs and fee from the server, a pack chosen, the form sent, the fee paid: the user is a partner. */
	@Test
	public void applyChooseAndPay() {
		ApplyPartnerActivity_ apply = AppDriver.start(new Intent(RuntimeEnvironment.getApplication(),
				ApplyPartnerActivity_.class));
		// The apply screen loads two packs before anything is tapped.
		AppDriver.await(() -> apply.data.size() == 2);
		apply.findViewById(R.id.add_image).performClick();
		// Keeps the selector's intent, so the result can be delivered against it.
		Intent pick = shadowOf(apply).getNextStartedActivity();
		AwardSeleftActivity_ packs = AppDriver.start(pick);
		shadowOf(android.os.Looper.getMainLooper()).idle();
		ListView list = packs.findViewById(R.id.lv_list);
		list.getChildAt(1).findViewById(R.id.select_image).performClick();
		// Picking a pack ends the selector with result code 300 and the chosen Award as the
		// "Award" extra.
		assertEquals(300, shadowOf(packs).getResultCode());
		Intent chosen = shadowOf(packs).getResultIntent();
		assertEquals("2", ((Award) chosen.getSerializableExtra("Award")).getAwardId());
		// Hands the selector's result to the apply screen, as returning to it would.
		shadowOf(apply).receiveResult(pick, 300, chosen);
		shadowOf(android.os.Looper.getMainLooper()).idle();
		// Once a pack is chosen, the add button is hidden.
		assertEquals(View.INVISIBLE, apply.findViewById(R.id.add_image).getVisibility());

		fill(apply, "13800000001", "张三", "6222020200112233");
		apply.findViewById(R.id.button).performClick();
		Intent payIntent = AppDriver.nextStarted(apply);
		JsonObject application = server.store.first("applications", "memberId", "1001");
		assertEquals("2", application.get("prizeId").getAsString());
		// The payment intent carries the same md5Num that the server stored for the application.
		assertEquals(application.get("md5Num").getAsString(), payIntent.getStringExtra("md5String"));
		// The fee arrives as a Double, so it is compared with 99.0.
		assertEquals(99.0, payIntent.getSerializableExtra("money"));

		ApplyMoneyActivity_ money = AppDriver.start(payIntent);
		assertEquals("豪华礼包", text(money, R.id.award_title));
		assertEquals("￥99.0", text(money, R.id.money_text));
		// Marks the WeChat payment as paid, so the pay button's flow succeeds.
		WXAPIFactory.setPaid(true);
		money.findViewById(R.id.pay_button).performClick();
		// Starts the screen the payment opened; after it, the stored user is a partner and the
		// money screen is finishing.
		AppDriver.start(shadowOf(money).getNextStartedActivity());
		assertEquals(1, new UserDataControl(money).getCurrentUser().getIsPartner());
		assertTrue(money.isFinishing());
	}

	/** J41-J42: the packs and fee could not be fetched on opening; a pack chosen in the selector and the form sent still open the payment. */
	@Test
	public void applyAfterAFailedPackFetch() {
		// A path that does not exist makes the apply screen's pack and fee fetch fail.
		System.setProperty("zzhs.server", server.getBaseUrl() + "nowhere/");
		ApplyPartnerActivity_ apply = AppDriver.start(new Intent(RuntimeEnvironment.getApplication(),
				ApplyPartnerActivity_.class));
		AppDriver.await(() -> ShadowToast.showedToast("加载失败，请稍后重试"));
		System.setProperty("zzhs.server", server.getBaseUrl());
		apply.findViewById(R.id.add_image).performClick();
		Intent pick = shadowOf(apply).getNextStartedActivity();
		AwardSeleftActivity_ packs = AppDriver.start(pick);
		// The selector fetches the packs itself, so it still shows two rows after the apply
		// screen's fetch failed.
		AppDriver.await(() -> ((ListView) packs.findViewById(R.id.lv_list)).getChildCount() == 2);
		((ListView) packs.findViewById(R.id.lv_list)).getChildAt(0).findViewById(R.id.select_image).performClick();
		shadowOf(apply).receiveResult(pick, 300, shadowOf(packs).getResultIntent());
		shadowOf(android.os.Looper.getMainLooper()).idle();

		fill(apply, "13800000001", "张三", "6222020200112233");
		apply.findViewById(R.id.button).performClick();
		Intent payIntent = AppDriver.nextStarted(apply);
		JsonObject application = server.store.first("applications", "memberId", "1001");
		// Row 0 of the selector is pack "1".
		assertEquals("1", application.get("prizeId").getAsString());
		assertEquals(application.get("md5Num").getAsString(), payIntent.getStringExtra("md5String"));
	}

	/** The form needs a pack, then a mobile number, a name of 1-5 characters and a card of 16 digits or more. */
	@Test
	public void formChecks() {
		ApplyPartnerActivity_ apply = AppDriver.start(new Intent(RuntimeEnvironment.getApplication(),
				ApplyPartnerActivity_.class));
		AppDriver.await(() -> apply.data.size() == 2);
		// Sending the form with no pack chosen is refused before any field is checked.
		apply.findViewById(R.id.button).performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertTrue(ShadowToast.showedToast("请先选择礼包!"));

		apply.findViewById(R.id.select_image).performClick();
		// Delivers the first loaded pack directly, without showing the selector.
		Intent chosen = new Intent().putExtra("Award", apply.data.get(0));
		shadowOf(apply).receiveResult(shadowOf(apply).getNextStartedActivity(), 300, chosen);
		shadowOf(android.os.Looper.getMainLooper()).idle();
		// Worked: a 10-digit number starting with 2, then a 6-character name, then a 15-digit
		// card; each fails only its own rule.
		assertEquals("请输入正确的手机号码", submit(apply, "2380000000", "张三", "6222020200112233"));
		assertEquals("请输入正确的真实姓名", submit(apply, "13800000001", "张三李四王五", "6222020200112233"));
		assertEquals("请输入正确的银行卡号", submit(apply, "13800000001", "张三", "622202020011223"));
		// None of the refused forms reached the server.
		assertTrue(server.store.table("applications").size() == 0);
	}

	/**
	 * Returns the form's message line after sending, where the apply screen shows a refusal.
	 */
	private static String submit(Activity apply, String phone, String name, String bank) {
		fill(apply, phone, name, bank);
		apply.findViewById(R.id.button).performClick();
		return text(apply, R.id.message);
	}

	private static void fill(Activity apply, String phone, String name, String bank) {
		((EditText) apply.findViewById(R.id.input_phone)).setText(phone);
		((EditText) apply.findViewById(R.id.input_username)).setText(name);
		((EditText) apply.findViewById(R.id.input_bank)).setText(bank);
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}
}
