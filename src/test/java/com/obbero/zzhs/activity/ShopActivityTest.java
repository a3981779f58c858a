package com.obbero.zzhs.activity;

import android.content.Intent;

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

import java.util.List;

import zrc.widget.ZrcListView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** J19: a shop with its products, and a product opened. */
@RunWith(RobolectricTestRunner.class)
public class ShopActivityTest {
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
	public void shopShowsItsProducksAndOpensOne() {
		Shop shop = new Shop();
		shop.setShopId(1);
		shop.setShopName("老四季火锅");
		shop.setImgUrl("");
		ShopActivity_ activity = AppDriver.start(new Intent(RuntimeEnvironment.getApplication(), ShopActivity_.class)
				.putExtra("shop", shop));
		ZrcListView list = activity.findViewById(R.id.zListView);

		assertEquals(List.of("双人火锅套餐", "￥ 168.0", "已售 ", "120", "总数 ", "100", "单人午市套餐", "￥ 58.0", "已售 ",
				"300", "总数 ", "100"), ShopScreens.loaded(list, 1000));
		assertTrue(AppDriver.texts(activity.findViewById(R.id.title_bar)).contains("老四季火锅"));

		list.getChildAt(1).findViewById(R.id.shop_item_layout).performClick();
		Intent produck = AppDriver.nextStarted(activity);
		assertEquals(ProduckInfoActivity_.class.getName(), produck.getComponent().getClassName());
		assertEquals("单人午市套餐", ((Produck) produck.getSerializableExtra("produck")).getProduckName());
	}
}
