package com.obbero.zzhs.activity;

import android.app.AlertDialog;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.obbero.zzhs.R;
import com.obbero.zzhs.datacontrol.UserDataControl;
import com.obbero.zzhs.server.AppDriver;
import com.obbero.zzhs.server.ZzhsServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** J32–J34: the 我的 tab. */
@RunWith(RobolectricTestRunner.class)
public class AboutMeMainActivityTest {
	private ZzhsServer server;

	@Before
	public void setUp() throws Exception {
		server = AppDriver.startServer();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	private AboutMeMainActivity open(String phone, String pin) throws Exception {
		SelectActivity tabs = Tabs.launch();
		if (phone != null) {
			MemberTestSupport.loginAs(RuntimeEnvironment.getApplication(), phone, pin);
		}
		return Tabs.tab(tabs, 2);
	}

	private static String text(AboutMeMainActivity me, int id) {
		return ((TextView) me.findViewById(id)).getText().toString();
	}

	@Test
	public void loggedOutShowsLoginAndEveryEntryAsksForIt() throws Exception {
		AboutMeMainActivity me = open(null, null);
		assertEquals(View.VISIBLE, me.findViewById(R.id.login_layout).getVisibility());
		assertEquals(View.GONE, me.findViewById(R.id.button).getVisibility());

		me.findViewById(R.id.am_my_address).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(me).getNextStartedActivity());

		me.findViewById(R.id.button_login).performClick();
		assertEquals(LoginActivity.class.getName(),
				shadowOf(me).getNextStartedActivityForResult().intent.getComponent().getClassName());
	}

	@Test
	public void loggedInShowsTheMemberAndCountsFromTheServer() throws Exception {
		AboutMeMainActivity me = open("13800000002", "654321");
		assertEquals(View.VISIBLE, me.findViewById(R.id.info_layout).getVisibility());
		assertEquals("李四", text(me, R.id.am_live_house));
		assertEquals("13800000002", text(me, R.id.am_name));

		// the seed has four orders of 李四 and commissions from three shops
		AppDriver.await(() -> "4".equals(text(me, R.id.order_number)));
		assertEquals("3", text(me, R.id.shop_number));
	}

	@Test
	public void countsShowZeroWhenTheServerRefusesTheToken() throws Exception {
		SelectActivity tabs = Tabs.launch();
		MemberTestSupport.loginAs(RuntimeEnvironment.getApplication(), "13800000001", "123456");
		// logged in again elsewhere: the server holds another token now
		server.store.first("users", "memberId", "1001").addProperty("token", "another");
		AboutMeMainActivity me = Tabs.tab(tabs, 2);

		AppDriver.await(() -> "0".equals(text(me, R.id.order_number)));
		assertEquals("0", text(me, R.id.shop_number));
	}

	@Test
	public void eachEntryOpensItsScreenForAMember() throws Exception {
		AboutMeMainActivity me = open("13800000001", "123456");
		List<String> opened = new ArrayList<String>();
		for (int id : new int[] { R.id.info_layout, R.id.ll_wait_pay, R.id.ll_wait_evaluate, R.id.am_my_address,
				R.id.am_my_money, R.id.am_my_friend, R.id.am_my_message }) {
			me.findViewById(id).performClick();
			opened.add(shadowOf(me).getNextStartedActivity().getComponent().getShortClassName());
		}
		me.onClickMsgHintButton();
		opened.add(shadowOf(me).getNextStartedActivity().getComponent().getShortClassName());

		assertEquals("[.activity.MenberActivity, .activity.SollMainActivity, .activity.CommissionActivity, "
				+ ".activity.AddressActivity, .activity.ApplyPartnerActivity_, .activity.AllPartnerActivity, "
				+ ".activity.MyShareActivity, .activity.MyMessageActivity]", opened.toString());
	}

	@Test
	public void partnerIsNotSentToApplyAgain() throws Exception {
		AboutMeMainActivity me = open("13800000002", "654321");

		me.findViewById(R.id.am_my_money).performClick();
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals("您已经是合伙人了", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(me).getNextStartedActivity());
	}

	@Test
	public void logoutAfterConfirmingForgetsTheMember() throws Exception {
		AboutMeMainActivity me = open("13800000001", "123456");

		me.findViewById(R.id.button).performClick();
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();

		assertNull(new UserDataControl(RuntimeEnvironment.getApplication()).getCurrentUser(1));
	}
}
