package com.obbero.zzhs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Replacement server paths: orders, commission, partners, share records, shares.
 * Tables: "orders" (one row an order of the member in whose list it shows, "flag" "0"/"1" picks the list, a row
 * without a flag is in list "0"; "ordersProduct" its product lines), "commissions", "partners" (memberId = the
 * recruiting member), "shares" (one row a reported share: memberId, produckId or shopId, shareSouse, time, readNum).
 */
class OrderApi {

	static final String NO_MORE = "没有更多数据了";

	static void register(ZzhsServer server) {
		final Store store = server.store;

		// The member's orders of one list, newest first, paged. Past the last page the answer has a code other
		// than 0: the order list takes back its page number and shows the message only then.
		server.route("api/order/getOrderList?", params -> {
			if (store.member(params.get("memberId"), params.get("token")) == null) {
				return ZzhsServer.fail(Store.LOGIN_AGAIN);
			}
			JsonObject answer = Store.page("result", orders(store, params.get("memberId"), params.get("flag")), params,
					NO_MORE);
			if (answer.get("result").isJsonNull()) {
				answer.addProperty("code", 1);
				answer.addProperty("msg", Store.number(params.get("pageNum"), 1) <= 1 ? "暂无订单信息" : NO_MORE);
			}
			return answer;
		});

		// Status 3 (确认发货) ships an order waiting for shipment; answers the order's whole list after the change.
		server.route("api/order/sendOrder?", params -> {
			if (store.member(params.get("userId"), params.get("token")) == null) {
				return ZzhsServer.fail(Store.LOGIN_AGAIN);
			}
			JsonObject order = store.first("orders", "ordersId", String.valueOf(params.get("ordersId")));
			if (order == null || !order.get("memberId").getAsString().equals(params.get("userId"))) {
				return ZzhsServer.fail("订单不存在");
			}
			if (!"3".equals(params.get("status")) || !"3".equals(order.get("status").getAsString())) {
				return ZzhsServer.fail("订单当前状态不能进行此操作");
			}
			order.addProperty("status", "4");
			JsonObject answer = ZzhsServer.ok();
			answer.addProperty("msg", "已确认发货");
			JsonArray result = new JsonArray();
			for (JsonObject row : orders(store, params.get("userId"), flag(order))) {
				result.add(row);
			}
			answer.add("result", result);
			return answer;
		});

		// One order with its product lines; the app sends the order id alone.
		server.route("api/order/getOrderDetail?", params -> {
			JsonObject row = store.first("orders", "ordersId", String.valueOf(params.get("orderId")));
			if (row == null) {
				return ZzhsServer.fail("订单不存在");
			}
			JsonObject order = new JsonObject();
			order.add("ordersNum", row.get("ordersNum"));
			order.add("time", row.get("time"));
			order.add("takeGoodsAddress", row.get("takeGoodsAddress"));
			order.addProperty("status", Store.number(row.get("status").getAsString(), 0));
			order.add("ordersProduct", row.get("ordersProduct"));
			JsonObject answer = ZzhsServer.ok();
			answer.add("order", order);
			return answer;
		});

		server.route("api/commission/getCommission?", params -> {
			if (store.member(params.get("memberId"), params.get("token")) == null) {
				return ZzhsServer.fail(Store.LOGIN_AGAIN);
			}
			List<JsonObject> rows = newestFirst(store.where("commissions", "memberId", params.get("memberId")));
			return Store.page("result", pick(rows, "shopName", "money", "time"), params, NO_MORE);
		});

		server.route("api/partner/getPartner?", params -> {
			JsonObject member = store.member(params.get("memberId"), params.get("token"));
			if (member == null) {
				return ZzhsServer.fail(Store.LOGIN_AGAIN);
			}
			List<JsonObject> rows = newestFirst(store.where("partners", "memberId", params.get("memberId")));
			JsonObject answer = Store.page("result", pick(rows, "realName", "phone", "time"), params, NO_MORE);
			answer.add("partnerUrl", member.get("partnerUrl"));
			return answer;
		});

		// The member's shares, one entry a shared product or shop: times shared, reads, last time; latest first.
		server.route("api/share/getMyShare?", params -> {
			if (store.member(params.get("memberId"), params.get("token")) == null) {
				return ZzhsServer.fail(Store.LOGIN_AGAIN);
			}
			Map<String, JsonObject> items = new LinkedHashMap<String, JsonObject>();
			for (JsonObject share : newestFirst(store.where("shares", "memberId", params.get("memberId")))) {
				boolean isProduck = share.has("produckId") && !share.get("produckId").isJsonNull();
				String key = isProduck ? "p" + share.get("produckId").getAsString() : "s" + share.get("shopId").getAsString();
				JsonObject item = items.get(key);
				if (item == null) {
					JsonObject shop;
					item = new JsonObject();
					if (isProduck) {
						JsonObject produck = store.first("producks", "produckId", share.get("produckId").getAsString());
						shop = store.first("shops", "shopId", produck.get("shopUserId").getAsString());
						item.add("shareName", produck.get("produckName"));
					} else {
						shop = store.first("shops", "shopId", share.get("shopId").getAsString());
						item.add("shareName", shop.get("shopName"));
					}
					item.add("shopName", shop.get("shopName"));
					item.add("time", share.get("time"));
					item.addProperty("shareNum", 0);
					item.addProperty("readNum", 0);
					items.put(key, item);
				}
				item.addProperty("shareNum", item.get("shareNum").getAsInt() + 1);
				item.addProperty("readNum", item.get("readNum").getAsInt() + share.get("readNum").getAsInt());
			}
			return Store.page("result", new ArrayList<JsonObject>(items.values()), params, NO_MORE);
		});

		// Stores a reported share of a product or a shop.
		server.route("api/share/addShare?", params -> {
			if (store.member(params.get("memberId"), params.get("token")) == null) {
				return ZzhsServer.fail(Store.LOGIN_AGAIN);
			}
			String produckId = params.get("produckId");
			String shopId = params.get("shopId");
			JsonObject share = new JsonObject();
			share.addProperty("memberId", Store.number(params.get("memberId"), 0));
			if (produckId != null && store.first("producks", "produckId", produckId) != null) {
				share.addProperty("produckId", Store.number(produckId, 0));
			} else if (shopId != null && store.first("shops", "shopId", shopId) != null) {
				share.addProperty("shopId", Store.number(shopId, 0));
			} else {
				return ZzhsServer.fail("分享的商品不存在");
			}
			share.addProperty("shareSouse", params.get("shareSouse"));
			share.addProperty("time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
			share.addProperty("readNum", 0);
			store.table("shares").add(share);
			return ZzhsServer.ok();
		});
	}

	private static String flag(JsonObject order) {
		JsonElement flag = order.get("flag");
		return flag == null || flag.isJsonNull() ? "0" : flag.getAsString();
	}

	/** The member's orders in the list of the flag, newest first, with the fields of the app's Order. */
	private static List<JsonObject> orders(Store store, String memberId, String flag) {
		List<JsonObject> rows = new ArrayList<JsonObject>();
		for (JsonObject row : store.where("orders", "memberId", memberId)) {
			if (flag(row).equals(flag)) {
				rows.add(row);
			}
		}
		Collections.sort(rows, Comparator.comparingInt((JsonObject row) -> row.get("ordersId").getAsInt()).reversed());
		return pick(rows, "ordersId", "proPic", "proName", "consumeCode", "proMoney", "status");
	}

	private static List<JsonObject> newestFirst(List<JsonObject> rows) {
		Collections.sort(rows, Comparator.comparing((JsonObject row) -> row.get("time").getAsString()).reversed());
		return rows;
	}

	private static List<JsonObject> pick(List<JsonObject> rows, String... fields) {
		List<JsonObject> picked = new ArrayList<JsonObject>();
		for (JsonObject row : rows) {
			JsonObject item = new JsonObject();
			// the app's models hold these as text, ids included
			for (String field : fields) {
				JsonElement value = row.get(field);
				item.add(field, value == null || value.isJsonNull() ? JsonNull.INSTANCE : new JsonPrimitive(value.getAsString()));
			}
			picked.add(item);
		}
		return picked;
	}
}
