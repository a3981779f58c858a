/*
 * Helpers shared by the tab tests: launch brings the app up to the tab host, tab switches the host
 * to one tab and returns that tab's activity, and tap sends a press and release straight into a
 * view's own touch handling.
 */
package com.obbero.zzhs.activity;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.obbero.zzhs.server.AppDriver;

/** For the tab tests: the app started to its tabs, a tap. */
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

	/** A tap through the view's own touch handling. */
	static void tap(View view) {
		long down = SystemClock.uptimeMillis();
		// Both events share the down time and the point (5, 5) inside the view, and the release
		// follows 50 ms later, so the pair reads as a tap.
		view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 5, 5, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_UP, 5, 5, 0));
	}
}
