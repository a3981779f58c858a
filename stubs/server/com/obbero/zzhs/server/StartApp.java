package com.obbero.zzhs.server;

import android.app.Activity;

import com.obbero.zzhs.activity.SelectActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start command (README): starts the replacement server, launches the app under Robolectric as the launcher
 * does, follows each screen it opens (flinging through the first-start guide) up to the main tabs, builds the Home
 * tab's screen and lets its content load, then switches to the 赚钱 and 我的 tabs likewise, and prints each screen.
 * Run with {@code mvn -B -q test -Dtest=StartApp}.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() throws Exception {
		ZzhsServer server = AppDriver.startServer();
		try {
			SelectActivity tabs = AppDriver.launch(screen -> System.out.println(AppDriver.describe(screen)));
			System.out.println(settled(AppDriver.currentTab(tabs)));
			// then the other two tabs
			for (int tab = 1; tab < 3; tab++) {
				tabs.getTabHost().setCurrentTab(tab);
				System.out.println(settled(AppDriver.currentTab(tabs)));
			}
		} finally {
			server.stop();
		}
	}

	/** The tab's lists and ads come from worker threads: waits until its texts stay the same for a second. */
	private static String settled(Activity tab) {
		AppDriver.idleFor(2000);
		String[] shown = { "" };
		long[] since = { System.currentTimeMillis() };
		AppDriver.await(() -> {
			String now = AppDriver.describe(tab);
			if (!now.equals(shown[0])) {
				shown[0] = now;
				since[0] = System.currentTimeMillis();
			}
			return System.currentTimeMillis() - since[0] > 1000;
		});
		return shown[0];
	}
}
