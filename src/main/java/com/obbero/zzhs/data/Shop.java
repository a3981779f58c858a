/*
 * Holds one shop record as plain int and String fields, each reached only through its own getter
 * and setter, with no checks or conversions. It is Serializable, and it is the object
 * ShopDataControl saves, loads and deletes; that class queries by the shopId and shopName fields.
 * commNum, distance and giveMoney are kept as Strings exactly as set, so any parsing is left to
 * the caller.
 */
package com.obbero.zzhs.data;

import java.io.Serializable;

public class Shop implements Serializable {
	/**
	 * Starts at -1. ShopDataControl.insertShop overwrites it with -1 for the first shop of a batch
	 * and with the batch number otherwise, so it is a separate value from shopId.
	 */
	private int id=-1;
	
	/**
	 * The key that ShopDataControl matches with "shopId =?" and fills from Integer.parseInt when
	 * deleting; an unset value is 0.
	 */
	private int shopId;
	
	private String shopName;
	
	private String imgUrl;
	
	private String commNum;
	
	private String distance;
	
	private String remark;
	
	private String discountIntroduction;
	
	private String shareUrl;
	
	public String getShareUrl() {
		return shareUrl;
	}
	
	public String getDiscountIntroduction() {
		return discountIntroduction;
	}

	public void setDiscountIntroduction(String discountIntroduction) {
		this.discountIntroduction = discountIntroduction;
	}

	public void setShareUrl(String shareUrl) {
		this.shareUrl = shareUrl;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getCommNum() {
		return commNum;
	}

	public void setCommNum(String commNum) {
		this.commNum = commNum;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getShopId() {
		return shopId;
	}

	public void setShopId(int shopId) {
		this.shopId = shopId;
	}
	
	public String getShopName() {
		return shopName;
	}

	public void setShopName(String shopName) {
		this.shopName = shopName;
	}

	public String getGrantRule() {
		return grantRule;
	}

	public void setGrantRule(String grantRule) {
		this.grantRule = grantRule;
	}

	public String getForwardRule() {
		return forwardRule;
	}

	public void setForwardRule(String forwardRule) {
		this.forwardRule = forwardRule;
	}

	public String getCommProp() {
		return commProp;
	}

	public void setCommProp(String commProp) {
		this.commProp = commProp;
	}

	public String getGiveMoney() {
		return giveMoney;
	}

	public void setGiveMoney(String giveMoney) {
		this.giveMoney = giveMoney;
	}
	public String getDistance() {
		return distance;
	}

	public void setDistance(String distance) {
		this.distance = distance;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

	private String grantRule;
	
	private String forwardRule;
	
	private String commProp;
	
	private String giveMoney;
	
	private String partnerRule;

	public String getPartnerRule() {
		return partnerRule;
	}

	public void setPartnerRule(String partnerRule) {
		this.partnerRule = partnerRule;
	}
	
	
}
