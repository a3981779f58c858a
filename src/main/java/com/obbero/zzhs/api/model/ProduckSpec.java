/*
 * Serializable bean for one spec of a product, the element type of Produck's goodsMainProductSpec
 * list. It holds a spec id, an item number, a spec value, a stock count and a sell price.
 */
package com.obbero.zzhs.api.model;

import java.io.Serializable;

public class ProduckSpec implements Serializable {

	private String goodsProductSpecId;// "1",规格id
	private String goodsProductsn;// "11701",货号
	private String goodsProductSpecValue;// "2L", 规格名称
	/**
	 * Stock is a primitive int and defaults to 0, so a spec that was never filled in looks out of
	 * stock. The id and price are Strings and stay null instead.
	 */
	private int goodsProductStoreNums;// 1988,库存数量
	/**
	 * The price is text, so parse it before arithmetic. For example, Double.parseDouble("22.3")
	 * gives 22.3, while a null value throws.
	 */
	private String goodsProductSellPrice;// 22.3,实际市场价

	public String getGoodsProductSpecId() {
		return goodsProductSpecId;
	}

	public void setGoodsProductSpecId(String goodsProductSpecId) {
		this.goodsProductSpecId = goodsProductSpecId;
	}

	public String getGoodsProductsn() {
		return goodsProductsn;
	}

	public void setGoodsProductsn(String goodsProductsn) {
		this.goodsProductsn = goodsProductsn;
	}

	public String getGoodsProductSpecValue() {
		return goodsProductSpecValue;
	}

	public void setGoodsProductSpecValue(String goodsProductSpecValue) {
		this.goodsProductSpecValue = goodsProductSpecValue;
	}

	public int getGoodsProductStoreNums() {
		return goodsProductStoreNums;
	}

	public void setGoodsProductStoreNums(int goodsProductStoreNums) {
		this.goodsProductStoreNums = goodsProductStoreNums;
	}

	public String getGoodsProductSellPrice() {
		return goodsProductSellPrice;
	}

	public void setGoodsProductSellPrice(String goodsProductSellPrice) {
		this.goodsProductSellPrice = goodsProductSellPrice;
	}

}
