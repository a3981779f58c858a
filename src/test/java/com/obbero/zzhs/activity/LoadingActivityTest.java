/*
 * Runs the app's start path against a fresh replacement server for each test, from the loading
 * screen to either the first-start guide or the tab host, plus the update dialog shown when the
 * server reports a newer version. launch() starts LoadingActivity the way the launcher would and
 * advances 3 s so the next screen has been asked for; tests then read that request with
 * AppDriver.nextStarted. Whether the "FRIST" key is in shared preferences decides between the
 * guide and the tabs. Store edits such as versionNum "2.0" reach only the one test that makes
 * them, because setUp starts a new server every time.
 */
package com.obbero.zzhs.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Environment;
import android.view.KeyEvent;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.obbero.zzhs.R;
import com.obbero.zzhs.data.User;
import com.obbero.zzhs.datacontrol.TotalTypeDataControl;
import com.obbero.zzhs.datacontrol.UserDataControl;
import com.obbero.zzhs.server.AppDriver;
import com.obbero.zzhs.server.ZzhsServer;
import com.obbero.zzhs.utils.SharedPreferencesUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J01–J04: the app's start, the update check, the first-start guide and the main tab host. */
@RunWith(RobolectricTestRunner.class)
public class LoadingActivityTest {
	/**
	 * Replaced in every setUp, so each test reads and edits a store of its own.
	 */
	private ZzhsServer server;

	@Before
	public void setUp() throws Exception {
		// A new server per test keeps the category, user and version data of one test out of the
		// next.
		server = AppDriver.startServer();
	}

	@After
	public void tearDown() {
		// Runs after a failing test as well, because JUnit always calls @After.
		server.stop();
	}

	/** Starts the app as the launcher does and lets the 3 s that LoadingActivity waits pass. */
	private LoadingActivity launch() {
		// The launcher action, category and explicit class name make Robolectric build
		// LoadingActivity as a cold start would.
		LoadingActivity loading = AppDriver.start(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setClassName(RuntimeEnvironment.getApplication(), LoadingActivity.class.getName()));
		// Advances past LoadingActivity's 3000 ms wait, so that by the time the caller looks, the
		// following activity has already been requested.
		AppDriver.idleFor(3000);
		return loading;
	}

	@Test
	public void firstStartSyncsCategoriesSetsUpAndShowsGuide() {
		// the device's location, as the location service would deliver it on start
		LocationClient.setTestLocation(new BDLocation(28.228, 112.939, "长沙市"));
		// The test location is cleared in finally, so no later test gets it, even when launch
		// throws.
		Intent next;
		try {
			next = AppDriver.nextStarted(launch());
		} finally {
			LocationClient.setTestLocation(null);
		}

		// No first-start key exists yet, so the launch goes to the guide rather than the tabs.
		assertEquals(WelcomeActivity.class.getName(), next.getComponent().getClassName());
		// The eight categories come from the server's sync during the start.
		assertEquals(8, new TotalTypeDataControl(RuntimeEnvironment.getApplication()).getTotalTypes().size());
		User user = new UserDataControl(RuntimeEnvironment.getApplication()).getCurrentUser();
		assertEquals("长沙市", user.getCurrentCity());
		// The longitude is stored as the string "112.939", the second number passed to BDLocation.
		assertEquals("112.939", user.getLon());
		// the bundled city table, copied on first start, holds it: the Home tab opens titled with it
		HomeActivity home = Tabs.tab(AppDriver.start(new Intent(RuntimeEnvironment.getApplication(), SelectActivity.class)), 0);
		// The title bar's city view is found by its "city_title" tag, not by an id.
		assertEquals("长沙市", ((TextView) home.findViewById(R.id.service_title_bar).findViewWithTag("city_title")).getText().toString());
	}

	@Test
	public void guideFlingsThroughThreePagesToTabs() {
		WelcomeActivity welcome = AppDriver.start(new Intent(RuntimeEnvironment.getApplication(), WelcomeActivity.class));
		ViewFlipper flipper = welcome.findViewById(R.id.guide_flipper);
		// Two flings move the flipper from page 0 to 1 and then to 2, and neither one may start an
		// activity yet.
		for (int page = 0; page < 2; page++) {
			AppDriver.flingLeft(flipper);
			assertEquals(page + 1, flipper.getDisplayedChild());
			assertEquals(null, shadowOf(welcome).getNextStartedActivity());
		}
		// A third fling on the last page leaves the guide and opens the tab host.
		AppDriver.flingLeft(welcome.findViewById(R.id.guide_flipper));

		assertEquals(SelectActivity.class.getName(), AppDriver.nextStarted(welcome).getComponent().getClassName());
	}

	@Test
	public void aKeyOtherThanBackLeavesTheGuideOpen() {
		WelcomeActivity welcome = AppDriver.start(new Intent(RuntimeEnvironment.getApplication(), WelcomeActivity.class));

		// Only Back is meant to close the guide, so a volume key must leave it open.
		welcome.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));

		assertFalse(welcome.isFinishing());
	}

	@Test
	public void tabHostMarksFirstStartDoneSoNextStartSkipsGuide() {
		// Starting the tab host by itself is enough to write the "FRIST" key.
		AppDriver.start(new Intent(RuntimeEnvironment.getApplication(), SelectActivity.class));
		assertTrue(SharedPreferencesUtil.isContains(RuntimeEnvironment.getApplication(), "FRIST"));

		// With the key present, the launch skips the guide and goes straight to SelectActivity.
		Intent next = AppDriver.nextStarted(launch());

		assertEquals(SelectActivity.class.getName(), next.getComponent().getClassName());
	}

	@Test
	public void newerVersionOffersUpdateAndLaterGoesOn() {
		// A server version of "2.0" makes the start's version check offer an update.
		server.store.value("system").addProperty("versionNum", "2.0");
		LoadingActivity loading = launch();
		// The dialog appears only after the server answers, so the test polls for it instead of
		// asserting at once.
		AppDriver.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();

		// The negative button is "later": the start goes on to the guide as usual.
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();

		assertEquals(WelcomeActivity.class.getName(), AppDriver.nextStarted(loading).getComponent().getClassName());
	}

	@Test
	public void updateWithoutAStorageCardGoesOn() {
		server.store.value("system").addProperty("versionNum", "2.0");
		// With no storage card, accepting the update cannot save a download, so the start goes on
		// to the guide.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		LoadingActivity loading = launch();
		AppDriver.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);

		((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();

		assertEquals(WelcomeActivity.class.getName(), AppDriver.nextStarted(loading).getComponent().getClassName());
	}

	@Test
	public void updateDownloadsTheFileAndHandsItToTheInstaller() throws Exception {
		server.store.value("system").addProperty("versionNum", "2.0");
		// With storage mounted, accepting downloads the package, and the next intent is the
		// installer instead of the guide.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		LoadingActivity loading = launch();
		AppDriver.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);

		((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Intent install = AppDriver.nextStarted(loading);

		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		File apk = new File(install.getData().getPath());
		// The saved file's bytes are the server's update package, whose text begins "zzhs update
		// package".
		assertTrue(new String(Files.readAllBytes(apk.toPath()), "UTF-8").startsWith("zzhs update package"));
	}
}
