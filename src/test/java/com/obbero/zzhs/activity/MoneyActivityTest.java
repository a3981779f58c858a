/*
 * Tests the 赚钱 tab, MoneyActivity at tab index 1 of SelectActivity, and the commission-product
 * screen a shop row opens, all against a fresh replacement server. open() launches the tabs,
 * optionally logs a user in, takes the tab, advances 1 s and waits for the list's adapter. Answers
 * arrive on other threads, so the tests always advance time first and then poll, usually for a new
 * adapter object or a row count. Shares are finished through UMSocialService.completeShare and
 * checked in the server's "shares" table.
 */
package com.obbero.zzhs.activity;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.google.gson.JsonObject;
import com.obbero.zzhs.R;
import com.obbero.zzhs.globel.Constants;
import com.obbero.zzhs.server.AppDriver;
import com.obbero.zzhs.server.ZzhsServer;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMSocialService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import zrc.widget.ZrcListView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J28–J31: the 赚钱 tab and a shop's commission products. */
@RunWith(RobolectricTestRunner.class)
public class MoneyActivityTest {
	/**
	 * Replaced in every setUp, so shops, products and shares added by one test stay out of the
	 * others.
	 */
	private ZzhsServer server;

	@Before
	public void setUp() throws Exception {
		server = AppDriver.startServer();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	private static ListView list(android.app.Activity screen) {
		// Both screens show their rows in R.id.zListView.
		return (ListView) screen.findViewById(R.id.zListView);
	}

	/** The tab, once its first page (asked for 1 s after the start) has come. */
	private MoneyActivity open(String phone, String pin) throws Exception {
		SelectActivity tabs = Tabs.launch();
		if (phone != null) {
			// The login comes after the tabs launch but before tab 1 is taken, so the local user
			// is already stored when the tab is fetched.
			MemberTestSupport.loginAs(RuntimeEnvironment.getApplication(), phone, pin);
		}
		MoneyActivity money = Tabs.tab(tabs, 1);
		AppDriver.idleFor(1000);
		// A null adapter means the first page has not arrived yet.
		AppDriver.await(() -> list(money).getAdapter() != null);
		return money;
	}

	private static String names(ListView list) {
		StringBuilder names = new StringBuilder();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// A null convertView builds a fresh row; the row's first text is its name, and the
			// names are joined with commas and no trailing one, for example "老四季火锅,鹿港烧烤".
			View row = list.getAdapter().getView(i, null, list);
			names.append(AppDriver.texts(row).get(0)).append(i + 1 < list.getAdapter().getCount() ? "," : "");
		}
		return names.toString();
	}

	/** Picks left (and right) rows in the open picker and confirms; the list reloads 1 s later. */
	private static void pick(MoneyActivity money, int left, int right) {
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		// The first child of vpTest holds the columns, left list at 0 and right list at 1; its
		// second child is the confirm control.
		ViewGroup columns = (ViewGroup) ((ViewGroup) popup.getContentView().findViewById(R.id.vpTest)).getChildAt(0);
		ListView leftList = (ListView) columns.getChildAt(0);
		leftList.performItemClick(null, left, left);
		// A negative right index skips the right column, as the single-column order picker needs.
		if (right >= 0) {
			((ListView) columns.getChildAt(1)).performItemClick(null, right, right);
		}
		((ViewGroup) popup.getContentView().findViewById(R.id.vpTest)).getChildAt(1).performClick();
		ListView list = list(money);
		// The reload is detected as a new adapter object, so this wait relies on the reload
		// replacing the adapter.
		Object before = list.getAdapter();
		AppDriver.idleFor(1000);
		AppDriver.await(() -> list.getAdapter() != before);
	}

	@Test
	public void commissionShopsByDistrictTypeAndSales() throws Exception {
		MoneyActivity money = open(null, null);
		// the commission shops of the user's city (沈阳市) only
		assertEquals("老四季火锅,鹿港烧烤,如家快捷酒店,星空KTV,丝语美发", names(list(money)));

		money.findViewById(R.id.area_btn).performClick();
		// Left row 1 and right row 1 of the area picker leave only 鹿港烧烤.
		pick(money, 1, 1);
		assertEquals("鹿港烧烤", names(list(money)));

		money.findViewById(R.id.type_btn).performClick();
		// Type row 1, sub-row 0 leaves only 老四季火锅.
		pick(money, 1, 0);
		assertEquals("老四季火锅", names(list(money)));

		money.findViewById(R.id.order_btn).performClick();
		// Order row 1 brings back all five shops, sorted by sales.
		pick(money, 1, -1);
		assertEquals("老四季火锅,丝语美发,鹿港烧烤,如家快捷酒店,星空KTV", names(list(money)));
	}

	@Test
	public void moreShopsPageByPageKeepingTheScrollUntilTheServerHasNoMoreAndPullingDownReloadsTheFirstPage()
			throws Exception {
		// seven more in 沈阳市: twelve in all, two more than a page
		for (int i = 0; i < 7; i++) {
			// A deep copy of shop 1 keeps its city, so each copy (ids 11 to 17) joins the 沈阳市
			// list.
			JsonObject shop = server.store.first("shops", "shopId", "1").deepCopy();
			shop.addProperty("shopId", 11 + i);
			shop.addProperty("shopName", "分店" + i);
			server.store.table("shops").add(shop);
		}
		MoneyActivity money = open(null, null);
		// The first page holds 10 of the 12 shops.
		assertEquals(10, list(money).getAdapter().getCount());
		list(money).setSelection(9);
		AppDriver.idleFor(100);
		// Scrolling to row 9 gives a first visible position above 0, to compare against after the
		// next page.
		int first = list(money).getFirstVisiblePosition();

		((zrc.widget.ZrcListView) list(money)).startLoadMore();
		AppDriver.idleFor(1000);
		AppDriver.await(() -> list(money).getAdapter().getCount() == 12);
		AppDriver.idleFor(100);
		assertTrue(first > 0);
		// An unchanged first visible position shows the 2 new rows were appended without moving
		// the scroll.
		assertEquals(first, list(money).getFirstVisiblePosition());
		((zrc.widget.ZrcListView) list(money)).startLoadMore();
		AppDriver.idleFor(1000);
		// A third load finds no shops beyond the 12 and only shows the toast.
		AppDriver.await(() -> "没有更多商家了".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(12, list(money).getAdapter().getCount());

		Object before = list(money).getAdapter();
		((zrc.widget.ZrcListView) list(money)).refresh();
		AppDriver.idleFor(1000);
		AppDriver.await(() -> list(money).getAdapter() != before);
		// The pull replaces the adapter with page 1 alone, back to 10 rows.
		assertEquals(10, list(money).getAdapter().getCount());
	}

	@Test
	public void aLoadMoreStillOnItsWayWhenTheRowsAreResetIsDropped() throws Exception {
		// seven more in 沈阳市: twelve in all, two more than a page
		List<JsonObject> added = new ArrayList<JsonObject>();
		for (int i = 0; i < 7; i++) {
			JsonObject shop = server.store.first("shops", "shopId", "1").deepCopy();
			shop.addProperty("shopId", 11 + i);
			added.add(shop);
			server.store.table("shops").add(shop);
		}
		MoneyActivity money = open(null, null);
		ZrcListView list = (ZrcListView) list(money);

		// a pull while page 2 is on its way, which then finds no more shops: the pull still asks for page 1
		CountDownLatch release = ShopScreens.holdAnswers(server);
		list.startLoadMore();
		ShopScreens.awaitHeldRequest();
		list.refresh();
		AppDriver.idleFor(1000);
		// Taking away two of the 12 leaves 10, so the held page 2 has nothing to answer with.
		server.store.table("shops").remove(added.get(5));
		server.store.table("shops").remove(added.get(6));
		release.countDown();
		ShopScreens.loaded(list, 0);
		assertEquals(10, list.getAdapter().getCount());

		// a sub-type with no shops picked while page 2 is on its way: that page is not shown under the new filter
		server.store.table("shops").add(added.get(5));
		release = ShopScreens.holdAnswers(server);
		list.startLoadMore();
		ShopScreens.awaitHeldRequest();
		money.findViewById(R.id.type_btn).performClick();
		ShopScreens.pick(1, 2);
		release.countDown();
		AppDriver.idleFor(1000);
		// R.id.text becoming visible is the empty state shown under the new filter.
		AppDriver.await(() -> money.findViewById(R.id.text).getVisibility() == View.VISIBLE);
		assertEquals(0, list.getAdapter().getCount());
	}

	@Test
	public void nonPartnerSharesAShopFromTheHintAndTheShareIsReported() throws Exception {
		MoneyActivity money = open("13800000001", "123456");
		// Row 0 is a child view, so it exists only once the list has laid out its rows.
		View row = list(money).getChildAt(0);

		row.findViewById(R.id.share_btn).performClick();
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.btn_1).performClick();
		// Completing the WeChat share with status 200 is what triggers the report to the server.
		UMSocialService.completeShare(SHARE_MEDIA.WEIXIN, 200);

		// The share link names member 1001 as sharer and shop 1.
		assertEquals(server.getBaseUrl() + "shop.html?shareUserId=1001&shopId=1", Constants.DEFUAL_SHAREURL);
		// The report arrives asynchronously, so the test polls the shares table.
		AppDriver.await(() -> !server.store.where("shares", "memberId", "1001").isEmpty());
		assertEquals("微信好友分享", server.store.where("shares", "memberId", "1001").get(0).get("shareSouse").getAsString());
	}

	@Test
	public void shopRowOpensItsCommissionProducksAndAPartnerSharesOne() throws Exception {
		// 13800000002 is the partner; no hint popup is clicked before that member's share.
		MoneyProduckActivity producks = openProducks(open("13800000002", "654321"));
		assertEquals("双人火锅套餐", names(list(producks)).split(",")[0]);

		list(producks).getChildAt(0).findViewById(R.id.share_btn).performClick();
		UMSocialService.completeShare(SHARE_MEDIA.QQ, 200);

		// The test expects three share rows for member 1002 and reads the last one as the new
		// share.
		AppDriver.await(() -> server.store.where("shares", "memberId", "1002").size() == 3);
		JsonObject share = server.store.where("shares", "memberId", "1002").get(2);
		// JsonElement.toString writes the numeric produckId without quotes, so the line reads "1
		// 腾讯QQ分享".
		assertEquals("1 腾讯QQ分享", share.get("produckId") + " " + share.get("shareSouse").getAsString());
	}

	/** J30: a further page joins the same list; pulling down reloads page 1 in its place, with the server's changes. */
	@Test
	public void produckPagesJoinTheListAndPullDownReloadsPageOne() throws Exception {
		// Ten copies of product 2 (ids 101 to 110) give the shop 12 products: one page of 10 plus
		// 2.
		for (int i = 0; i < 10; i++) {
			JsonObject produck = server.store.first("producks", "produckId", "2").deepCopy();
			produck.addProperty("produckId", 101 + i);
			server.store.table("producks").add(produck);
		}
		MoneyProduckActivity producks = openProducks(open(null, null));
		ZrcListView list = (ZrcListView) list(producks);
		Object adapter = list.getAdapter();
		assertEquals(10, list.getAdapter().getCount());

		list.startLoadMore();
		AppDriver.idleFor(1000);
		AppDriver.await(() -> list.getAdapter().getCount() == 12);
		// The very same adapter object shows that page 2 was added to the rows, not swapped in.
		assertTrue(adapter == list.getAdapter());

		// The rename is made on the server, so only a fresh page 1 can show it.
		server.store.first("producks", "produckId", "1").addProperty("produckName", "双人火锅特惠套餐");
		list.refresh();
		AppDriver.idleFor(1000);
		AppDriver.await(() -> list.getAdapter().getCount() == 10);
		assertEquals("双人火锅特惠套餐", names(list).split(",")[0]);
	}

	/** A shop row of the tab opens the shop's commission products; answers them once the first page (asked for 1 s after the start) has come. */
	private static MoneyProduckActivity openProducks(MoneyActivity money) {
		// The click target is the row's item_layout_click view; its intent is then started by
		// AppDriver.
		list(money).getChildAt(0).findViewById(R.id.item_layout_click).performClick();
		MoneyProduckActivity producks = AppDriver.start(AppDriver.nextStarted(money));
		AppDriver.idleFor(1000);
		AppDriver.await(() -> list(producks).getAdapter() != null);
		return producks;
	}

	@Test
	public void helpButtonOpensTheEarningGuideFromTheServer() throws Exception {
		MoneyActivity money = open(null, null);
		// The title bar's first child holds its buttons; the help button is the ImageButton
		// without an id.
		ViewGroup title = (ViewGroup) ((ViewGroup) money.findViewById(R.id.title_bar)).getChildAt(0);
		for (int i = 0; i < title.getChildCount(); i++) {
			// Every ImageButton without an id is clicked, so a second such button would also be
			// pressed.
			if (title.getChildAt(i) instanceof ImageButton && title.getChildAt(i).getId() == View.NO_ID) {
				title.getChildAt(i).performClick();
			}
		}

		Intent web = AppDriver.nextStarted(money);
		assertEquals("赚钱指南", web.getStringExtra("title"));
		// The guide URL is the server's base URL plus "partnerIntroduction.html", passed under
		// "KEY_URL".
		assertEquals(server.getBaseUrl() + "partnerIntroduction.html", web.getStringExtra("KEY_URL"));
		// Fetches the page from the server to prove it exists; try-with-resources closes the
		// stream.
		try (InputStream page = new URL(web.getStringExtra("KEY_URL")).openStream()) {
			assertTrue(new String(page.readAllBytes(), StandardCharsets.UTF_8).contains("<h1>赚钱指南</h1>"));
		}
	}
}
