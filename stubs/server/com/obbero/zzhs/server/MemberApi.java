package com.obbero.zzhs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Map;
import java.util.UUID;

/** Replacement server paths: login, update user, addresses. */
class MemberApi {

	static void register(ZzhsServer server) {
		final Store store = server.store;
		// Phone and pin against the users table; a match gets a new token, kept on the row, and the user back.
		server.route("api/member/login?", params -> {
			JsonObject user = store.first("users", "phone", String.valueOf(params.get("phone")));
			if (user == null || !user.has("pin") || !user.get("pin").getAsString().equals(params.get("pin"))) {
				return ZzhsServer.fail("手机号或密码错误");
			}
			user.addProperty("token", UUID.randomUUID().toString().replace("-", ""));
			JsonObject answer = ZzhsServer.ok();
			answer.add("userInfo", userInfo(user));
			return answer;
		});
		// The member's profile fields; province and city are given as ids and kept as names. The app sends the ids
		// empty when the member has none.
		server.route("api/member/updateUser?", params -> {
			JsonObject user = store.member(params.get("memberId"), params.get("token"));
			if (user == null) {
				return ZzhsServer.fail(Store.LOGIN_AGAIN);
			}
			String cityId = params.get("cityId");
			String proId = params.get("proId");
			if (cityId != null && !cityId.isEmpty() && proId != null && !proId.isEmpty()) {
				JsonObject city = store.first("citys", "cityId", cityId);
				JsonObject province = store.first("provinces", "proId", proId);
				if (city == null || province == null || !proId.equals(city.get("proId").getAsString())) {
					return ZzhsServer.fail("所在城市不存在");
				}
				user.addProperty("province", province.get("proName").getAsString());
				user.addProperty("city", city.get("cityName").getAsString());
			}
			for (String field : new String[] { "realName", "cardNo", "wechat", "qq", "email" }) {
				if (params.get(field) != null) {
					user.addProperty(field, params.get(field));
				}
			}
			JsonObject answer = ZzhsServer.ok();
			answer.add("userInfo", userInfo(user));
			return answer;
		});
		// state 0 list, 1 delete, 2 update, 3 add; every answer is the member's whole list after the change.
		server.route("api/member/address?", params -> {
			JsonObject user = store.member(params.get("memberId"), params.get("token"));
			if (user == null) {
				return ZzhsServer.fail(Store.LOGIN_AGAIN);
			}
			String memberId = user.get("memberId").getAsString();
			String addressId = params.get("addressId");
			JsonObject address = addressId == null ? null : store.first("addresses", "addressId", addressId);
			if (address != null && !memberId.equals(address.get("memberId").getAsString())) {
				address = null;
			}
			switch (Store.number(params.get("state"), -1)) {
			case 0:
				break;
			case 1:
				if (address == null) {
					return ZzhsServer.fail("地址不存在");
				}
				store.table("addresses").remove(address);
				break;
			case 2:
				if (address == null) {
					return ZzhsServer.fail("地址不存在");
				}
				setFields(address, params);
				break;
			case 3:
				address = new JsonObject();
				address.addProperty("addressId", String.valueOf(store.nextId("addresses", "addressId")));
				address.addProperty("memberId", Integer.parseInt(memberId));
				setFields(address, params);
				store.table("addresses").add(address);
				break;
			default:
				return ZzhsServer.fail("参数错误");
			}
			JsonArray result = new JsonArray();
			for (JsonObject row : store.where("addresses", "memberId", memberId)) {
				JsonObject copy = row.deepCopy();
				copy.remove("memberId");
				result.add(copy);
			}
			JsonObject answer = ZzhsServer.ok();
			answer.add("result", result);
			return answer;
		});
	}

	private static void setFields(JsonObject address, Map<String, String> params) {
		for (String field : new String[] { "area", "address", "collName", "collPhone" }) {
			address.addProperty(field, params.get(field));
		}
	}

	/** The user row as the app keeps it: without the pin. */
	private static JsonObject userInfo(JsonObject user) {
		JsonObject info = user.deepCopy();
		info.remove("pin");
		return info;
	}
}
