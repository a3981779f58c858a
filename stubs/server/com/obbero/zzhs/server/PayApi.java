package com.obbero.zzhs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Random;

/** Replacement server paths: product views, ordering, partner awards and applications. */
class PayApi {

	/** The server's own key in the signatures (md5Num) it gives orders and applications. */
	static final String SIGN_KEY = "zzhs-replacement-server";

	/** Status of an order that is stored but not paid yet. */
	static final String UNPAID = "1";

	private static final Random RANDOM = new Random();

	static void register(ZzhsServer server) {
		final Store store = server.store;
		// A view of a product: counted on the product's row (views by visitors who are not logged in count too).
		server.route("api/produck/looks?", params -> {
			JsonObject produck = store.first("producks", "produckId", String.valueOf(params.get("produckId")));
			if (produck == null) {
				return ZzhsServer.fail("产品不存在");
			}
			produck.addProperty("looks", produck.has("looks") ? produck.get("looks").getAsInt() + 1 : 1);
			return ZzhsServer.ok();
		});
		server.route("api/pay/payOrder", params -> payOrder(store, params));
		// The gift packs a partner chooses from, and the partner fee.
		server.route("api/partner/getAward?", params -> {
			if (store.member(params.get("userId"), params.get("token")) == null) {
				return ZzhsServer.fail(Store.LOGIN_AGAIN);
			}
			JsonObject answer = ZzhsServer.ok();
			answer.addProperty("money", store.value("partner").get("money").getAsString());
			// the pack images are static files of this server
			JsonArray awards = store.table("awards").deepCopy();
			for (JsonElement award : awards) {
				JsonObject row = award.getAsJsonObject();
				row.addProperty("imageUrl", server.getBaseUrl() + row.get("imageUrl").getAsString());
			}
			answer.add("result", awards);
			return answer;
		});
		server.route("api/partner/apply?", params -> apply(store, params));
	}

	/**
	 * An order as ProduckCarActivity builds it (form field result = {"result": PostProduck}): the user, the product,
	 * the units of each spec within its stock; the total comes from the server's prices plus the express fee. The
	 * order is stored unpaid and the stock of each spec goes down by its units.
	 */
	private static JsonObject payOrder(Store store, Map<String, String> params) {
		JsonObject post;
		try {
			post = JsonParser.parseString(params.get("result")).getAsJsonObject().getAsJsonObject("result");
		} catch (RuntimeException e) {
			post = null;
		}
		if (post == null) {
			return ZzhsServer.fail("订单数据错误");
		}
		JsonObject user = store.member(text(post, "userId"), text(post, "token"));
		if (user == null) {
			return ZzhsServer.fail(Store.LOGIN_AGAIN);
		}
		JsonObject produck = store.first("producks", "produckId", text(post, "produckId"));
		if (produck == null) {
			return ZzhsServer.fail("产品不存在");
		}
		if (!"1".equals(text(post, "payType"))) {
			return ZzhsServer.fail("请选择付款方式!");
		}
		String memberId = user.get("memberId").getAsString();
		JsonObject address = null;
		if (produck.get("isBusiness").getAsInt() != 0) {
			address = store.first("addresses", "addressId", String.valueOf(text(post, "addressId")));
			if (address == null || !memberId.equals(address.get("memberId").getAsString())) {
				return ZzhsServer.fail("请选收货地址!");
			}
		}
		// The units of each spec; every spec must be the product's own and in stock.
		List<JsonObject> specs = new ArrayList<JsonObject>();
		List<Integer> counts = new ArrayList<Integer>();
		JsonArray producks = post.has("producks") && post.get("producks").isJsonArray() ? post.getAsJsonArray("producks")
				: new JsonArray();
		for (JsonElement element : producks) {
			JsonObject item = element.getAsJsonObject();
			int count = Store.number(text(item, "count"), 0);
			if (count < 0) {
				return ZzhsServer.fail("购买数量错误");
			}
			if (count == 0) {
				continue;
			}
			JsonObject spec = spec(produck, text(item, "goodsProductSpecId"));
			if (spec == null) {
				return ZzhsServer.fail("产品规格不存在");
			}
			if (count > spec.get("goodsProductStoreNums").getAsInt()) {
				return ZzhsServer.fail(spec.get("goodsProductSpecValue").getAsString() + "库存不足!");
			}
			specs.add(spec);
			counts.add(count);
		}
		if (specs.isEmpty()) {
			return ZzhsServer.fail("请选选择商品类型!");
		}
		BigDecimal total = new BigDecimal(produck.get("express").getAsString());
		JsonArray lines = new JsonArray();
		for (int i = 0; i < specs.size(); i++) {
			JsonObject spec = specs.get(i);
			BigDecimal money = new BigDecimal(spec.get("goodsProductSellPrice").getAsString())
					.multiply(new BigDecimal(counts.get(i)));
			total = total.add(money);
			spec.addProperty("goodsProductStoreNums", spec.get("goodsProductStoreNums").getAsInt() - counts.get(i));
			JsonObject line = new JsonObject();
			line.addProperty("produckImage", produck.get("image").getAsString());
			line.addProperty("goodsProductSpecName", produck.get("produckName").getAsString());
			line.addProperty("goodsProductSpecValue", spec.get("goodsProductSpecValue").getAsString());
			line.addProperty("goodsProductCount", String.valueOf(counts.get(i)));
			line.addProperty("totalMoney", money.toPlainString());
			lines.add(line);
		}
		int ordersId = store.nextId("orders", "ordersId");
		Date now = new Date();
		String ordersNum = "NK" + new SimpleDateFormat("yyyyMMddHHmmss").format(now) + ordersId;
		JsonObject order = new JsonObject();
		order.addProperty("ordersId", ordersId);
		order.addProperty("ordersNum", ordersNum);
		order.addProperty("consumeCode", String.format("%08d", RANDOM.nextInt(100000000)));
		order.addProperty("md5Num", md5(ordersNum + "," + ordersId + "," + SIGN_KEY));
		order.addProperty("ordersProductTotalMoney", total.toPlainString());
		order.addProperty("memberId", Integer.parseInt(memberId));
		// list "0" of the member's orders: the ones bought
		order.addProperty("flag", "0");
		order.addProperty("produckId", produck.get("produckId").getAsInt());
		order.addProperty("proPic", produck.get("image").getAsString());
		order.addProperty("proName", produck.get("produckName").getAsString());
		order.addProperty("proMoney", total.toPlainString());
		order.addProperty("payType", 1);
		order.addProperty("status", UNPAID);
		order.addProperty("time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(now));
		order.addProperty("takeGoodsAddress", address == null ? "" : address.get("area").getAsString()
				+ address.get("address").getAsString() + " " + address.get("collName").getAsString() + " "
				+ address.get("collPhone").getAsString());
		order.add("ordersProduct", lines);
		store.table("orders").add(order);

		JsonObject answer = ZzhsServer.ok();
		JsonObject produckOrder = new JsonObject();
		for (String field : new String[] { "ordersId", "ordersNum", "consumeCode", "md5Num",
				"ordersProductTotalMoney" }) {
			produckOrder.addProperty(field, order.get(field).getAsString());
		}
		answer.add("order", produckOrder);
		return answer;
	}

	/**
	 * A partner application: the member, a gift pack of the awards table, phone, name and bank card (the form checks
	 * these before it sends). It is recorded unpaid with the fee of the moment and answered with its signature.
	 */
	private static JsonObject apply(Store store, Map<String, String> params) {
		JsonObject user = store.member(params.get("memberId"), params.get("token"));
		if (user == null) {
			return ZzhsServer.fail(Store.LOGIN_AGAIN);
		}
		if (store.first("awards", "awardId", String.valueOf(params.get("prizeId"))) == null) {
			return ZzhsServer.fail("请先选择礼包!");
		}
		String applyId = String.valueOf(store.nextId("applications", "applyId"));
		String md5Num = md5(applyId + "," + user.get("memberId").getAsString() + "," + SIGN_KEY);
		JsonObject application = new JsonObject();
		application.addProperty("applyId", applyId);
		application.addProperty("memberId", user.get("memberId").getAsInt());
		application.addProperty("prizeId", params.get("prizeId"));
		application.addProperty("phone", params.get("phone"));
		application.addProperty("realName", params.get("realName"));
		application.addProperty("cardNo", params.get("cardNo"));
		application.addProperty("shopId", params.get("shopId"));
		application.addProperty("money", store.value("partner").get("money").getAsString());
		application.addProperty("status", UNPAID);
		application.addProperty("md5Num", md5Num);
		store.table("applications").add(application);

		JsonObject answer = ZzhsServer.ok();
		answer.addProperty("msg", "申请已提交，请支付合伙人费用");
		answer.addProperty("md5Num", md5Num);
		return answer;
	}

	private static JsonObject spec(JsonObject produck, String specId) {
		JsonElement specs = produck.get("goodsMainProductSpec");
		if (specs == null || !specs.isJsonArray()) {
			return null;
		}
		for (JsonElement spec : specs.getAsJsonArray()) {
			if (spec.getAsJsonObject().get("goodsProductSpecId").getAsString().equals(specId)) {
				return spec.getAsJsonObject();
			}
		}
		return null;
	}

	/** A field of the posted JSON as text, or null. */
	private static String text(JsonObject object, String field) {
		JsonElement value = object.get(field);
		if (value == null || value.isJsonNull()) {
			return null;
		}
		// Whole numbers as gson writes them from the app's ints and doubles ("1.0" for 1)
		if (value.isJsonPrimitive() && value.getAsJsonPrimitive().isNumber()) {
			BigDecimal number = value.getAsBigDecimal();
			if (number.signum() == 0 || number.stripTrailingZeros().scale() <= 0) {
				return number.toBigInteger().toString();
			}
		}
		return value.getAsString();
	}

	static String md5(String text) {
		try {
			StringBuilder hex = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
				hex.append(String.format("%02x", b & 0xff));
			}
			return hex.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}
}
