package com.obbero.zzhs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The replacement server's in-memory store: one table (a JSON array of rows) per name, seeded from seed.json.
 */
public class Store {

	/** The refusal when a request's memberId and token are not a member's current ones (see {@link #member}). */
	public static final String LOGIN_AGAIN = "登录已失效，请重新登录";

	private final JsonObject tables;

	public Store(JsonObject tables) {
		this.tables = tables;
	}

	public static Store seeded() {
		InputStreamReader reader = new InputStreamReader(Store.class.getResourceAsStream("seed.json"),
				StandardCharsets.UTF_8);
		return new Store(JsonParser.parseReader(reader).getAsJsonObject());
	}

	/** The rows of a table; a table not in the seed starts empty. */
	public JsonArray table(String name) {
		if (!tables.has(name)) {
			tables.add(name, new JsonArray());
		}
		return tables.getAsJsonArray(name);
	}

	public JsonObject value(String name) {
		return tables.getAsJsonObject(name);
	}

	/** Rows of the table whose field, as text, equals the value. */
	public List<JsonObject> where(String name, String field, String value) {
		List<JsonObject> rows = new ArrayList<JsonObject>();
		for (JsonElement row : table(name)) {
			JsonElement cell = row.getAsJsonObject().get(field);
			if (cell != null && !cell.isJsonNull() && cell.getAsString().equals(value)) {
				rows.add(row.getAsJsonObject());
			}
		}
		return rows;
	}

	public JsonObject first(String name, String field, String value) {
		List<JsonObject> rows = where(name, field, value);
		return rows.isEmpty() ? null : rows.get(0);
	}

	/** One more than the largest number in the field over the table. */
	public int nextId(String name, String field) {
		int max = 0;
		for (JsonElement row : table(name)) {
			JsonElement cell = row.getAsJsonObject().get(field);
			if (cell != null && !cell.isJsonNull()) {
				max = Math.max(max, cell.getAsInt());
			}
		}
		return max + 1;
	}

	/** The user whose memberId and token match, or null. */
	public JsonObject member(String memberId, String token) {
		JsonObject user = first("users", "memberId", String.valueOf(memberId));
		if (user == null || token == null || !user.has("token") || user.get("token").isJsonNull()
				|| !token.equals(user.get("token").getAsString())) {
			return null;
		}
		return user;
	}

	/** An empty or absent filter lets every row through; else the row's field, as text, must equal it. */
	public static boolean matches(JsonObject row, String field, String value) {
		if (value == null || value.isEmpty()) {
			return true;
		}
		JsonElement cell = row.get(field);
		return cell != null && !cell.isJsonNull() && cell.getAsString().equals(value);
	}

	/** Great-circle distance in km from the request's lat/lng (0 when not a number) to the row's lat/lng. */
	public static double km(String lat, String lng, JsonObject row) {
		double fromLat = degrees(lat);
		double toLat = row.get("lat").getAsDouble();
		double dLat = Math.toRadians(toLat - fromLat);
		double dLng = Math.toRadians(row.get("lng").getAsDouble() - degrees(lng));
		double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(fromLat))
				* Math.cos(Math.toRadians(toLat)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
		return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
	}

	private static double degrees(String text) {
		try {
			return Double.parseDouble(text.trim());
		} catch (RuntimeException e) {
			return 0;
		}
	}

	/**
	 * A paged list answer: code 0 with one page of the rows under the key; pageNum counts from 1 (0 is taken as 1),
	 * pageCount rows a page. Past the last page the list is null and the message says so, as the app's lists stop
	 * only on a null list.
	 */
	public static JsonObject page(String key, List<JsonObject> rows, Map<String, String> params, String noMore) {
		int count = number(params.get("pageCount"), 10);
		int num = Math.max(1, number(params.get("pageNum"), 1));
		int from = (num - 1) * count;
		JsonObject answer = ZzhsServer.ok();
		if (from >= rows.size() || count <= 0) {
			answer.addProperty("msg", noMore);
			answer.add(key, null);
			return answer;
		}
		JsonArray page = new JsonArray();
		for (JsonObject row : rows.subList(from, Math.min(rows.size(), from + count))) {
			page.add(row);
		}
		answer.add(key, page);
		return answer;
	}

	public static int number(String text, int fallback) {
		try {
			return Integer.parseInt(text.trim());
		} catch (RuntimeException e) {
			return fallback;
		}
	}
}
