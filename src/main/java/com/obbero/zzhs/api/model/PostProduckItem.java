/*
 * Serializable pair of a product spec id and an order count. Both are primitive ints, so an item
 * that was never set reads as zero, not null.
 */
package com.obbero.zzhs.api.model;

import java.io.Serializable;

public class PostProduckItem implements Serializable{
	
	private static final long serialVersionUID = 1L;
	
	private int goodsProductSpecId;// 11,//产品ID
	private int count;// 4//产品数量

	public int getGoodsProductSpecId() {
		return goodsProductSpecId;
	}

	public void setGoodsProductSpecId(int goodsProductSpecId) {
		this.goodsProductSpecId = goodsProductSpecId;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}
}
