/*
 * Write-only order body: setters fill it, it has no getters, and Gson turns the whole object into
 * JSON text.
 */
package com.obbero.zzhs.api.model;

import java.io.Serializable;
import java.util.List;

/**
 * 提交订单的内容, 由Gson写成PostProduckEntity的result
 */
public class PostProduck implements Serializable {
	private static final long serialVersionUID = 1L;

	private String userId;// "100",用户ID
	private String token;
	/**
	 * A double, so 35.00 is written as 35.0.
	 */
	private double totalMoney;// 35.00,合计
	private String addressId;// "3",收货地址ID
	private int payType;// 1,付款方式 1:在线支付
	private int produckId;// 55,产品ID
	/**
	 * Left at 0 when setCount is never called; producks carries the counts for each spec instead.
	 */
	private int count;// 2,产品数量(只有一个规格时)
	/**
	 * Null until setProducks is called; Gson by default omits null fields, so the key is then
	 * absent from the JSON.
	 */
	private List<PostProduckItem> producks;// 各规格的数量

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public void setTotalMoney(double totalMoney) {
		this.totalMoney = totalMoney;
	}

	public void setAddressId(String addressId) {
		this.addressId = addressId;
	}

	public void setPayType(int payType) {
		this.payType = payType;
	}

	public void setProduckId(int produckId) {
		this.produckId = produckId;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public void setProducks(List<PostProduckItem> producks) {
		this.producks = producks;
	}
}
