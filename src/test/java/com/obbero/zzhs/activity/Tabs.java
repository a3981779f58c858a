package com.obbero.zzhs.activity;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.obbero.zzhs.api.DefaultHttpApiClient;
import com.obbero.zzhs.api.request.LoginRequest;
import com.obbero.zzhs.data.User;
import com.obbero.zzhs.datacontrol.UserDataControl;
import com.obbero.zzhs.server.AppDriver;

import org.robolectric.RuntimeEnvironment;

/** For the tab tests: the app started to its tabs, a logged-in member, a tap. */
final class Tabs {

	private Tabs() {
	}

	/** Starts the app as the launcher does, up to the tab host. */
	static SelectActivity launch() {
		return AppDriver.launch(screen -> { });
	}

	/** Switches to the tab and builds its screen. */
	static <T extends Activity> T tab(SelectActivity tabs, int tab) {
		tabs.getTabHost().setCurrentTab(tab);
		return AppDriver.currentTab(tabs);
	}

	/** Logs in on the server and keeps the answer as the local user (id 1, loginFlag 1), as LoginActivity does. */
	static void logIn(String phone, String pin) throws Exception {
		LoginRequest request = new LoginRequest();
		request.setPhone(phone);
		request.setPin(pin);
		User user = DefaultHttpApiClient.getDefaulHttpApiClient().executeNew(request).getUserInfo();
		user.setId(1);
		user.setLoginFlag(1);
		new UserDataControl(RuntimeEnvironment.getApplication()).updateUser(user);
	}

	/** A tap through the view's own touch handling. */
	static void tap(View view) {
		long down = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 5, 5, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_UP, 5, 5, 0));
	}
}
