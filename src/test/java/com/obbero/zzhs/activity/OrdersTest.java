/*
 * Covers the two order tabs of SollMainActivity: paging with the "更多" footer, pull-to-reload, a
 * failed network, confirming shipment from a row, and the order details screen. Each test starts a
 * ZzhsServer, points "zzhs.server" at it and logs member 1002 in before the activity is built. The
 * tabs' lists are found through their fragment tags, pulls are faked with touch events on the
 * PullDownView, and rows are built straight from the adapter. The await and rowText helpers are
 * shared with MyListsTest.
 */
package com.obbero.zzhs.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.obbero.zzhs.R;
import com.obbero.zzhs.server.ZzhsServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

/** J36–J38: my orders in two tabs, confirming shipment from the list, an order's details. */
@RunWith(RobolectricTestRunner.class)
public class OrdersTest {

	private ZzhsServer server;

	@Before
	public void setUp() throws Exception {
		server = ZzhsServer.start(0);
		System.setProperty("zzhs.server", server.getBaseUrl());
		// member 1002 logged in, as LoginActivity leaves it
		MemberTestSupport.loginAs(RuntimeEnvironment.getApplication(), "13800000002", "654321");
	}

	@After
	public void tearDown() {
		server.stop();
		System.clearProperty("zzhs.server");
	}

	@Test
	public void ordersShowInTwoTabsAPullReloadsAndMoreFetchesPagesUntilNoneAreLeft() {
		// Orders 100 to 109 with flag "1" all go to the sold tab.
		for (int i = 0; i < 10; i++) {
			addOrder(100 + i, "1", "2");
		}
		SollMainActivity activity = Robolectric.buildActivity(SollMainActivity.class).setup().get();
		ListView bought = list(activity, 0);
		ListView sold = list(activity, 1);
		// The bought tab has one order from the server's data; the sold tab shows a first page of
		// 10 of the 13 sold orders.
		await(() -> bought.getAdapter().getCount() == 1 && sold.getAdapter().getCount() == 10);
		assertEquals("京酱肉丝套餐", rowText(bought, 0, R.id.message_info));
		assertEquals("消费码:80030003", rowText(bought, 0, R.id.message_code));
		// Newest first: the added order with the highest id, 109, leads.
		assertEquals("加购商品109", rowText(sold, 0, R.id.message_info));

		// the tab starts its list again from page 1
		addOrder(110, "1", "2");
		// Tapping the tab reloads its first page, so order 110 comes in.
		activity.findViewById(R.id.tab_tow).performClick();
		await(() -> "加购商品110".equals(rowText(sold, 0, R.id.message_info)));
		// a pull on the list loads its first page again
		addOrder(111, "1", "2");
		pull((View) sold.getParent());
		await(() -> "加购商品111".equals(rowText(sold, 0, R.id.message_info)));
		// A pull replaces rows rather than appending, so the count stays at one page.
		assertEquals(10, sold.getAdapter().getCount());
		// a pull lost to the network leaves the rows, and "更多" goes on after them
		System.setProperty("zzhs.server", "http://127.0.0.1:1/");
		pull((View) sold.getParent());
		await(() -> "系统繁忙请稍候重试!".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(10, sold.getAdapter().getCount());
		// Cleared so the next await cannot match the toast from the pull.
		ShadowToast.reset();

		// "更多" fetches the next page; a page lost to the network is asked for again
		System.setProperty("zzhs.server", "http://127.0.0.1:1/");
		more(sold).performClick();
		// The footer text returning to "更多" shows the failed fetch has ended.
		await(() -> "系统繁忙请稍候重试!".equals(ShadowToast.getTextOfLatestToast()) && moreIsReady(sold));
		System.setProperty("zzhs.server", server.getBaseUrl());
		more(sold).performClick();
		// 15 sold orders now exist: the second page brings 5 more, so the failed page was asked
		// for again and not skipped.
		await(() -> sold.getAdapter().getCount() == 15 && moreIsReady(sold));
		assertEquals("标准间一晚", rowText(sold, 14, R.id.message_info));

		// past the last page: the server's message and nothing added
		more(sold).performClick();
		await(() -> "没有更多数据了".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(15, sold.getAdapter().getCount());
	}

	@Test
	public void confirmingShipmentChangesTheOrderAndTheListShowsIt() {
		SollMainActivity activity = Robolectric.buildActivity(SollMainActivity.class).setup().get();
		ListView sold = list(activity, 1);
		await(() -> sold.getAdapter().getCount() == 3);
		// orders 6, 5, 4 newest first: order 5 waits for shipment (status "3")
		View row = row(sold, 1);
		row.findViewById(R.id.share_btn).performClick();
		await(() -> "已确认发货".equals(ShadowToast.getTextOfLatestToast()));
		// The server's order moves from status "3" to "4".
		assertEquals("4", server.store.first("orders", "ordersId", "5").get("status").getAsString());
		View shown = row(sold, 1);
		// Compared by constant state, because each getDrawable call returns a new Drawable while
		// drawables from the same resource share one state.
		assertEquals(activity.getResources().getDrawable(R.drawable.list_icon_005).getConstantState(),
				shown.findViewById(R.id.share_btn).getBackground().getConstantState());

		// the rows shown are still the tab's list: a pull brings a new order in
		addOrder(100, "1", "2");
		pull((View) sold.getParent());
		// Three server orders plus order 100 make 4 rows.
		await(() -> sold.getAdapter().getCount() == 4);
		assertEquals("加购商品100", rowText(sold, 0, R.id.message_info));
	}

	@Test
	public void anOrdersDetailsShowItsNumberTimeAddressAndProducts() {
		SollMainActivity activity = Robolectric.buildActivity(SollMainActivity.class).setup().get();
		ListView sold = list(activity, 1);
		await(() -> sold.getAdapter().getCount() == 3);
		// Row 2 is the oldest of the three, order 4.
		row(sold, 2).findViewById(R.id.shop_item_layout).performClick();
		Intent[] next = new Intent[1];
		// The array lets the lambda store the intent it finds, since a lambda may only use
		// effectively final locals.
		await(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
		assertEquals(OrderProduckInfoActivity_.class.getName(), next[0].getComponent().getClassName());

		// The details screen is built from the very intent the list started.
		OrderProduckInfoActivity_ info = Robolectric.buildActivity(OrderProduckInfoActivity_.class, next[0]).setup().get();
		assertEquals("NK20261205090000", ((TextView) info.findViewById(R.id.order_number)).getText().toString());
		assertEquals("2026-12-05 09:00:00", ((TextView) info.findViewById(R.id.order_time)).getText().toString());
		assertEquals("沈阳市和平区中华路4号", ((TextView) info.findViewById(R.id.order_address)).getText().toString());
		ListView products = info.findViewById(R.id.lv_system_message);
		assertEquals("标准间一晚:标准", rowText(products, 0, R.id.message_info));
		assertEquals("￥ 199.0", rowText(products, 0, R.id.message_money));
	}

	/** An order of member 1002 in the list of the flag. */
	private void addOrder(int id, String flag, String status) {
		// Fields the screens read are kept empty or fixed; only the id, flag, status and name
		// vary.
		JsonObject order = new Gson().fromJson("{\"memberId\":1002,\"ordersNum\":\"NK" + id + "\",\"time\":\"2026-12-07 10:00:00\","
				+ "\"takeGoodsAddress\":\"沈阳市\",\"consumeCode\":\"\",\"proPic\":\"\",\"proMoney\":\"1.0\",\"ordersProduct\":[]}",
				JsonObject.class);
		order.addProperty("ordersId", id);
		// The flag decides which tab lists the order; flag "1" goes to the sold tab.
		order.addProperty("flag", flag);
		order.addProperty("status", status);
		order.addProperty("proName", "加购商品" + id);
		server.store.table("orders").add(order);
	}

	/** The order list of the tab at the position. */
	private static ListView list(SollMainActivity activity, int position) {
		// Idling first lets the ViewPager attach its fragments, so the tag lookup finds them.
		shadowOf(Looper.getMainLooper()).idle();
		// The tag follows the "android:switcher:<pager id>:<position>" form of
		// FragmentPagerAdapter.
		Fragment tab = activity.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.id_viewpager + ":" + position);
		return ((com.obbero.zzhs.view.PullDownView) tab.getView().findViewById(R.id.pull_down_view)).getListView();
	}

	/** The PullDownView's "更多" footer. */
	private static View more(ListView list) {
		ViewGroup pullDown = (ViewGroup) list.getParent();
		// The footer is the PullDownView's last child, after the list.
		return pullDown.getChildAt(pullDown.getChildCount() - 1);
	}

	/** The footer shows "更多" again once a fetch of more is over. */
	private static boolean moreIsReady(ListView list) {
		return "更多".equals(((TextView) more(list)).getText().toString());
	}

	private static void pull(View pullDown) {
		// Down at y = 10, then moves to 60 and 400, then up: a 390-pixel drag downward.
		pullDown.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 10, 0));
		pullDown.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 100, 60, 0));
		pullDown.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_MOVE, 100, 400, 0));
		pullDown.dispatchTouchEvent(MotionEvent.obtain(0, 30, MotionEvent.ACTION_UP, 100, 400, 0));
	}

	private static View row(ListView list, int position) {
		// A null convertView makes the adapter build a new row, so the text shown is current even
		// when the row is not laid out.
		return list.getAdapter().getView(position, null, list);
	}

	static String rowText(ListView list, int position, int id) {
		return ((TextView) row(list, position).findViewById(id)).getText().toString();
	}

	/** Runs the main looper until the app's worker threads have brought the condition about. */
	static void await(BooleanSupplier condition) {
		// Ten seconds of polling in all; the assert below fails with "timed out" after that.
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			// Runs the callbacks the worker threads posted to the main looper before the condition
			// is checked.
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			assertTrue("timed out", System.currentTimeMillis() < end);
			// Gives the worker threads a turn between polls.
			Thread.yield();
		}
	}
}
