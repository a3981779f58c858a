/*
 * One shop marker on the map, holding a name and string coordinates, each with a getter and a
 * setter.
 */
package com.obbero.zzhs.api.model;

import java.io.Serializable;

/**
 * 地图上的一个商家
 */
public class LocationShop implements Serializable {
	private static final long serialVersionUID = 1L;

	private String shopName;// 商家名称
	/**
	 * Decimal text such as "41.7968", the same form LocationRequest sends, so no number conversion
	 * is needed.
	 */
	private String lat;// "41.7968",纬度
	private String lng;// "123.4291",经度

	public String getShopName() {
		return shopName;
	}

	public void setShopName(String shopName) {
		this.shopName = shopName;
	}

	public String getLat() {
		return lat;
	}

	public void setLat(String lat) {
		this.lat = lat;
	}

	public String getLng() {
		return lng;
	}

	public void setLng(String lng) {
		this.lng = lng;
	}
}
