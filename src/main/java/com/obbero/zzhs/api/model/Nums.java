/*
 * Read-only counts for the personal centre; both arrive as strings such as "3", so callers parse
 * them before doing arithmetic.
 */
package com.obbero.zzhs.api.model;

import java.io.Serializable;

/**
 * 个人中心的订单数和佣金商家数
 */
public class Nums implements Serializable {

	private static final long serialVersionUID = 1L;

	private String orderNum;// "3" 订单数

	private String shopNum;// "2" 佣金商家数

	public String getOrderNum() {
		return orderNum;
	}

	public String getShopNum() {
		return shopNum;
	}
}
