/*
 * Tests LoginActivity against a fresh replacement server owned by MemberTestSupport. login() fills
 * in the phone and PIN, then clicks the button between expectWork and finishWork, so the request's
 * worker thread has finished and its posted UI updates have run before any assertion. A good login
 * stores the user locally with id 1, keeps phone, PIN and token in shared preferences, and
 * finishes the screen; a refused one leaves the screen open.
 */
package com.obbero.zzhs.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import com.obbero.zzhs.R;
import com.obbero.zzhs.data.User;
import com.obbero.zzhs.datacontrol.UserDataControl;
import com.obbero.zzhs.utils.SharedPreferencesUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** J33 log in. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

	/**
	 * Owns the server; stop() also clears the "zzhs.server" property.
	 */
	private MemberTestSupport support;

	@Before
	public void setUp() throws Exception {
		support = new MemberTestSupport();
	}

	@After
	public void tearDown() {
		support.stop();
	}

	/** As AboutMeMainActivity starts it: an empty bundle, for result 100. */
	private LoginActivity login(String phone, String pin) throws Exception {
		// Extras of an empty bundle match how the screen is opened for result 100.
		LoginActivity activity = Robolectric
				.buildActivity(LoginActivity.class, new Intent().putExtras(new Bundle())).setup().get();
		((EditText) activity.findViewById(R.id.login_phone)).setText(phone);
		((EditText) activity.findViewById(R.id.login_password)).setText(pin);
		// Snapshots the live threads before the click, so finishWork can tell which threads the
		// login started.
		support.expectWork();
		activity.findViewById(R.id.login_button).performClick();
		support.finishWork();
		return activity;
	}

	@Test
	public void aUserOfTheServerLogsIn() throws Exception {
		LoginActivity activity = login("13800000001", "123456");
		// The token is read back from the server's user row, so the test compares against whatever
		// token the server issued this time.
		String token = support.server.store.first("users", "memberId", "1001").get("token").getAsString();
		User user = new UserDataControl(activity).getCurrentUser(1);
		assertEquals(1001, user.getMemberId());
		assertEquals(token, user.getToken());
		assertEquals(1, user.getId());
		// The phone and PIN are kept under LoadingActivity's keys, and the token under
		// "USER_TOKEN".
		assertEquals("13800000001", SharedPreferencesUtil.getFromFile(activity, LoadingActivity.USER_NAME));
		assertEquals("123456", SharedPreferencesUtil.getFromFile(activity, LoadingActivity.USER_PASSWORD));
		assertEquals(token, SharedPreferencesUtil.getFromFile(activity, "USER_TOKEN"));
		assertTrue(activity.isFinishing());
	}

	@Test
	public void aWrongPinShowsTheServersMessageAndLogsNobodyIn() throws Exception {
		LoginActivity activity = login("13800000001", "111111");
		assertEquals("手机号或密码错误", ShadowToast.getTextOfLatestToast());
		// No local user with id 1 means the failed login stored nothing.
		assertNull(new UserDataControl(activity).getCurrentUser(1));
		assertFalse(activity.isFinishing());
	}

	@Test
	public void anEmptyFieldOrAMalformedPhoneIsRefusedBeforeAnyRequest() throws Exception {
		// Each of the three bad inputs is checked on the device and shows its message in
		// R.id.message: an empty phone, a 7-digit phone, then an empty PIN.
		LoginActivity activity = login("", "123456");
		assertEquals(activity.getString(R.string.login_message_no3), MemberTestSupport.text(activity, R.id.message));
		activity = login("1380000", "123456");
		assertEquals(activity.getString(R.string.login_message_no4), MemberTestSupport.text(activity, R.id.message));
		activity = login("13800000001", "");
		assertEquals("请输入密码", MemberTestSupport.text(activity, R.id.message));
		// The server's token for member 1001 is still JSON null, so none of the three attempts was
		// accepted.
		assertTrue(support.server.store.first("users", "memberId", "1001").get("token").isJsonNull());
	}
}
