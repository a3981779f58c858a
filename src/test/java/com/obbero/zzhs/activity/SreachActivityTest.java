/*
 * Tests the search screen's local history and name suggestions, the search button, and clearing
 * the history. setUp stores two shops and one earlier search through the app's data controls
 * before the screen starts, so both lists come from local storage. next reads the shopName extra
 * of whatever screen a choice starts, and each test checks it against the name chosen or typed.
 */
package com.obbero.zzhs.activity;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.obbero.zzhs.R;
import com.obbero.zzhs.data.History;
import com.obbero.zzhs.data.Shop;
import com.obbero.zzhs.datacontrol.HistroyDataControl;
import com.obbero.zzhs.datacontrol.ShopDataControl;
import com.obbero.zzhs.server.AppDriver;
import com.obbero.zzhs.server.ZzhsServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J14 search shops by name with history and suggestions, J15 clear the history. */
@RunWith(RobolectricTestRunner.class)
public class SreachActivityTest {
	private ZzhsServer server;
	private HistroyDataControl hdc;
	private SreachActivity activity;
	private EditText edit;

	@Before
	public void setUp() throws Exception {
		server = AppDriver.startServer();
		ShopScreens.firstStart();
		// the shops the home page's sync stored, and an earlier search
		ShopDataControl sdc = new ShopDataControl(RuntimeEnvironment.getApplication());
		sdc.insertShop(shop(1, "老四季火锅"), 1);
		sdc.insertShop(shop(2, "鹿港烧烤"), 2);
		hdc = new HistroyDataControl(RuntimeEnvironment.getApplication());
		History history = new History();
		history.setName("如家");
		hdc.insertHistory(history);
		activity = AppDriver.start(new Intent(RuntimeEnvironment.getApplication(), SreachActivity.class));
		edit = activity.findViewById(R.id.sreach_edit);
	}

	@After
	public void tearDown() {
		server.stop();
	}

	private static Shop shop(int id, String name) {
		Shop shop = new Shop();
		shop.setShopId(id);
		shop.setShopName(name);
		return shop;
	}

	private String next() {
		return AppDriver.nextStarted(activity).getStringExtra("shopName");
	}

	@Test
	public void historyAndSuggestionsOpenResults() {
		ListView history = activity.findViewById(R.id.listv_sreach);
		ListView suggestions = activity.findViewById(R.id.listv_sreach_info);
		// The history list shows the stored names followed by a clear entry.
		assertEquals(List.of("如家", "清除历史记录"), AppDriver.texts(history));
		history.performItemClick(history.getChildAt(0), 0, 0);
		assertEquals("如家", next());

		edit.requestFocus();
		// Typing hides the history and filters the stored shop names: 烧烤 matches 鹿港烧烤 but not
		// 老四季火锅.
		edit.setText("烧烤");
		AppDriver.idleFor(100);
		assertEquals(View.GONE, history.getVisibility());
		assertEquals(List.of("鹿港烧烤"), AppDriver.texts(suggestions));
		suggestions.performItemClick(suggestions.getChildAt(0), 0, 0);
		assertEquals("鹿港烧烤", next());
		// Opening a suggestion also saves that name to the history.
		assertTrue(hdc.getHistory("鹿港烧烤"));
	}

	@Test
	public void aSuggestionStillShownAfterAnUnmatchedEditOpensItsShop() {
		ListView suggestions = activity.findViewById(R.id.listv_sreach_info);
		edit.requestFocus();
		edit.setText("烧烤");
		// An edit that matches no shop leaves the earlier suggestion on screen, and tapping it
		// must still open that shop rather than search for the typed text.
		edit.setText("烧烤店");
		AppDriver.idleFor(100);
		assertEquals(List.of("鹿港烧烤"), AppDriver.texts(suggestions));

		suggestions.performItemClick(suggestions.getChildAt(0), 0, 0);
		assertEquals("鹿港烧烤", next());
	}

	@Test
	public void searchTextStoresANewNameOpensResultsAndRefusesAnEmptyOne() {
		edit.requestFocus();
		// The search control is found by its text inside the title bar.
		View search = MemberTestSupport.withText(activity.findViewById(R.id.title_bar), "搜索");
		// With the text empty, the search shows a toast and starts nothing.
		search.performClick();
		AppDriver.idleFor(100);
		assertEquals("请先输入商家名称", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(activity).getNextStartedActivity());

		edit.setText("火锅");
		search.performClick();
		// A new typed name is saved to the history as the results open.
		assertEquals("火锅", next());
		assertTrue(hdc.getHistory("火锅"));
	}

	@Test
	public void clearingHistoryEmptiesListAndStore() {
		ListView history = activity.findViewById(R.id.listv_sreach);
		// Clearing removes the clear entry from the list as well, and empties the stored history.
		MemberTestSupport.withText(history, "清除历史记录").performClick();
		AppDriver.idleFor(100);

		assertEquals(List.of(), AppDriver.texts(history));
		assertEquals(0, hdc.getCurrentHistory().size());
	}
}
