/*
 * Exercises the app's data-control classes against the database of the Robolectric test
 * application. The tests cover the user table (insert, upsert, delete), the history, message and
 * ad tables, shops and shop types, and the province import with its cities and regions. Each test
 * builds its controls on the same application context and checks what reads return after writes.
 * That includes empty lists and null for rows that do not exist.
 */
package com.obbero.zzhs.orm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.google.gson.Gson;
import com.obbero.zzhs.api.model.Province;
import com.obbero.zzhs.data.AdEntity;
import com.obbero.zzhs.data.History;
import com.obbero.zzhs.data.Shop;
import com.obbero.zzhs.data.TotalType;
import com.obbero.zzhs.data.User;
import com.obbero.zzhs.datacontrol.AdDataControl;
import com.obbero.zzhs.datacontrol.CityDataControl;
import com.obbero.zzhs.datacontrol.HistroyDataControl;
import com.obbero.zzhs.datacontrol.MessageDataControl;
import com.obbero.zzhs.datacontrol.ProvinceDataControl;
import com.obbero.zzhs.datacontrol.ShopDataControl;
import com.obbero.zzhs.datacontrol.TotalTypeDataControl;
import com.obbero.zzhs.datacontrol.UserDataControl;
import com.obbero.zzhs.utils.ImportDB;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class SessionTest {

	private final Context context = RuntimeEnvironment.getApplication();

	/** LoadingActivity's first start: insert, copy the bundled database over the file, insert again. */
	@Test
	public void userInsertWritesIdBackThenUpsertsAndDeletesByExample() {
		UserDataControl udc = new UserDataControl(context);
		User user = new User();
		// The id starts at -1; the first insert is expected to replace it with the new row id, 1.
		user.setId(-1);
		user.setLoginFlag(0);
		udc.insertUser(user);
		assertEquals(1, user.getId());
		// Copies the bundled database over the file, so the row inserted above is gone and
		// getCurrentUser finds nothing.
		new ImportDB(context).copyDatabase();
		assertNull(udc.getCurrentUser());
		// Inserted twice with id 1 already set; the assertion below expects a single current user
		// with id 1, so the second insert acts as an upsert, not a second row.
		udc.insertUser(user);
		udc.insertUser(user);
		assertEquals(1, udc.getCurrentUser().getId());

		user.setMemberId(1001);
		user.setLoginFlag(1);
		udc.updateUser(user);
		// After the update the row carries loginFlag 1 and memberId 1001, and getCurrentUser(0)
		// gives null.
		assertNull(udc.getCurrentUser(0));
		assertEquals(1001, udc.getCurrentUser().getMemberId());
		assertEquals(1, udc.getUser(1001).getId());

		// Deletes by member id given as a string; the second call returns false because no row
		// matches any more.
		assertTrue(udc.deleteUserByUserID("1001"));
		assertFalse(udc.deleteUserByUserID("1001"));
		assertNull(udc.getCurrentUser());
	}

	@Test
	public void missingTablesLoadEmptyAndSavedRowsAreFound() {
		// These reads run before anything is written in this test, and they must give empty lists
		// or null rather than throw.
		assertTrue(new HistroyDataControl(context).getCurrentHistory().isEmpty());
		assertTrue(new MessageDataControl(context).getMessages().isEmpty());
		assertNull(new MessageDataControl(context).getMyMessage(7));

		HistroyDataControl hdc = new HistroyDataControl(context);
		History history = new History();
		history.setMemberId(1001);
		history.setName("奶茶");
		hdc.insertHistory(history);
		// The same object inserted twice gives two rows, so history rows are not deduplicated.
		hdc.insertHistory(history);
		assertEquals(2, hdc.getCurrentHistory().size());
		assertTrue(hdc.getHistory("奶茶"));
		// getHistory matches the whole name: 奶 is only a prefix of 奶茶 and is not found.
		assertFalse(hdc.getHistory("奶"));
		assertTrue(hdc.deleteHistoryByUserID(1001));
		assertFalse(hdc.deleteHistoryByUserID(1001));

		// HomeActivity saves an ad, then saves the same object again with its local image path
		AdDataControl adc = new AdDataControl(context);
		AdEntity ad = new AdEntity();
		ad.setImgUrl("http://127.0.0.1/a.png");
		adc.updateAd(ad);
		ad.setImgLocalPath("/sdcard/a.png");
		// The second updateAd on the same object replaces the first row instead of adding one,
		// leaving one ad with the local path.
		adc.updateAd(ad);
		ArrayList<AdEntity> ads = adc.getAdMsg();
		assertEquals(1, ads.size());
		assertEquals("/sdcard/a.png", ads.get(0).getImgLocalPath());
		adc.deleteAds();
		assertTrue(adc.getAdMsg().isEmpty());
	}

	@Test
	public void shopsAndTypesSelectDeleteAndRefill() {
		ShopDataControl sdc = new ShopDataControl(context);
		sdc.insertShop(shop(5, "Green Tea House"), 1);
		sdc.insertShop(shop(6, "咖啡店"), 2);
		sdc.insertShop(shop(7, "Teahouse"), 3);
		// The search ignores case and matches substrings: tea finds Green Tea House and Teahouse
		// but not 咖啡店.
		assertEquals(2, sdc.getShop("tea").size());
		assertEquals("咖啡店", sdc.getShop(6).getShopName());
		assertTrue(sdc.deleteShopByShopID("6"));
		assertNull(sdc.getShop(6));
		// Inserting with 1 again starts a fresh list: shops 5 and 7 are gone and only shop 8
		// remains, as getShops shows.
		sdc.insertShop(shop(8, "新店"), 1);
		assertEquals(1, sdc.getShops().size());

		TotalTypeDataControl tdc = new TotalTypeDataControl(context);
		TotalType food = new Gson().fromJson("{\"totalTypeId\":\"3\",\"totalTypeName\":\"美食\",\"secondType\":"
				+ "[{\"typeId\":\"31\",\"typeName\":\"火锅\"},{\"typeId\":\"32\",\"typeName\":\"烧烤\"}]}", TotalType.class);
		TotalType fun = new Gson().fromJson("{\"totalTypeId\":\"4\",\"totalTypeName\":\"娱乐\",\"secondType\":"
				+ "[{\"typeId\":\"41\",\"typeName\":\"火锅\"}]}", TotalType.class);
		tdc.insertTotalType(food);
		tdc.insertTotalType(fun);
		assertEquals(2, tdc.getTotalTypes().size());
		// getTotalTypes gives the types without their second-level lists; those are read by type
		// id through getSecondType.
		assertTrue(tdc.getTotalTypes().get(0).getSecondType().isEmpty());
		assertEquals(2, tdc.getSecondType("3").size());
		// Both types have a second type named 火锅, and the lookup within type 4 gives 41, not 31;
		// 烧烤 exists only under type 3, so it gives null for 4.
		assertEquals("41", tdc.getSecondById("火锅", "4"));
		assertNull(tdc.getSecondById("烧烤", "4"));
		// Clearing the types also clears their second types, so getSecondType("3") is empty
		// afterwards.
		tdc.deleteTotalType();
		assertTrue(tdc.getTotalTypes().isEmpty());
		assertTrue(tdc.getSecondType("3").isEmpty());
	}

	@Test
	public void importedProvincesKeepEveryCityAndRegion() {
		ProvinceDataControl pdc = new ProvinceDataControl(context);
		// Passed 1, then 2 for the second province, and both provinces with all their cities
		// remain afterwards.
		pdc.insertProvince(new Gson().fromJson("{\"proId\":\"21\",\"proName\":\"辽宁省\",\"citys\":["
				+ "{\"cityId\":\"2101\",\"cityName\":\"沈阳市\",\"regions\":[{\"regionId\":\"210102\",\"regionName\":\"和平区\"},"
				+ "{\"regionId\":\"210103\",\"regionName\":\"沈河区\"}]},{\"cityId\":\"2102\",\"cityName\":\"大连市\"}]}",
				Province.class), 1);
		pdc.insertProvince(new Gson().fromJson("{\"proId\":\"22\",\"proName\":\"吉林省\",\"citys\":["
				+ "{\"cityId\":\"2201\",\"cityName\":\"长春市\",\"regions\":[{\"regionId\":\"220102\",\"regionName\":\"南关区\"},"
				+ "{\"regionId\":\"220103\",\"regionName\":\"宽城区\"}]},{\"cityId\":\"2202\",\"cityName\":\"吉林市\"}]}",
				Province.class), 2);
		CityDataControl cdc = new CityDataControl(context);
		assertEquals(2, pdc.getProvinces().size());
		// Two cities per province give 4; the cities with no regions array, 大连市 and 吉林市, must
		// still be stored.
		assertEquals(4, cdc.getCitys().size());
		assertEquals("2102", cdc.getCity("大连市").getCityId());
		assertEquals(2, cdc.getRegions("2101").size());
		assertEquals(2, cdc.getRegions("2201").size());
		// Regions are looked up by name alone; a name that was never imported, 铁西区, gives null.
		assertEquals("220103", cdc.getRegionsById("宽城区"));
		assertNull(cdc.getRegionsById("铁西区"));
	}

	private static Shop shop(int shopId, String name) {
		Shop shop = new Shop();
		shop.setShopId(shopId);
		shop.setShopName(name);
		return shop;
	}
}
