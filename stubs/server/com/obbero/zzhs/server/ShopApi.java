package com.obbero.zzhs.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Replacement server paths: shops by location, a shop's products, hot products. Tables "shops" (cityId, regionId,
 * totalTypeId, typeId, lat, lng, soldCount beside the app's Shop fields) and "producks" (shopUserId = the shop's
 * shopId, cityId, the app's Produck fields with goodsMainProductSpec and its stock).
 */
class ShopApi {

	static final String NO_MORE_SHOP = "没有更多商家了";
	static final String NO_MORE_PRODUCK = "没有更多商品了";

	static void register(ZzhsServer server) {
		final Store store = server.store;

		// The shops of a city, narrowed by each filter that is given: region, total type, type, a part of the name.
		// orderRule "0" puts the nearest to lat/lng first, "1" the most sold; any other keeps the stored order.
		server.route("api/shop/getLocationShop?", params -> {
			List<JsonObject> shops = new ArrayList<JsonObject>();
			for (JsonElement element : store.table("shops")) {
				JsonObject shop = element.getAsJsonObject();
				if (Store.matches(shop, "cityId", params.get("cityId"))
						&& Store.matches(shop, "regionId", params.get("regionId"))
						&& Store.matches(shop, "totalTypeId", params.get("totalTypeId"))
						&& Store.matches(shop, "typeId", params.get("typeId")) && named(shop, params.get("shopName"))) {
					shops.add(withDistance(shop, params));
				}
			}
			if ("0".equals(params.get("orderRule"))) {
				shops.sort(Comparator.comparingDouble(shop -> Store.km(params.get("lat"), params.get("lng"), shop)));
			} else if ("1".equals(params.get("orderRule"))) {
				shops.sort(Comparator.comparingInt((JsonObject shop) -> shop.get("soldCount").getAsInt()).reversed());
			}
			return Store.page("result", shops, params, NO_MORE_SHOP);
		});

		// One shop's products, each with its specs and their stock.
		server.route("api/shop/getShopProduck?", params -> Store.page("produck",
				store.where("producks", "shopUserId", String.valueOf(params.get("shopUserId"))), params,
				NO_MORE_PRODUCK));

		// The products of a city (of every city when cityId is empty), the most sold first.
		server.route("api/shop/getHotProduck?", params -> {
			List<JsonObject> producks = new ArrayList<JsonObject>();
			for (JsonElement element : store.table("producks")) {
				if (Store.matches(element.getAsJsonObject(), "cityId", params.get("cityId"))) {
					producks.add(element.getAsJsonObject());
				}
			}
			producks.sort(Comparator.comparingInt(
					(JsonObject produck) -> Store.number(produck.get("produckSoldCount").getAsString(), 0)).reversed());
			return Store.page("produck", producks, params, NO_MORE_PRODUCK);
		});
	}

	private static boolean named(JsonObject shop, String part) {
		return part == null || part.isEmpty() || shop.get("shopName").getAsString().contains(part);
	}

	/** A copy of the shop whose distance is its distance in km from lat/lng. */
	private static JsonObject withDistance(JsonObject shop, Map<String, String> params) {
		JsonObject copy = shop.deepCopy();
		copy.addProperty("distance",
				String.format(Locale.ROOT, "%.1f", Store.km(params.get("lat"), params.get("lng"), shop)));
		return copy;
	}
}
