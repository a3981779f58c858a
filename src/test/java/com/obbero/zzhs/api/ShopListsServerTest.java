package com.obbero.zzhs.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.obbero.zzhs.api.model.Produck;
import com.obbero.zzhs.api.request.HotProduckRequest;
import com.obbero.zzhs.api.request.LocationShopRequest;
import com.obbero.zzhs.api.request.ShopProduckRequest;
import com.obbero.zzhs.api.response.HotProduckResponse;
import com.obbero.zzhs.api.response.ShopResponse;
import com.obbero.zzhs.data.Shop;
import com.obbero.zzhs.server.ZzhsServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

/** The replacement server's shop and product lists (filters, order, paging), through the app's requests. */
public class ShopListsServerTest {

	private ZzhsServer server;
	private final DefaultHttpApiClient client = DefaultHttpApiClient.getDefaulHttpApiClient();

	@Before
	public void startServer() throws Exception {
		server = ZzhsServer.start(0);
		System.setProperty("zzhs.server", server.getBaseUrl());
	}

	@After
	public void stopServer() {
		server.stop();
		System.clearProperty("zzhs.server");
	}

	/** The shop ids of the answer to a request of the city 2101 (沈阳市) as the shop lists send it. */
	private List<Integer> shops(String regionId, String totalTypeId, String typeId, String shopName, String orderRule,
			String lat, String lng) throws Exception {
		LocationShopRequest request = new LocationShopRequest();
		request.setCityId("2101");
		request.setPageCount("10");
		request.setPageNum("1");
		request.setRegionId(regionId);
		request.setTotalTypeId(totalTypeId);
		request.setTypeId(typeId);
		request.setOrderRule(orderRule);
		request.setShopName(shopName);
		request.setLat(lat);
		request.setLng(lng);
		List<Integer> ids = new ArrayList<Integer>();
		for (Shop shop : client.executeNew(request).getResult()) {
			ids.add(shop.getShopId());
		}
		return ids;
	}

	@Test
	public void locationShopsAreFilteredByCityRegionTypesAndNamePart() throws Exception {
		assertEquals(List.of(1, 2, 3, 4, 5), shops("", "", "", null, "", "1", "1"));
		assertEquals(List.of(1, 2), shops("", "1", "", null, "", "1", "1"));
		assertEquals(List.of(2), shops("", "1", "102", null, "", "1", "1"));
		assertEquals(List.of(1), shops("210102", "", "", null, "", "1", "1"));
		// 京味快餐 has 快 in its name too, but is in 北京市
		assertEquals(List.of(3), shops("", "", "", "快", "", "1", "1"));
	}

	@Test
	public void locationShopsOrderNearestOrMostSold() throws Exception {
		assertEquals(List.of(1, 5, 2, 3, 4), shops("", "", "", null, "1", "1", "1"));
		// standing at 星空KTV in 皇姑区
		assertEquals(List.of(4, 1, 2, 3, 5), shops("", "", "", null, "0", "41.83", "123.41"));
	}

	@Test
	public void listsArePagedAndAnswerNoListPastTheLastPage() throws Exception {
		LocationShopRequest request = new LocationShopRequest();
		request.setCityId("2101");
		request.setPageCount("2");
		request.setPageNum("3");
		assertEquals(1, client.executeNew(request).getResult().size());
		request.setPageNum("4");
		ShopResponse past = client.executeNew(request);
		assertNull(past.getResult());
		assertEquals("没有更多商家了", past.getMsg());

		ShopProduckRequest shopProducks = new ShopProduckRequest();
		shopProducks.setShopUserId("1");
		shopProducks.setPageCount("10");
		shopProducks.setPageNum("1");
		List<Produck> producks = client.executeNew(shopProducks).getProduck();
		assertEquals("双人火锅套餐", producks.get(0).getProduckName());
		assertEquals(2, producks.size());
		assertEquals(50, producks.get(0).getGoodsMainProductSpec().get(0).getGoodsProductStoreNums());
		shopProducks.setPageNum("2");
		assertNull(client.executeNew(shopProducks).getProduck());
	}

	@Test
	public void hotProducksAreTheCitysOrAllMostSoldFirst() throws Exception {
		HotProduckRequest request = new HotProduckRequest();
		request.setCityId("");
		request.setPageCount(3);
		request.setPageNum(1);
		HotProduckResponse all = client.executeNew(request);
		assertEquals(List.of(8, 2, 6), ids(all.getProduck()));

		request.setCityId("2101");
		request.setPageCount(10);
		assertEquals(List.of(2, 6, 1, 4, 3, 5), ids(client.executeNew(request).getProduck()));
	}

	private static List<Integer> ids(List<Produck> producks) {
		List<Integer> ids = new ArrayList<Integer>();
		for (Produck produck : producks) {
			ids.add(produck.getProduckId());
		}
		return ids;
	}
}
