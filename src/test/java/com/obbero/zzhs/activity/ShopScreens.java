/*
 * Steps shared by the shop-list tests: running the launcher screen, waiting for a list to reload,
 * choosing values in the picker popup, and holding back the server's answers so a request can be
 * caught in flight. holdAnswers and awaitHeldRequest are used together. The first parks a thread
 * on the store's monitor, the second waits until the app's HTTP dispatcher thread is blocked on
 * that monitor, and counting down the returned latch lets the answer through.
 */
package com.obbero.zzhs.activity;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.obbero.zzhs.R;
import com.obbero.zzhs.server.AppDriver;
import com.obbero.zzhs.server.ZzhsServer;
import com.obbero.zzhs.threepackage.ValuePicker;

import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.CountDownLatch;

import static org.robolectric.Shadows.shadowOf;

/** Shared steps of the shop-list tests. */
final class ShopScreens {

	private ShopScreens() {
	}

	/** The app's first start, as the launcher starts it: the local user, the bundled places and the categories. */
	static void firstStart() {
		LoadingActivity loading = AppDriver.start(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setClassName(RuntimeEnvironment.getApplication(), LoadingActivity.class.getName()));
		// Three seconds of idle time let the loading screen do its work and start the next screen,
		// which is then read off as the end of the first start.
		AppDriver.idleFor(3000);
		AppDriver.nextStarted(loading);
	}

	/** Lets the screen's delay before it asks the server pass, waits for the new page's adapter, reads the rows. */
	static List<String> loaded(ListView list, long delay) {
		// The check compares adapter identity, not row counts, so it also catches a reload that
		// brings the same rows; the extra 100 ms lets the new rows be laid out before their texts
		// are read.
		final Object before = list.getAdapter();
		AppDriver.idleFor(delay);
		AppDriver.await(() -> list.getAdapter() != before);
		AppDriver.idleFor(100);
		return AppDriver.texts(list);
	}

	/** Picks the left entry (and the right one, when given) in the picker popup the screen shows, and confirms. */
	static void pick(int left, int right) {
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		// The picker's first child holds the column ListViews and its second child is the confirm
		// control; a right value of -1 skips the second column.
		ValuePicker picker = popup.getContentView().findViewById(R.id.vpTest);
		ViewGroup columns = (ViewGroup) picker.getChildAt(0);
		click((ListView) columns.getChildAt(0), left);
		if (right >= 0) {
			click((ListView) columns.getChildAt(1), right);
		}
		picker.getChildAt(1).performClick();
	}

	private static void click(ListView list, int position) {
		// The position is also passed as the row id.
		list.performItemClick(null, position, position);
	}

	/** Holds back the server's answers until the returned latch is counted down: each answer needs the store's lock. */
	static CountDownLatch holdAnswers(ZzhsServer server) throws InterruptedException {
		CountDownLatch held = new CountDownLatch(1);
		CountDownLatch release = new CountDownLatch(1);
		// The thread keeps the monitor until release is counted down; held.await makes sure it
		// owns the lock before this method returns.
		new Thread(() -> {
			synchronized (server.store) {
				held.countDown();
				try {
					release.await();
				} catch (InterruptedException e) {
					Thread.currentThread().interrupt();
				}
			}
		}).start();
		held.await();
		return release;
	}

	/** Lets the screen's delay before it asks pass, and waits until its request waits for the held server. */
	static void awaitHeldRequest() {
		AppDriver.idleFor(1000);
		// The dispatcher is found by its thread name, and the BLOCKED state shows its request has
		// reached the held monitor.
		AppDriver.await(() -> Thread.getAllStackTraces().keySet().stream()
				.anyMatch(t -> "HTTP-Dispatcher".equals(t.getName()) && t.getState() == Thread.State.BLOCKED));
	}
}
