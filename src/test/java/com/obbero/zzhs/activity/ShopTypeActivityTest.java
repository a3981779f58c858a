/*
 * Exercises the category shop list, opened with title and typeId extras: the first rows, the type,
 * district and order pickers, pull-to-refresh, page-2 answers that arrive late, and a server that
 * cannot be reached. Each test starts the server and runs the app's first start. Rows are read
 * through ShopScreens.loaded, which waits for a new adapter. The races are set up with
 * ShopScreens.holdAnswers, then awaitHeldRequest, then the returned latch.
 */
package com.obbero.zzhs.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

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

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import zrc.widget.ZrcListView;

import static org.junit.Assert.assertEquals;

/** J17: the shops of a category, narrowed and ordered with the pickers, and a shop opened. */
@RunWith(RobolectricTestRunner.class)
public class ShopTypeActivityTest {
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
	public void categoryShopsNarrowedByTypeDistrictAndOrderThenOpened() {
		ShopTypeActivity activity = AppDriver.start(new Intent(RuntimeEnvironment.getApplication(), ShopTypeActivity.class)
				.putExtra("title", "美食").putExtra("typeId", "1"));
		ZrcListView list = activity.findViewById(R.id.zListView);
		// Each shop row gives two texts, the shop's name and its offer.
		assertEquals(List.of("老四季火锅", "全场九折", "鹿港烧烤", "满100减20"), ShopScreens.loaded(list, 1000));

		Button type = activity.findViewById(R.id.type_btn);
		type.performClick();
		// Left entry 1 with right entry 1 narrows the list to one shop, and the button then shows
		// the category and the sub-type joined by a dash.
		ShopScreens.pick(1, 1);
		assertEquals(List.of("鹿港烧烤", "满100减20"), ShopScreens.loaded(list, 1000));
		assertEquals("美食-烧烤", type.getText().toString());

		Button area = activity.findViewById(R.id.area_btn);
		area.performClick();
		// District entry 2 with sub-entry 0 switches city and district, so only that district's
		// shop is listed.
		ShopScreens.pick(2, 0);
		assertEquals(List.of("海鲜大排档", "啤酒买一送一"), ShopScreens.loaded(list, 1000));
		assertEquals("大连市-中山区", area.getText().toString());

		// 销量最高 drops the district and sub-type and keeps the category
		server.store.first("shops", "shopId", "2").addProperty("soldCount", 999);
		Button order = activity.findViewById(R.id.order_btn);
		order.performClick();
		ShopScreens.pick(1, -1);
		assertEquals(List.of("鹿港烧烤", "满100减20", "老四季火锅", "全场九折"), ShopScreens.loaded(list, 1000));
		assertEquals("销量最高", order.getText().toString());

		// The second shop in the new order is opened and passed to ShopActivity_ as the extra
		// shop.
		list.performItemClick(list.getChildAt(1), 1, 1);
		Intent shop = AppDriver.nextStarted(activity);
		assertEquals(ShopActivity_.class.getName(), shop.getComponent().getClassName());
		assertEquals("老四季火锅", ((Shop) shop.getSerializableExtra("shop")).getShopName());
	}

	@Test
	public void pullingDownReloadsTheFirstPage() {
		// nine more 美食 shops in 沈阳市: eleven, one more than a page
		for (int i = 0; i < 9; i++) {
			// Copies of shop 2 keep its category and city, so they pass the same filter.
			JsonObject shop = server.store.first("shops", "shopId", "2").deepCopy();
			shop.addProperty("shopId", 100 + i);
			server.store.table("shops").add(shop);
		}
		ShopTypeActivity activity = AppDriver.start(new Intent(RuntimeEnvironment.getApplication(), ShopTypeActivity.class)
				.putExtra("title", "美食").putExtra("typeId", "1"));
		ZrcListView list = activity.findViewById(R.id.zListView);
		assertEquals("老四季火锅", ShopScreens.loaded(list, 1000).get(0));
		// Only ten of the eleven arrive on the first page, and after the refresh there are ten
		// again, so the refresh replaced the rows rather than appending to them.
		assertEquals(10, list.getAdapter().getCount());

		list.refresh();
		assertEquals("老四季火锅", ShopScreens.loaded(list, 1000).get(0));
		assertEquals(10, list.getAdapter().getCount());
	}

	@Test
	public void aLoadMoreStillOnItsWayWhenTheRowsAreResetIsDropped() throws Exception {
		// ten more 美食 shops in 沈阳市: twelve, two more than a page
		List<JsonObject> added = new ArrayList<JsonObject>();
		for (int i = 0; i < 10; i++) {
			JsonObject shop = server.store.first("shops", "shopId", "1").deepCopy();
			shop.addProperty("shopId", 100 + i);
			added.add(shop);
			server.store.table("shops").add(shop);
		}
		ShopTypeActivity activity = AppDriver.start(new Intent(RuntimeEnvironment.getApplication(), ShopTypeActivity.class)
				.putExtra("title", "美食").putExtra("typeId", "1"));
		ZrcListView list = activity.findViewById(R.id.zListView);
		ShopScreens.loaded(list, 1000);

		// a pull while page 2 is on its way, which then finds no more shops: the pull still asks for page 1
		CountDownLatch release = ShopScreens.holdAnswers(server);
		list.startLoadMore();
		ShopScreens.awaitHeldRequest();
		list.refresh();
		AppDriver.idleFor(1000);
		// Removing two of the twelve shops before release leaves ten, so the held page 2 comes
		// back empty, and the list must end with page 1's ten rows.
		server.store.table("shops").remove(added.get(8));
		server.store.table("shops").remove(added.get(9));
		release.countDown();
		// A delay of 0 is passed because the refresh's delay already ran in the idleFor above.
		ShopScreens.loaded(list, 0);
		assertEquals(10, list.getAdapter().getCount());

		// a sub-type with no shops picked while page 2 is on its way: that page is not shown under the new filter
		server.store.table("shops").add(added.get(8));
		release = ShopScreens.holdAnswers(server);
		list.startLoadMore();
		ShopScreens.awaitHeldRequest();
		activity.findViewById(R.id.type_btn).performClick();
		// Sub-type entry 2 under entry 1 matches no shop; after the release, the held page 2 must
		// be dropped and the empty text shown over zero rows.
		ShopScreens.pick(1, 2);
		release.countDown();
		AppDriver.idleFor(1000);
		AppDriver.await(() -> activity.findViewById(R.id.text).getVisibility() == View.VISIBLE);
		assertEquals(0, list.getAdapter().getCount());
	}

	@Test
	public void unreachableServerShowsTheEmptyText() {
		// With no server, the first load fails; after the screen's one-second delay, the list is
		// gone and the empty text is visible.
		server.stop();
		ShopTypeActivity activity = AppDriver.start(new Intent(RuntimeEnvironment.getApplication(), ShopTypeActivity.class)
				.putExtra("title", "美食").putExtra("typeId", "1"));
		TextView text = activity.findViewById(R.id.text);
		AppDriver.idleFor(1000);
		AppDriver.await(() -> text.getVisibility() == View.VISIBLE);

		assertEquals(View.GONE, activity.findViewById(R.id.zListView).getVisibility());
		assertEquals("暂无数据", text.getText().toString());
	}
}
