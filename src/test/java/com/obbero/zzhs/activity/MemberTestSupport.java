/*
 * Shared helpers for the member-screen tests. Each instance owns a replacement server; loginAs
 * logs a user in straight through the HTTP API client and stores the answer as local user 1.
 * expectWork and finishWork must be called in that order around a click: the first snapshots the
 * live threads, the second joins the threads started since then and runs what they posted to the
 * main looper. The static helpers find a view by its shown text, read a TextView, and return the
 * latest popup's content.
 */
package com.obbero.zzhs.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obbero.zzhs.api.DefaultHttpApiClient;
import com.obbero.zzhs.api.request.LoginRequest;
import com.obbero.zzhs.api.response.LoginResponse;
import com.obbero.zzhs.data.User;
import com.obbero.zzhs.datacontrol.UserDataControl;
import com.obbero.zzhs.server.AppDriver;
import com.obbero.zzhs.server.ZzhsServer;

import org.robolectric.RuntimeEnvironment;

import java.util.HashSet;
import java.util.Set;

/** The replacement server, a logged-in local user and waiting for the app's worker threads, for the member screens' tests. */
class MemberTestSupport {

	/**
	 * Built in the constructor and shared with the tests, which read its store directly.
	 */
	final ZzhsServer server;
	/**
	 * Null until expectWork is called, so calling finishWork first throws a NullPointerException.
	 */
	private Set<Thread> threads;

	MemberTestSupport() throws Exception {
		server = AppDriver.startServer();
	}

	void stop() {
		server.stop();
		// Clears the "zzhs.server" system property, so it does not carry into the next test.
		System.clearProperty("zzhs.server");
	}

	/** Logs in on the server and keeps the answer as the local user, as LoginActivity does. */
	static User loginAs(Context context, String phone, String pin) throws Exception {
		LoginRequest request = new LoginRequest();
		request.setPhone(phone);
		request.setPin(pin);
		LoginResponse response = DefaultHttpApiClient.getDefaulHttpApiClient().executeNew(request);
		// A code of 0 is the success answer; anything else fails the test here.
		assertEquals(0, response.getCode());
		User user = response.getUserInfo();
		// Id 1 and loginFlag 1 make this the user that getCurrentUser(1) and getCurrentUser()
		// return.
		user.setId(1);
		user.setLoginFlag(1);
		new UserDataControl(context).updateUser(user);
		return user;
	}

	/** Call before the click that starts the app's work. */
	void expectWork() {
		// A copy of the key set, so later thread starts do not change the snapshot.
		threads = new HashSet<Thread>(Thread.getAllStackTraces().keySet());
	}

	/** Waits for the threads the app started since expectWork, then runs what they posted. */
	void finishWork() throws InterruptedException {
		for (Thread thread : Thread.getAllStackTraces().keySet()) {
			// Daemon threads are skipped; each other new thread gets at most 10 s to finish, after
			// which the wait simply moves on.
			if (!threads.contains(thread) && !thread.isDaemon()) {
				thread.join(10000);
			}
		}
		// Runs the UI work those threads posted, such as toasts, messages and finish().
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The view under root that shows the text (a title bar's title or right text), or null. */
	static View withText(View root, String text) {
		// Searches depth-first and returns the first match in child order; contentEquals compares
		// characters, so a styled CharSequence still matches.
		if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
			return root;
		}
		if (root instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) root;
			for (int i = 0; i < group.getChildCount(); i++) {
				View found = withText(group.getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** Clicks the view of the activity that shows the text. */
	static void click(Activity activity, String text) {
		// If no view shows the text, withText returns null and performClick throws; otherwise the
		// assertion fails, with the text as its message, when the view has no click listener.
		assertTrue(text, withText(activity.getWindow().getDecorView(), text).performClick());
	}

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** The content of the popup the activity showed last (the city picker). */
	static View popup() {
		// Takes the popup the application showed last, so it must be called right after the click
		// that opens it.
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
	}
}
