package com.obbero.zzhs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Replacement server paths: home page shops, ads, activities, map locations, counts. */
class HomeApi {

	static void register(final ZzhsServer server) {
		final Store store = server.store;
		// The ads of a flag; their image and page are files this server serves.
		server.route("api/system/getAd?", params -> {
			JsonArray ads = new JsonArray();
			for (JsonObject row : store.where("ads", "flag", String.valueOf(params.get("flag")))) {
				JsonObject ad = new JsonObject();
				ad.addProperty("imgUrl", server.getBaseUrl() + row.get("img").getAsString());
				ad.addProperty("targetUrl", server.getBaseUrl() + row.get("page").getAsString());
				ad.addProperty("title", row.get("title").getAsString());
				ads.add(ad);
			}
			JsonObject answer = ZzhsServer.ok();
			answer.add("ads", ads);
			return answer;
		});
		// The activities of a city.
		server.route("api/activity/getActivity?", params -> {
			JsonArray activity = new JsonArray();
			for (JsonObject row : store.where("activities", "cityId", String.valueOf(params.get("cityId")))) {
				JsonObject active = new JsonObject();
				active.addProperty("img", row.get("img").getAsString().isEmpty() ? ""
						: server.getBaseUrl() + row.get("img").getAsString());
				active.addProperty("context", row.get("context").getAsString());
				active.addProperty("url", server.getBaseUrl() + row.get("page").getAsString());
				activity.add(active);
			}
			JsonObject answer = ZzhsServer.ok();
			answer.add("activity", activity);
			return answer;
		});
		server.route("api/shop/getShops?", params -> {
			String updateTime = params.get("updateTime");
			return updateTime != null && !updateTime.isEmpty() ? changedShops(store, updateTime)
					: commissionShops(store, params);
		});
		// The shops of a city grouped by district, each group centred on the asker's position (lat/lng) as a
		// LocationMap is (ProduckInfoActivity's too), the group with the nearest shop first.
		server.route("api/shop/getLocation?", params -> {
			Map<String, List<JsonObject>> areas = new LinkedHashMap<String, List<JsonObject>>();
			for (JsonObject shop : store.where("shops", "cityId", String.valueOf(params.get("cityId")))) {
				areas.computeIfAbsent(shop.get("regionId").getAsString(), k -> new ArrayList<JsonObject>()).add(shop);
			}
			List<JsonObject> maps = new ArrayList<JsonObject>();
			Map<JsonObject, Double> nearest = new LinkedHashMap<JsonObject, Double>();
			for (List<JsonObject> shops : areas.values()) {
				double near = Double.MAX_VALUE;
				JsonArray list = new JsonArray();
				for (JsonObject shop : shops) {
					near = Math.min(near, Store.km(params.get("lat"), params.get("lng"), shop));
					JsonObject located = new JsonObject();
					located.add("shopName", shop.get("shopName"));
					located.add("lat", shop.get("lat"));
					located.add("lng", shop.get("lng"));
					list.add(located);
				}
				JsonObject map = new JsonObject();
				map.addProperty("countShop", shops.size());
				map.addProperty("lat", params.get("lat"));
				map.addProperty("lng", params.get("lng"));
				map.add("shops", list);
				maps.add(map);
				nearest.put(map, near);
			}
			maps.sort(Comparator.comparingDouble(nearest::get));
			JsonArray countAreaShop = new JsonArray();
			maps.forEach(countAreaShop::add);
			JsonObject answer = ZzhsServer.ok();
			answer.add("countAreaShop", countAreaShop);
			return answer;
		});
		// A member's order count and commission shop count, from the store.
		server.route("api/member/getNums?", params -> {
			JsonObject user = store.member(params.get("memberId"), params.get("token"));
			if (user == null) {
				return ZzhsServer.fail(Store.LOGIN_AGAIN);
			}
			String memberId = user.get("memberId").getAsString();
			List<String> shops = new ArrayList<String>();
			for (JsonObject commission : store.where("commissions", "memberId", memberId)) {
				JsonElement shop = commission.get("shopName");
				if (shop != null && !shops.contains(shop.getAsString())) {
					shops.add(shop.getAsString());
				}
			}
			JsonObject nums = new JsonObject();
			nums.addProperty("orderNum", String.valueOf(store.where("orders", "memberId", memberId).size()));
			nums.addProperty("shopNum", String.valueOf(shops.size()));
			JsonObject answer = ZzhsServer.ok();
			answer.add("nums", nums);
			return answer;
		});
	}

	/**
	 * The shops changed after the given server time, with the latest change time. A time not in the server's form
	 * (the app's clock on its first sync) gets every shop.
	 */
	private static JsonObject changedShops(Store store, String updateTime) {
		boolean serverTime = updateTime.matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d");
		String latest = serverTime ? updateTime : "";
		JsonArray result = new JsonArray();
		for (JsonElement row : store.table("shops")) {
			String changed = row.getAsJsonObject().get("updateTime").getAsString();
			if (!serverTime || changed.compareTo(updateTime) > 0) {
				result.add(row);
			}
			if (changed.compareTo(latest) > 0) {
				latest = changed;
			}
		}
		JsonObject answer = ZzhsServer.ok();
		answer.addProperty("updateTime", latest);
		answer.add("result", result);
		return answer;
	}

	/**
	 * The commission shops of a city (all cities when empty), district, category and sub-category, ordered by the
	 * rule ("0" nearest to lat/lng when given, "1" most sold), one page.
	 */
	private static JsonObject commissionShops(Store store, Map<String, String> params) {
		List<JsonObject> shops = new ArrayList<JsonObject>();
		for (JsonObject shop : store.where("shops", "isCommission", "1")) {
			if (Store.matches(shop, "cityId", params.get("cityId"))
					&& Store.matches(shop, "regionId", params.get("regionId"))
					&& Store.matches(shop, "totalTypeId", params.get("totalTypeId"))
					&& Store.matches(shop, "typeId", params.get("typeId"))) {
				shops.add(shop);
			}
		}
		String lat = params.get("lat");
		String lng = params.get("lng");
		if ("0".equals(params.get("orderRule")) && lat != null && !lat.isEmpty() && lng != null && !lng.isEmpty()) {
			shops.sort(Comparator.comparingDouble(s -> Store.km(lat, lng, s)));
		} else if ("1".equals(params.get("orderRule"))) {
			shops.sort(Comparator.comparingInt((JsonObject s) -> s.get("soldCount").getAsInt()).reversed());
		}
		return Store.page("result", shops, params, ShopApi.NO_MORE_SHOP);
	}
}
