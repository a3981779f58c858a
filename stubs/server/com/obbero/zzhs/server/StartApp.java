package com.obbero.zzhs.server;

import android.app.Activity;
import android.content.Intent;

import com.obbero.zzhs.R;
import com.obbero.zzhs.activity.LoadingActivity;
import com.obbero.zzhs.activity.SelectActivity;
import com.obbero.zzhs.activity.WelcomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start command (README): starts the replacement server, launches the app under Robolectric as the launcher
 * does, follows each screen it opens (flinging through the first-start guide) up to the main tabs, and prints each
 * screen. Run with {@code mvn -B -q test -Dtest=StartApp}.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() throws Exception {
		ZzhsServer server = AppDriver.startServer();
		try {
			Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
					.setClassName(RuntimeEnvironment.getApplication(), LoadingActivity.class.getName());
			Activity screen = AppDriver.start(launch);
			System.out.println(AppDriver.describe(screen));
			// LoadingActivity waits 3 s for a location before it goes on
			AppDriver.idleFor(3000);
			while (!(screen instanceof SelectActivity)) {
				Activity current = screen;
				if (current instanceof WelcomeActivity) {
					for (int page = 0; page < 3; page++) {
						AppDriver.flingLeft(current.findViewById(R.id.guide_flipper));
					}
				}
				screen = AppDriver.start(AppDriver.nextStarted(current));
				System.out.println(AppDriver.describe(screen));
			}
		} finally {
			server.stop();
		}
	}
}
