/*
 * Request to change an order's status: the token, int status, user id and order id go into a fresh
 * map, and the reply parses as OrderResponse, as it does for the order list.
 */
package com.obbero.zzhs.api.request;

import com.obbero.zzhs.api.HttpApiRequest;
import com.obbero.zzhs.api.response.OrderResponse;

import java.util.HashMap;
import java.util.Map;

public class SendOrderRequest implements HttpApiRequest<OrderResponse> {// 修改订单状态请求

	private String token;// "xxxx"
	/**
	 * An int that stays 0 if setStatus is never called, and is then sent as "0".
	 */
	private int status;// 3 确认发货
	private String userId;// "1001"
	private String ordersId;// "36"//订单ID

	public void setToken(String token) {
		this.token = token;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setOrdersId(String ordersId) {
		this.ordersId = ordersId;
	}

	@Override
	public Class<OrderResponse> getResponseClass() {
		return OrderResponse.class;
	}

	@Override
	public String GetApiPath() {
		return "api/order/sendOrder?";
	}

	@Override
	public Map<String, String> GetParameters() {
		Map<String, String> paramMap = new HashMap<String, String>();
		paramMap.put("token", token);
		// String.valueOf turns status 3 into "3".
		paramMap.put("status", String.valueOf(status));
		paramMap.put("userId", userId);
		paramMap.put("ordersId", ordersId);
		return paramMap;
	}

}
