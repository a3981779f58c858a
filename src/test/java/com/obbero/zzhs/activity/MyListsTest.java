/*
 * Drives the commission, partner and share-record screens against a local ZzhsServer that each
 * test starts and stops, and points the app at it through the "zzhs.server" property. Each test
 * logs a member in, adds rows to the server's store, builds a screen and waits for its ZrcListView
 * to reach an exact row count. It then checks paging, pulls to reload, the empty-page and
 * wrong-token cases, and the recruit button's share board. The waiting goes through loaded(),
 * which first moves the main looper's clock one second and then polls with OrdersTest.await.
 */
package com.obbero.zzhs.activity;

import static com.obbero.zzhs.activity.MemberTestSupport.loginAs;
import static com.obbero.zzhs.activity.OrdersTest.await;
import static com.obbero.zzhs.activity.OrdersTest.rowText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.obbero.zzhs.R;
import com.obbero.zzhs.api.DefaultHttpApiClient;
import com.obbero.zzhs.api.request.ShareRequest;
import com.obbero.zzhs.data.User;
import com.obbero.zzhs.globel.Constants;
import com.obbero.zzhs.server.ZzhsServer;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.media.QQShareContent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import zrc.widget.ZrcListView;

/** J39, J44, J45: my commission, my partners and recruiting, my share records. */
@RunWith(RobolectricTestRunner.class)
public class MyListsTest {

	/**
	 * Replaced for every test, so rows added in one test never show in another.
	 */
	private ZzhsServer server;

	@Before
	public void setUp() throws Exception {
		// The base URL is read back from the server rather than built, so whatever port start(0)
		// yields is the one the app uses.
		server = ZzhsServer.start(0);
		System.setProperty("zzhs.server", server.getBaseUrl());
	}

	@After
	public void tearDown() {
		server.stop();
		// Cleared so a later test class never sends requests to this test's stopped server.
		System.clearProperty("zzhs.server");
	}

	/** The screen's list once the fetch it starts (one second after the refresh or load-more) has come back. */
	private static ZrcListView loaded(Activity activity, int rows) {
		ZrcListView list = activity.findViewById(R.id.zListView);
		// Moves the main looper's clock past the one-second delay, so the posted fetch actually
		// starts.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		// The count must match exactly; a list that passes the expected count never matches, and
		// await fails after ten seconds.
		await(() -> list.getAdapter() != null && list.getAdapter().getCount() == rows);
		return list;
	}

	@Test
	public void commissionIsPagedUntilTheServerHasNoMore() throws Exception {
		loginAs(RuntimeEnvironment.getApplication(), "13800000002", "654321");
		// The times run 10:01 to 10:09 and stay valid only while i is a single digit; money runs
		// 1.0 to 9.0.
		for (int i = 1; i <= 9; i++) {
			JsonObject row = new Gson().fromJson("{\"memberId\":1002,\"shopName\":\"星空KTV\",\"money\":\"" + i + ".0\","
					+ "\"time\":\"2026-12-10 10:0" + i + ":00\"}", JsonObject.class);
			server.store.table("commissions").add(row);
		}
		CommissionActivity activity = Robolectric.buildActivity(CommissionActivity.class).setup().get();
		// The nine added rows and the member's rows already on the server fill a first page of 10.
		ZrcListView list = loaded(activity, 10);
		// Newest first: the row timed 10:09 carries 9.0.
		assertEquals("+ ￥9.0", rowText(list, 0, R.id.message_money));
		list.startLoadMore();
		list = loaded(activity, 12);
		// All nine added rows are 星空KTV, so row 11 comes from the server's own data; 10 + 2 = 12
		// rows in all.
		assertEquals("老四季火锅", rowText(list, 11, R.id.message_info));

		// a null list: the server's message, the rows stay
		list.startLoadMore();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		await(() -> "没有更多数据了".equals(ShadowToast.getTextOfLatestToast()));
		// The failed load-more keeps the 12 rows, and the list stays shown rather than giving way
		// to the empty text.
		assertEquals(12, list.getAdapter().getCount());
		assertEquals(View.VISIBLE, list.getVisibility());

		// a pull loads the first page again, with what came in since
		server.store.table("commissions").add(new Gson().fromJson("{\"memberId\":1002,\"shopName\":\"星空KTV\","
				+ "\"money\":\"10.0\",\"time\":\"2026-12-11 10:00:00\"}", JsonObject.class));
		// A refresh replaces the rows instead of appending, so the count drops back to 10 and the
		// row dated the 11th leads.
		list.refresh();
		list = loaded(activity, 10);
		assertEquals("+ ￥10.0", rowText(list, 0, R.id.message_money));
	}

	@Test
	public void aWrongTokenShowsTheEmptyTextAndTheServersMessage() throws Exception {
		loginAs(RuntimeEnvironment.getApplication(), "13800000002", "654321");
		// The stored token no longer matches the one the app holds, so the server answers with its
		// login-expired message.
		server.store.first("users", "memberId", "1002").addProperty("token", "other");
		CommissionActivity activity = Robolectric.buildActivity(CommissionActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		await(() -> "登录已失效，请重新登录".equals(ShadowToast.getTextOfLatestToast()));
		TextView text = activity.findViewById(R.id.text);
		// With no rows, the screen shows its empty text instead of the list.
		assertEquals(View.VISIBLE, text.getVisibility());
		assertEquals("暂时没有佣金信息哦,请先看看其他的吧", text.getText().toString());
	}

	@Test
	public void partnersShowAndRecruitingOpensTheShareBoardWithThePartnerUrl() throws Exception {
		loginAs(RuntimeEnvironment.getApplication(), "13800000002", "654321");
		AllPartnerActivity activity = Robolectric.buildActivity(AllPartnerActivity.class).setup().get();
		ZrcListView list = loaded(activity, 2);
		assertEquals("赵六", rowText(list, 0, R.id.message_info));
		assertEquals("13800000004", rowText(list, 0, R.id.message_code));
		// another board open before, so that only this screen's openShare makes its board the last
		UMServiceFactory.getUMSocialService("other").openShare(activity, null);
		recruit(activity).performClick();
		// The click itself stores this URL in Constants.DEFUAL_SHAREURL, built from the test
		// server's base URL.
		String partnerUrl = server.getBaseUrl() + "partner.html?";
		assertEquals(partnerUrl, Constants.DEFUAL_SHAREURL);
		// Because another board was opened before the click, this check passes only if the recruit
		// click opened the "com.umeng.share" board.
		UMSocialService board = UMSocialService.getLastOpened();
		assertSame(UMServiceFactory.getUMSocialService("com.umeng.share"), board);
		assertEquals(partnerUrl, board.getShareMedia(QQShareContent.class).getTargetUrl());
	}

	@Test
	public void partnersArePagedAndAPullLoadsTheFirstPageAgain() throws Exception {
		loginAs(RuntimeEnvironment.getApplication(), "13800000002", "654321");
		// Nine partners, 伙伴1 to 伙伴9, timed 10:01 to 10:09.
		for (int i = 1; i <= 9; i++) {
			server.store.table("partners").add(new Gson().fromJson("{\"memberId\":1002,\"realName\":\"伙伴" + i
					+ "\",\"phone\":\"1390000000" + i + "\",\"time\":\"2026-12-10 10:0" + i + ":00\"}", JsonObject.class));
		}
		AllPartnerActivity activity = Robolectric.buildActivity(AllPartnerActivity.class).setup().get();
		ZrcListView list = loaded(activity, 10);
		list.startLoadMore();
		// The load-more adds one more partner from the server's own data, 王五.
		list = loaded(activity, 11);
		assertEquals("王五", rowText(list, 10, R.id.message_info));
		list.refresh();
		list = loaded(activity, 10);
		// After the pull the newest added partner, 伙伴9, is first again.
		assertEquals("伙伴9", rowText(list, 0, R.id.message_info));
	}

	@Test
	public void recruitingWithoutAPartnerUrlIsRefused() throws Exception {
		// Member 1001 has no partner URL, so the recruit button must refuse.
		loginAs(RuntimeEnvironment.getApplication(), "13800000001", "123456");
		AllPartnerActivity activity = Robolectric.buildActivity(AllPartnerActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		// Non-empty text means the list fetch has finished, so the click is not racing it.
		await(() -> ((TextView) activity.findViewById(R.id.text)).getText().length() > 0);
		recruit(activity).performClick();
		// Runs the posted toast before it is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("成为合伙人后才能招募!", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aReportedShareShowsInMyShareRecords() throws Exception {
		User user = loginAs(RuntimeEnvironment.getApplication(), "13800000002", "654321");
		ShareRequest request = new ShareRequest();
		request.setMemberId("1002");
		request.setToken(user.getToken());
		request.setProduckId("1");
		request.setShareSouse("微信好友分享");
		// Reports the share through the app's own client; code 0 is the success the server
		// returns.
		assertEquals(0, DefaultHttpApiClient.getDefaulHttpApiClient().executeNew(request).getCode());

		MyShareActivity activity = Robolectric.buildActivity(MyShareActivity.class).setup().get();
		ZrcListView list = loaded(activity, 2);
		// A row reads the product name, " —— ", then the shop name; the counts are what the server
		// reports for the item.
		assertEquals("双人火锅套餐 —— 老四季火锅", rowText(list, 0, R.id.message_info));
		assertEquals("已转发2次", rowText(list, 0, R.id.message_num_share));
		assertEquals("已阅读5次", rowText(list, 0, R.id.message_num_look));
		assertEquals("鹿港烧烤 —— 鹿港烧烤", rowText(list, 1, R.id.message_info));
	}

	@Test
	public void shareRecordsPageOnWithoutLeavingTheRowsShownAndAPullLoadsTheFirstPageAgain() throws Exception {
		loginAs(RuntimeEnvironment.getApplication(), "13800000002", "654321");
		for (int i = 1; i <= 13; i++) {
			// products 2 to 8, then shops 1 and 3 to 7: with the two shared before, 15 records
			String item = i <= 7 ? "\"produckId\":" + (i + 1) : "\"shopId\":" + (i == 8 ? 1 : i - 6);
			server.store.table("shares").add(new Gson().fromJson("{\"memberId\":1002," + item + ",\"shareSouse\":\"微信好友分享\","
					+ "\"time\":\"2026-12-10 10:" + (10 + i) + ":00\",\"readNum\":1}", JsonObject.class));
		}
		MyShareActivity activity = Robolectric.buildActivity(MyShareActivity.class).setup().get();
		// Of 15 records, the first page holds 10.
		ZrcListView list = loaded(activity, 10);
		// Scrolls to the last row, so the position that load-more must keep is not the top.
		list.setSelection(9);
		shadowOf(Looper.getMainLooper()).idle();
		int first = list.getFirstVisiblePosition();
		assertTrue(first > 0);
		list.startLoadMore();
		list = loaded(activity, 15);
		// Appending the remaining 5 rows must not move the list back to the top.
		assertEquals(first, list.getFirstVisiblePosition());
		list.refresh();
		// The pull resets the list to the first page of 10.
		loaded(activity, 10);
	}

	/** The title bar's "招募". */
	private static View recruit(Activity activity) {
		// The title bar's button is found by its text, because this test uses no id for it.
		return find((ViewGroup) activity.findViewById(R.id.title_bar), "招募");
	}

	/**
	 * Depth-first search in child order for a TextView whose text matches exactly; returns the
	 * first match, or null when none is found.
	 */
	private static View find(ViewGroup group, String text) {
		for (int i = 0; i < group.getChildCount(); i++) {
			View child = group.getChildAt(i);
			if (child instanceof TextView && text.equals(((TextView) child).getText().toString())) {
				return child;
			}
			// A subgroup that holds the text is searched a second time to return the match it
			// found.
			if (child instanceof ViewGroup && find((ViewGroup) child, text) != null) {
				return find((ViewGroup) child, text);
			}
		}
		return null;
	}
}
