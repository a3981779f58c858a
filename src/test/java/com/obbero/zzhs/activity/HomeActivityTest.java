package com.obbero.zzhs.activity;

import android.app.Instrumentation;
import android.content.Intent;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.ViewFlipper;


import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.obbero.zzhs.R;
import com.obbero.zzhs.api.model.LocationMap;
import com.obbero.zzhs.api.model.Produck;
import com.obbero.zzhs.datacontrol.ShopDataControl;
import com.obbero.zzhs.server.AppDriver;
import com.obbero.zzhs.server.ZzhsServer;
import com.obbero.zzhs.utils.SharedPreferencesUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J05–J13: the home tab. */
@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {
	private ZzhsServer server;
	private SelectActivity tabs;
	private HomeActivity home;

	@Before
	public void setUp() throws Exception {
		server = AppDriver.startServer();
		tabs = Tabs.launch();
		home = Tabs.tab(tabs, 0);
		AppDriver.await(() -> list(R.id.active_listv).getAdapter() != null);
	}

	@After
	public void tearDown() {
		server.stop();
	}

	private ListView list(int id) {
		return (ListView) home.findViewById(id);
	}

	@Test
	public void adsDownloadIntoCarouselAndTapOpensAdPage() {
		ViewFlipper ads = (ViewFlipper) home.findViewById(R.id.service_ad_flipper);
		AppDriver.await(() -> ads.getChildCount() == 2);

		Tabs.tap(ads.getCurrentView());

		Intent web = AppDriver.nextStarted(home);
		assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
		// the covers download side by side, so either ad may come first
		assertTrue(Arrays.asList(server.getBaseUrl() + "ad1.html 新店开业 全场八折", server.getBaseUrl()
				+ "ad2.html 分享商家 赚取佣金").contains(web.getStringExtra("KEY_URL") + " " + web.getStringExtra("title")));
	}

	/** J05: a swipe to the left on a three-ad carousel shows the next ad and lights the next dot. */
	@Test
	public void adSwipeMovesTheDotsWithTheAd() {
		server.store.first("ads", "adId", "3").addProperty("flag", "0");
		home = Tabs.tab(Tabs.launch(), 0);
		ViewFlipper ads = (ViewFlipper) home.findViewById(R.id.service_ad_flipper);
		AppDriver.await(() -> ads.getChildCount() == 3);

		AppDriver.flingLeft(ads);
		assertEquals(1, ads.getDisplayedChild());
		ViewGroup dots = (ViewGroup) home.findViewById(R.id.ads_swicth_dots);
		assertEquals(R.drawable.point_select,
				shadowOf(((ImageView) dots.getChildAt(1)).getDrawable()).getCreatedFromResId());
	}

	@Test
	public void tabsAreHomeFirstThenEarnMoneyAndMe() {
		assertEquals(0, tabs.getTabHost().getCurrentTab());
		assertTrue(Tabs.tab(tabs, 1) instanceof MoneyActivity);
		assertTrue(Tabs.tab(tabs, 2) instanceof AboutMeMainActivity);
		assertTrue(Tabs.tab(tabs, 0) instanceof HomeActivity);
	}

	@Test
	public void hotProducksOpenTheProduckAndMoreOpensAllProducks() {
		ListView hot = list(R.id.listv);
		AppDriver.await(() -> hot.getAdapter() != null);
		assertEquals("单人午市套餐", AppDriver.texts(hot.getChildAt(0)).get(0));

		hot.performItemClick(hot.getChildAt(0), 0, 0);
		Intent produck = AppDriver.nextStarted(home);
		assertEquals(ProduckInfoActivity_.class.getName(), produck.getComponent().getClassName());
		assertEquals("单人午市套餐", ((Produck) produck.getSerializableExtra("produck")).getProduckName());

		hot.getChildAt(hot.getChildCount() - 1).findViewById(R.id.bt_load).performClick();
		assertEquals(AllShopActivity.class.getName(), AppDriver.nextStarted(home).getComponent().getClassName());
	}

	@Test
	public void menuButtonShowsTheCityShopsByDistrictNearestFirst() {
		home.findViewById(4050).performClick();

		Intent map = AppDriver.nextStarted(home);
		assertEquals(ActivityOverlay.class.getName(), map.getComponent().getClassName());
		List<LocationMap> areas = (List<LocationMap>) map.getSerializableExtra("list");
		assertEquals(5, areas.size());
		assertEquals("老四季火锅", areas.get(0).getShops().get(0).getShopName());
		ActivityOverlay overlay = AppDriver.start(map);
		// no location: the home page sends its fallback position
		assertEquals("我的位置: 41.765167, 123.431854", ((TextView) overlay.findViewById(R.id.my_location)).getText()
				.toString());
		ListView shops = (ListView) overlay.findViewById(R.id.shop_list);
		assertEquals(5, shops.getAdapter().getCount());
		assertEquals("老四季火锅\n41.7968, 123.4291", shops.getAdapter().getItem(0));
	}

	@Test
	public void categoryIconOpensItsShops() {
		ViewGroup line1 = (ViewGroup) ((ViewFlipper) home.findViewById(R.id.service_view_flipper)).getChildAt(0)
				.findViewById(R.id.line1);

		Tabs.tap(line1.getChildAt(1));

		Intent shops = AppDriver.nextStarted(home);
		assertEquals(ShopTypeActivity.class.getName(), shops.getComponent().getClassName());
		assertEquals("酒店", shops.getStringExtra("title"));
		assertEquals("2", shops.getStringExtra("typeId"));
	}

	@Test
	public void activitiesOfTheCityOpenTheirPageOnlyWhenLoggedIn() throws Exception {
		ListView actives = list(R.id.active_listv);
		assertEquals("[沈阳美食节, 周末KTV半价]", AppDriver.texts(actives).toString());

		actives.performItemClick(actives.getChildAt(0), 0, 0);
		assertEquals(LoginActivity.class.getName(), AppDriver.nextStarted(home).getComponent().getClassName());
		assertEquals("请先登录", ShadowToast.getTextOfLatestToast());

		MemberTestSupport.loginAs(RuntimeEnvironment.getApplication(), "13800000001", "123456");
		home = AppDriver.start(new Intent(home, HomeActivity.class));
		AppDriver.await(() -> list(R.id.active_listv).getAdapter() != null);
		list(R.id.active_listv).performItemClick(list(R.id.active_listv).getChildAt(1), 1, 1);
		Intent web = AppDriver.nextStarted(home);
		assertEquals(server.getBaseUrl() + "active2.html?memberId=1001", web.getStringExtra("KEY_URL"));
		assertEquals("周末KTV半价", web.getStringExtra("title"));
	}

	@Test
	public void shopSyncStoresShopsForSearchAndLaterOnlyChangedOnes() {
		ShopDataControl shops = new ShopDataControl(home);
		AppDriver.await(() -> SharedPreferencesUtil.isContains(home, "SHOP_TIME"));
		assertEquals(7, shops.getShops().size());
		assertEquals("老四季火锅", shops.getShop("火锅").get(0).getShopName());
		assertEquals("2026-12-01 10:00:00", SharedPreferencesUtil.getFromFile(home, "SHOP_TIME"));

		JsonObject changed = server.store.first("shops", "shopId", "2");
		changed.addProperty("shopName", "鹿港烧烤二店");
		changed.addProperty("updateTime", "2026-12-10 09:00:00");
		home = AppDriver.start(new Intent(home, HomeActivity.class));
		AppDriver.await(() -> "2026-12-10 09:00:00".equals(SharedPreferencesUtil.getFromFile(home, "SHOP_TIME")));

		assertEquals(7, shops.getShops().size());
		assertEquals("鹿港烧烤二店", shops.getShop("烧烤").get(0).getShopName());
	}

	@Test
	public void pullToRefreshFetchesActivitiesAgain() {
		JsonObject added = new JsonObject();
		added.addProperty("cityId", "2101");
		added.addProperty("context", "冬季滑雪节");
		added.addProperty("img", "");
		added.addProperty("page", "active4.html");
		server.store.table("activities").add(added);

		pullDown();

		AppDriver.await(() -> list(R.id.active_listv).getAdapter().getCount() == 3);
		assertEquals("冬季滑雪节", AppDriver.texts(list(R.id.active_listv)).get(2));
	}

	@Test
	public void aPullWhileTheServerIsDownEndsWithTheErrorTexts() {
		AppDriver.await(() -> list(R.id.listv).getAdapter() != null);
		server.stop();

		pullDown();

		View likeError = home.findViewById(R.id.like_error);
		View activeMessage = home.findViewById(R.id.active_message);
		AppDriver.await(() -> likeError.getVisibility() == View.VISIBLE && activeMessage.getVisibility() == View.VISIBLE);
		assertEquals("暂无数据", ((TextView) likeError).getText().toString());
		assertFalse(((PullToRefreshScrollView) home.findViewById(R.id.pull_refresh_scrollview)).isRefreshing());
	}

	/** A finger drawn down the page from its top. */
	private void pullDown() {
		View pull = home.findViewById(R.id.pull_refresh_scrollview);
		long down = SystemClock.uptimeMillis();
		for (int y = 20, action = MotionEvent.ACTION_DOWN; y <= 620; y += 100, action = MotionEvent.ACTION_MOVE) {
			pull.dispatchTouchEvent(MotionEvent.obtain(down, down + y, action, 100, y, 0));
		}
		pull.dispatchTouchEvent(MotionEvent.obtain(down, down + 700, MotionEvent.ACTION_UP, 100, 620, 0));
	}

	@Test
	public void regionPopupSetsTheDistrictAndChangeCityPicksAnother() {
		TextView city = (TextView) home.findViewById(R.id.service_title_bar).findViewWithTag("city_title");
		city.performClick();
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		GridView regions = (GridView) popup.getContentView().findViewById(R.id.gv);
		assertEquals(5, regions.getAdapter().getCount());

		regions.getAdapter().getView(1, null, regions).findViewById(R.id.button).performClick();
		assertEquals("沈阳市-沈河区", city.getText().toString());

		city.performClick();
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.am_add_text_layout).performClick();
		CitySelectActivity select = AppDriver.start(AppDriver.nextStarted(home));
		ListView citys = (ListView) select.findViewById(R.id.city_list);
		// the whole country's cities: scroll to 大连市 first
		int dalian = ((ArrayAdapter<String>) citys.getAdapter()).getPosition("大连市");
		citys.setSelection(dalian);
		AppDriver.idleFor(0);
		citys.performItemClick(citys.getChildAt(dalian - citys.getFirstVisiblePosition()), dalian, dalian);
		assertTrue(select.isFinishing());

		Instrumentation instrumentation = new Instrumentation();
		instrumentation.callActivityOnPause(home);
		instrumentation.callActivityOnStop(home);
		instrumentation.callActivityOnRestart(home);
		instrumentation.callActivityOnStart(home);
		assertEquals("大连市", city.getText().toString());
		AppDriver.await(() -> AppDriver.texts(list(R.id.active_listv)).contains("大连海鲜季"));
	}

	@Test
	public void backTwiceLeavesForTheLauncherAndSearchBoxOpensSearch() {
		home.findViewById(R.id.sreach_edit).performClick();
		assertEquals(SreachActivity.class.getName(), AppDriver.nextStarted(home).getComponent().getClassName());

		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		home.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertEquals(null, shadowOf(home).getNextStartedActivity());
		home.onKeyDown(KeyEvent.KEYCODE_BACK, back);

		Intent leave = shadowOf(home).getNextStartedActivity();
		assertEquals(Intent.ACTION_MAIN, leave.getAction());
		assertTrue(leave.hasCategory(Intent.CATEGORY_HOME));
		assertTrue(!home.isFinishing());
	}
}
