/*
 * Drives a product from its detail screen through the map, sharing, the order form, the address
 * choice and payment, against a server started for each test whose store the asserts read back.
 * setUp starts the server, logs the member in and saves a location on the local user; tearDown
 * stops the server. The helpers build the product intent from the server's own shop listing, open
 * the order form from the detail screen, answer the address picker with a newly stored address,
 * and read rows, texts and store records. Each flow keeps one order: openProduck, then openCar,
 * then chooseAddress, and only then the submit button.
 */
package com.obbero.zzhs.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.obbero.zzhs.R;
import com.obbero.zzhs.api.DefaultHttpApiClient;
import com.obbero.zzhs.api.model.Address;
import com.obbero.zzhs.api.model.Produck;
import com.obbero.zzhs.api.model.ProduckOrder;
import com.obbero.zzhs.api.request.ShopProduckRequest;
import com.obbero.zzhs.data.User;
import com.obbero.zzhs.datacontrol.UserDataControl;
import com.obbero.zzhs.server.AppDriver;
import com.obbero.zzhs.server.ZzhsServer;
import com.obbero.zzhs.wxapi.WXPayEntryActivity;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMSocialService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** J20-J27: a product's page, the map, sharing, ordering and paying, through the app's screens and the server. */
@RunWith(RobolectricTestRunner.class)
public class ProduckOrderTest {

	private ZzhsServer server;
	private User user;

	@Before
	public void setUp() throws Exception {
		server = AppDriver.startServer();
		// The logged-in member; later tests change its partner flag and save it again to switch
		// how sharing behaves.
		user = MemberTestSupport.loginAs(RuntimeEnvironment.getApplication(), "13800000001", "123456");
		// The location is saved back through UserDataControl so screens that load the current user
		// from storage see it; the map test asserts exactly these numbers.
		user.setLet("41.8");
		user.setLon("123.43");
		new UserDataControl(RuntimeEnvironment.getApplication()).updateUser(user);
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/** J20-J22: details shown, the view counted, the dial intent, the shop on the map screen (once, on return too). */
	@Test
	public void viewProduckCallAndMap() throws Exception {
		ActivityController<ProduckInfoActivity_> page = Robolectric.buildActivity(ProduckInfoActivity_.class,
				produckIntent(1)).setup();
		ProduckInfoActivity_ info = page.get();
		assertEquals("￥168.0", text(info, R.id.produck_money));
		assertEquals("售出120", text(info, R.id.produck_count));
		assertEquals("和平区南京南街1号", text(info, R.id.shop_address));
		assertEquals("双人火锅套餐，到店出示消费码即可使用", text(info, R.id.notice_text));
		assertEquals(server.getBaseUrl() + "produck.html", shadowOf((WebView) info.findViewById(R.id.web_view))
				.getLastLoadedUrl());
		// The view count is raised in the background, so the test polls the stored looks value
		// until this first visit has made it 1.
		AppDriver.await(() -> looks(1) == 1);

		info.findViewById(R.id.call_me).performClick();
		Intent dial = shadowOf(info).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:02423000001", dial.getDataString());

		info.findViewById(R.id.look_map).performClick();
		ActivityOverlay map = AppDriver.start(shadowOf(info).getNextStartedActivity());
		assertEquals("我的位置: 41.8, 123.43", text(map, R.id.my_location));
		ListView shops = map.findViewById(R.id.shop_list);
		// Each adapter item joins the product name and the shop's coordinates with a newline.
		assertEquals("双人火锅套餐\n41.7968, 123.4291", shops.getAdapter().getItem(0));
		// Walking the controller through pause, stop, restart and resume acts as a return to the
		// page: the count must then reach 2, and a second map screen must still list the shop
		// once, not twice.
		page.pause().stop().restart().resume();
		AppDriver.await(() -> looks(1) == 2);
		info.findViewById(R.id.look_map).performClick();
		map = AppDriver.start(shadowOf(info).getNextStartedActivity());
		assertEquals(1, ((ListView) map.findViewById(R.id.shop_list)).getAdapter().getCount());
	}

	/** J20: a swipe to the left on a three-image banner shows the second image and lights the second dot. */
	@Test
	public void bannerSwipeMovesTheDotsWithTheImage() throws Exception {
		// Three comma-separated image URLs give the banner three pages; the property is set before
		// openProduck because the product is taken from the server's listing when the page opens.
		server.store.first("producks", "produckId", "1").addProperty("images",
				server.getBaseUrl() + "ad1.png," + server.getBaseUrl() + "ad2.png," + server.getBaseUrl() + "ad3.png");
		ProduckInfoActivity_ info = openProduck(1);
		ViewFlipper banner = info.findViewById(R.id.service_ad_flipper);
		ViewGroup dots = info.findViewById(R.id.ads_swicth_dots);
		// One left fling moves the flipper from child 0 to child 1, and the second dot must switch
		// to the on drawable at the same time.
		AppDriver.flingLeft(banner);
		assertEquals(1, banner.getDisplayedChild());
		assertEquals(R.drawable.switch_dot_on,
				shadowOf(((ImageView) dots.getChildAt(1)).getDrawable()).getCreatedFromResId());
	}

	/** J23: a non-partner gets the hint popup (apply, or share and report); a partner gets the share panel at once. */
	@Test
	public void shareHintThenReport() throws Exception {
		ProduckInfoActivity_ info = openProduck(1);
		// First press for a non-partner: btn_2 in the hint popup opens the partner application
		// screen.
		settingButton(info).performClick();
		PopupWindow hint = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		hint.getContentView().findViewById(R.id.btn_2).performClick();
		assertEquals(ApplyPartnerActivity_.class.getName(),
				shadowOf(info).getNextStartedActivity().getComponent().getClassName());

		settingButton(info).performClick();
		// Second press: btn_1 starts sharing, and completeShare reports a finished share with code
		// 200; the test then waits until a share record for product 1 appears in the store.
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.btn_1).performClick();
		UMSocialService.completeShare(SHARE_MEDIA.WEIXIN, 200);
		AppDriver.await(() -> !server.store.where("shares", "produckId", "1").isEmpty());
		assertEquals("微信好友分享", server.store.first("shares", "produckId", "1").get("shareSouse").getAsString());

		// Once the member is a partner and saved, a newly opened product page skips the popup: the
		// latest popup must still be the one from before, and a share panel must have been opened.
		user.setIsPartner(1);
		new UserDataControl(info).updateUser(user);
		ProduckInfoActivity_ partner = openProduck(2);
		PopupWindow before = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		settingButton(partner).performClick();
		assertTrue(before == shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
		assertNotNull(UMSocialService.getLastOpened());
	}

	/** J24, J26, J27: two units within stock, online pay, an address; the server's order opens the pay screen, unpaid. */
	@Test
	public void orderThenPayUnpaid() throws Exception {
		// On product 1's first spec row, two presses of add give a quantity of 2 and a total of 2
		// × 168.0 = 336.0.
		ProduckCarActivity_ car = openCar(openProduck(1));
		View row = row(car, 0);
		row.findViewById(R.id.add).performClick();
		row.findViewById(R.id.add).performClick();
		assertEquals("2", ((TextView) row.findViewById(R.id.input_number)).getText().toString());
		assertEquals("￥336.0", text(car, R.id.rightimg4));
		// check_tow chooses the payment option; after that the form still needs an address before
		// it submits.
		car.findViewById(R.id.check_tow).performClick();
		chooseAddress(car);
		car.findViewById(R.id.button).performClick();

		// Submitting creates the order on the server and starts the pay screen with that order as
		// the extra order.
		Intent payIntent = AppDriver.nextStarted(car);
		ProduckOrder order = (ProduckOrder) payIntent.getSerializableExtra("order");
		JsonObject stored = server.store.first("orders", "ordersId", order.getOrdersId());
		// The stored order must have status 1, flag 0, the total 336.0 and the logged-in member's
		// id 1001.
		assertEquals("1", stored.get("status").getAsString());
		assertEquals("0", stored.get("flag").getAsString());
		assertEquals("336.0", stored.get("proMoney").getAsString());
		assertEquals(1001, stored.get("memberId").getAsInt());
		// The first spec's stock must read 48 once the two units have been ordered.
		assertEquals(48, spec(1, 0).get("goodsProductStoreNums").getAsInt());

		ProduckPayActivity_ pay = AppDriver.start(payIntent);
		assertEquals("订单编号: " + order.getOrdersNum(), text(pay, R.id.orders_num));
		assertEquals("￥336.0", text(pay, R.id.total_money));
		pay.findViewById(R.id.pay_button).performClick();
		// Without a paid result, the result screen shows the unpaid text and finishes at once,
		// while the pay screen stays open.
		WXPayEntryActivity result = AppDriver.start(shadowOf(pay).getNextStartedActivity());
		assertEquals("未支付", text(result, R.id.result_button));
		assertTrue(result.isFinishing());
		assertTrue(!pay.isFinishing());
	}

	/** J27: a paid order (the test's own call) closes the order screens and says so. */
	@Test
	public void paidOrderFinishesOrderScreens() throws Exception {
		ProduckInfoActivity_ info = openProduck(2);
		ProduckCarActivity_ car = openCar(info);
		// Row 1 of product 2 gets one unit, and pay_tow is clicked in place of check_tow.
		row(car, 1).findViewById(R.id.add).performClick();
		car.findViewById(R.id.pay_tow).performClick();
		chooseAddress(car);
		car.findViewById(R.id.button).performClick();
		ProduckPayActivity_ pay = AppDriver.start(AppDriver.nextStarted(car));
		// setPaid(true) has to come before the pay button is pressed so the pay call reports
		// success.
		WXAPIFactory.setPaid(true);
		pay.findViewById(R.id.pay_button).performClick();
		WXPayEntryActivity result = AppDriver.start(shadowOf(pay).getNextStartedActivity());
		// Idling the main looper runs the posted toast and the finish calls before they are
		// asserted.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertTrue(ShadowToast.showedToast("支付成功!"));
		// A paid order finishes the result, pay and product screens together, and the stored
		// member still has no partner flag.
		assertTrue(result.isFinishing() && pay.isFinishing() && info.isFinishing());
		assertEquals(0, new UserDataControl(pay).getCurrentUser().getIsPartner());
	}

	/** The order form refuses missing choices with its messages and keeps each spec within its stock. */
	@Test
	public void missingChoicesAndStock() throws Exception {
		ProduckCarActivity_ car = openCar(openProduck(1));
		// Each submit shows one message, for the first missing choice: payment, then address, then
		// product type, since no row has a quantity yet.
		car.findViewById(R.id.button).performClick();
		assertEquals("请选择付款方式!", text(car, R.id.message));
		car.findViewById(R.id.check_tow).performClick();
		car.findViewById(R.id.button).performClick();
		assertEquals("请选收货地址!", text(car, R.id.message));
		chooseAddress(car);
		car.findViewById(R.id.button).performClick();
		assertEquals("请选选择商品类型!", text(car, R.id.message));

		View luxury = row(car, 1);
		// Six presses on row 1 stop at 5, with a low-stock toast; the total of 990.0 is 5 units at
		// that row's price of 198.0.
		for (int i = 0; i < 6; i++) {
			luxury.findViewById(R.id.add).performClick();
		}
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertEquals("5", ((TextView) luxury.findViewById(R.id.input_number)).getText().toString());
		assertTrue(ShadowToast.showedToast("库存不足!"));
		assertEquals("￥990.0", text(car, R.id.rightimg4));
	}

	private ProduckInfoActivity_ openProduck(int produckId) throws Exception {
		return AppDriver.start(produckIntent(produckId));
	}

	/** As a shop's product list opens a product: the product of the server's answer as extra "produck". */
	private Intent produckIntent(int produckId) throws Exception {
		ShopProduckRequest request = new ShopProduckRequest();
		request.setShopUserId("1");
		request.setPageNum("1");
		request.setPageCount("10");
		// Asks the server for page 1 of shop 1's products, ten per page, and returns the first one
		// with the id; if the product is not on that page, the test fails with an AssertionError.
		for (Produck produck : DefaultHttpApiClient.getDefaulHttpApiClient().executeNew(request).getProduck()) {
			if (produck.getProduckId() == produckId) {
				return new Intent(RuntimeEnvironment.getApplication(), ProduckInfoActivity_.class).putExtra("produck",
						produck);
			}
		}
		throw new AssertionError("shop 1 has no product " + produckId);
	}

	private ProduckCarActivity_ openCar(ProduckInfoActivity_ info) {
		// produck_buy starts the order form, and the started intent is then launched as a real
		// activity.
		info.findViewById(R.id.produck_buy).performClick();
		return AppDriver.start(shadowOf(info).getNextStartedActivity());
	}

	/** The address picker (J25) answers with one of the member's addresses. */
	private void chooseAddress(ProduckCarActivity_ car) {
		car.findViewById(R.id.user_address).performClick();
		Intent pick = shadowOf(car).getNextStartedActivity();
		assertEquals(ProduckAddressActivity.class.getName(), pick.getComponent().getClassName());
		// The address is stored for member 1001 first, so the Address sent back is parsed from the
		// store's own JSON with Gson.
		String addressId = addAddress();
		Address address = new Gson().fromJson(server.store.first("addresses", "addressId", addressId), Address.class);
		// The form gets code 200 with the address in the extra address, just as the picker
		// answers; after idling, it shows the street text.
		shadowOf(car).receiveResult(pick, 200, new Intent().putExtra("address", address));
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertEquals("和平区南京南街1号", text(car, R.id.tv_msg));
	}

	private String addAddress() {
		// nextId supplies the store's next addressId, kept as a string to match the string lookups
		// that first() is given.
		String addressId = "" + server.store.nextId("addresses", "addressId");
		JsonObject address = new JsonObject();
		address.addProperty("addressId", addressId);
		address.addProperty("memberId", 1001);
		address.addProperty("area", "辽宁省沈阳市和平区");
		address.addProperty("address", "和平区南京南街1号");
		address.addProperty("collName", "张三");
		address.addProperty("collPhone", "13800000001");
		server.store.table("addresses").add(address);
		return addressId;
	}

	private static View row(Activity activity, int position) {
		// The main looper is idled first so the list has laid out its rows; getChildAt counts the
		// children on screen, so position picks a visible row, not an adapter index.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		return ((ListView) activity.findViewById(R.id.lv_list)).getChildAt(position);
	}

	/** The title bar's share (setting) button: the image button on its right. */
	private static View settingButton(Activity activity) {
		return find((ViewGroup) activity.findViewById(R.id.title_bar_produck));
	}

	/**
	 * Depth-first search for the first ImageButton whose RelativeLayout params set
	 * ALIGN_PARENT_RIGHT; it returns null when no descendant matches.
	 */
	private static View find(ViewGroup group) {
		for (int i = 0; i < group.getChildCount(); i++) {
			View child = group.getChildAt(i);
			if (child instanceof ImageButton && child.getLayoutParams() instanceof RelativeLayout.LayoutParams
					&& ((RelativeLayout.LayoutParams) child.getLayoutParams())
							.getRule(RelativeLayout.ALIGN_PARENT_RIGHT) != 0) {
				return child;
			}
			if (child instanceof ViewGroup && find((ViewGroup) child) != null) {
				return find((ViewGroup) child);
			}
		}
		return null;
	}

	private int looks(int produckId) {
		// The read holds the store's monitor, the same lock ShopScreens.holdAnswers takes, so it
		// is not interleaved with another holder of that lock.
		synchronized (server.store) {
			return server.store.first("producks", "produckId", "" + produckId).get("looks").getAsInt();
		}
	}

	/**
	 * Returns the spec at index in the product's goodsMainProductSpec array, as the server stores
	 * it.
	 */
	private JsonObject spec(int produckId, int index) {
		return server.store.first("producks", "produckId", "" + produckId).getAsJsonArray("goodsMainProductSpec")
				.get(index).getAsJsonObject();
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}
}
