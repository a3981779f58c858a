/*
 * Checks the search results screen opened with the shopName 火锅: paging by ten, loading the
 * eleventh result, refreshing back to page one, and opening a shop. Before each test the server is
 * started and the app's first start is run; the screen's wait before each request is idled through
 * with 2000 ms.
 */
package com.obbero.zzhs.activity;

import android.content.Intent;

import com.google.gson.JsonObject;
import com.obbero.zzhs.R;
import com.obbero.zzhs.data.Shop;
import com.obbero.zzhs.server.AppDriver;
import com.obbero.zzhs.server.ZzhsServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import zrc.widget.ZrcListView;

import static org.junit.Assert.assertEquals;

/** J16: the server's search results, paged, and a shop opened. */
@RunWith(RobolectricTestRunner.class)
public class SreachInfoActivityTest {
	private ZzhsServer server;

	@Before
	public void setUp() throws Exception {
		server = AppDriver.startServer();
		ShopScreens.firstStart();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	@Test
	public void resultsArePagedPullingDownReloadsTheFirstPageAndARowOpensAShop() {
		// ten more 火锅 shops in 沈阳市: eleven results, one more than a page
		for (int i = 0; i < 10; i++) {
			// Copies of shop 1 renamed 火锅0 to 火锅9 keep its city, so all eleven shops match the
			// search.
			JsonObject shop = server.store.first("shops", "shopId", "1").deepCopy();
			shop.addProperty("shopId", 100 + i);
			shop.addProperty("shopName", "火锅" + i);
			server.store.table("shops").add(shop);
		}
		SreachInfoActivity activity = AppDriver.start(new Intent(RuntimeEnvironment.getApplication(),
				SreachInfoActivity.class).putExtra("shopName", "火锅"));
		ZrcListView list = activity.findViewById(R.id.zListView);
		ShopScreens.loaded(list, 2000);
		assertEquals(10, list.getAdapter().getCount());

		// startLoadMore fetches page 2, whose single row brings the count to 11.
		list.startLoadMore();
		AppDriver.idleFor(2000);
		AppDriver.await(() -> list.getAdapter().getCount() == 11);

		list.refresh();
		// A refresh drops page 2 and reloads page 1: ten rows, with the first shop leading.
		assertEquals("老四季火锅", ShopScreens.loaded(list, 2000).get(0));
		assertEquals(10, list.getAdapter().getCount());

		list.performItemClick(list.getChildAt(0), 0, 0);
		Intent shop = AppDriver.nextStarted(activity);
		assertEquals(ShopActivity_.class.getName(), shop.getComponent().getClassName());
		assertEquals("老四季火锅", ((Shop) shop.getSerializableExtra("shop")).getShopName());
	}
}
