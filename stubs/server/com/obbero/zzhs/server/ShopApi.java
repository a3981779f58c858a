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
				if (matches(shop, "cityId", params.get("cityId")) && matches(shop, "regionId", params.get("regionId"))
						&& matches(shop, "totalTypeId", params.get("totalTypeId"))
						&& matches(shop, "typeId", params.get("typeId")) && named(shop, params.get("shopName"))) {
					shops.add(withDistance(shop, params));
				}
			}
			if ("0".equals(params.get("orderRule"))) {
				shops.sort(Comparator.comparingDouble(shop -> km(shop, params)));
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
				if (matches(element.getAsJsonObject(), "cityId", params.get("cityId"))) {
					producks.add(element.getAsJsonObject());
				}
			}
			producks.sort(Comparator.comparingInt(
					(JsonObject produck) -> Store.number(produck.get("produckSoldCount").getAsString(), 0)).reversed());
			return Store.page("produck", producks, params, NO_MORE_PRODUCK);
		});
	}

	/** An empty or absent filter lets every row through. */
	private static boolean matches(JsonObject row, String field, String value) {
		if (value == null || value.isEmpty()) {
			return true;
		}
		JsonElement cell = row.get(field);
		return cell != null && !cell.isJsonNull() && cell.getAsString().equals(value);
	}

	private static boolean named(JsonObject shop, String part) {
		return part == null || part.isEmpty() || shop.get("shopName").getAsString().contains(part);
	}

	/** A copy of the shop whose distance is its distance in km from lat/lng. */
	private static JsonObject withDistance(JsonObject shop, Map<String, String> params) {
		JsonObject copy = shop.deepCopy();
		copy.addProperty("distance", String.format(Locale.ROOT, "%.1f", km(shop, params)));
		return copy;
	}

	/** Great-circle distance in km from the request's lat/lng to the shop. */
	private static double km(JsonObject shop, Map<String, String> params) {
		double lat = degrees(params.get("lat"));
		double lng = degrees(params.get("lng"));
		double shopLat = shop.get("lat").getAsDouble();
		double dLat = Math.toRadians(shopLat - lat);
		double dLng = Math.toRadians(shop.get("lng").getAsDouble() - lng);
		double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat))
				* Math.cos(Math.toRadians(shopLat)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
		return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
	}

	private static double degrees(String text) {
		try {
			return Double.parseDouble(text.trim());
		} catch (RuntimeException e) {
			return 0;
		}
	}
}
