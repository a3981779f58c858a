/*
 * Opens the screen for shop 1 and checks its product rows, its title, opening a product, and
 * pull-to-refresh, both after the product list grows and after a failed request. Each test starts
 * the server and runs the app's first start. open then builds a Shop with only an id, a name and
 * an empty image URL and starts ShopActivity_ with it as the extra shop. ShopScreens.loaded waits
 * for each new adapter before the rows are read.
 */
package com.obbero.zzhs.activity;

import android.content.Intent;

import com.google.gson.JsonObject;
import com.obbero.zzhs.R;
import com.obbero.zzhs.api.model.Produck;
import com.obbero.zzhs.data.Shop;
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

import zrc.widget.ZrcListView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** J19: a shop with its products, and a product opened. */
@RunWith(RobolectricTestRunner.class)
public class ShopActivityTest {
	private ZzhsServer server;
	private ShopActivity_ activity;

	@Before
	public void setUp() throws Exception {
		server = AppDriver.startServer();
		ShopScreens.firstStart();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/** The shop screen as a shop row opens it: 老四季火锅. */
	private ZrcListView open() {
		Shop shop = new Shop();
		shop.setShopId(1);
		shop.setShopName("老四季火锅");
		shop.setImgUrl("");
		activity = AppDriver.start(new Intent(RuntimeEnvironment.getApplication(), ShopActivity_.class)
				.putExtra("shop", shop));
		return activity.findViewById(R.id.zListView);
	}

	@Test
	public void shopShowsItsProducksAndOpensOne() {
		ZrcListView list = open();

		// Each product row gives six texts: the name, the price, the sold label and count, and the
		// total label and count.
		assertEquals(List.of("双人火锅套餐", "￥ 168.0", "已售 ", "120", "总数 ", "100", "单人午市套餐", "￥ 58.0", "已售 ",
				"300", "总数 ", "100"), ShopScreens.loaded(list, 1000));
		assertTrue(AppDriver.texts(activity.findViewById(R.id.title_bar)).contains("老四季火锅"));

		// Child 1's item layout opens the product it shows, passed as the extra produck.
		list.getChildAt(1).findViewById(R.id.shop_item_layout).performClick();
		Intent produck = AppDriver.nextStarted(activity);
		assertEquals(ProduckInfoActivity_.class.getName(), produck.getComponent().getClassName());
		assertEquals("单人午市套餐", ((Produck) produck.getSerializableExtra("produck")).getProduckName());
	}

	@Test
	public void pullingDownReloadsTheFirstPage() {
		// nine more products of the shop: eleven, one more than a page
		for (int i = 0; i < 9; i++) {
			JsonObject produck = server.store.first("producks", "produckId", "1").deepCopy();
			produck.addProperty("produckId", 100 + i);
			server.store.table("producks").add(produck);
		}
		ZrcListView list = open();
		// Eleven products but ten per page: the first load shows ten, and a refresh must come back
		// to page 1 with ten again, not append to it.
		ShopScreens.loaded(list, 1000);
		assertEquals(10, list.getAdapter().getCount());

		list.refresh();
		assertEquals("双人火锅套餐", ShopScreens.loaded(list, 1000).get(0));
		assertEquals(10, list.getAdapter().getCount());
	}

	@Test
	public void aPullThatFailsLetsTheNextPullReload() throws Exception {
		ZrcListView list = open();
		ShopScreens.loaded(list, 1000);

		// With the server stopped, the refresh fails with the no-data toast; after a restart, a
		// second refresh must still load, so the failed pull must not block later ones.
		server.stop();
		list.refresh();
		AppDriver.idleFor(1000);
		AppDriver.await(() -> "暂无数据".equals(ShadowToast.getTextOfLatestToast()));
		server = AppDriver.startServer();
		list.refresh();

		assertEquals("双人火锅套餐", ShopScreens.loaded(list, 1000).get(0));
	}
}
