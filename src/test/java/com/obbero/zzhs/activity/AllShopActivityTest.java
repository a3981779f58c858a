package com.obbero.zzhs.activity;

import android.content.Intent;

import com.google.gson.JsonObject;
import com.obbero.zzhs.R;
import com.obbero.zzhs.api.model.Produck;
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

/** J18: all hot products, paged; opening one needs a login. */
@RunWith(RobolectricTestRunner.class)
public class AllShopActivityTest {
	private ZzhsServer server;
	private AllShopActivity activity;
	private ZrcListView list;

	@Before
	public void setUp() throws Exception {
		server = AppDriver.startServer();
		ShopScreens.firstStart();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	private void start() {
		activity = AppDriver.start(new Intent(RuntimeEnvironment.getApplication(), AllShopActivity.class));
		list = activity.findViewById(R.id.zListView);
	}

	@Test
	public void hotProducksArePagedUntilTheServerHasNoMoreAndPullingDownReloadsTheFirstPage() {
		// five more products of 沈阳市: eleven of the city, one more than a page
		for (int i = 0; i < 5; i++) {
			JsonObject produck = server.store.first("producks", "produckId", "5").deepCopy();
			produck.addProperty("produckId", 100 + i);
			server.store.table("producks").add(produck);
		}
		start();
		assertEquals(List.of("单人午市套餐", "单人午市套餐，到店出示消费码即可使用", "￥ 58.0", "售出 300"),
				ShopScreens.loaded(list, 1000).subList(0, 4));
		assertEquals(10, list.getAdapter().getCount());

		list.startLoadMore();
		AppDriver.idleFor(1000);
		AppDriver.await(() -> list.getAdapter().getCount() == 11);
		list.startLoadMore();
		AppDriver.idleFor(1000);
		AppDriver.await(() -> "没有更多商品了".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(11, list.getAdapter().getCount());

		list.refresh();
		assertEquals("单人午市套餐", ShopScreens.loaded(list, 1000).get(0));
		assertEquals(10, list.getAdapter().getCount());
	}

	@Test
	public void aLoggedInUserOpensAProduck() throws Exception {
		MemberTestSupport.loginAs(RuntimeEnvironment.getApplication(), "13800000001", "123456");
		start();
		ShopScreens.loaded(list, 1000);
		list.performItemClick(list.getChildAt(0), 0, 0);

		Intent produck = AppDriver.nextStarted(activity);
		assertEquals(ProduckInfoActivity_.class.getName(), produck.getComponent().getClassName());
		assertEquals("单人午市套餐", ((Produck) produck.getSerializableExtra("produck")).getProduckName());
	}

	@Test
	public void openingAProduckWithoutLoginOpensLogin() {
		start();
		ShopScreens.loaded(list, 1000);
		list.performItemClick(list.getChildAt(0), 0, 0);

		assertEquals(LoginActivity.class.getName(), AppDriver.nextStarted(activity).getComponent().getClassName());
		AppDriver.idleFor(100);
		assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
	}
}
