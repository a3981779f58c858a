/*
 * Centre point with string coordinates plus the shops around it; every field here can also be set
 * by code.
 */
package com.obbero.zzhs.api.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 地图上的一个位置: 中心点和周围的商家
 */
public class LocationMap implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * setCountShop does not touch shops, so this count and the list size can differ.
	 */
	private int countShop;// 1,商家数量
	private String lat;// "41.765167",纬度
	private String lng;// "123.431854",经度
	/**
	 * Left null until it is set or parsed, so getShops can return null.
	 */
	private ArrayList<LocationShop> shops;

	public void setCountShop(int countShop) {
		this.countShop = countShop;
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

	public ArrayList<LocationShop> getShops() {
		return shops;
	}

	public void setShops(ArrayList<LocationShop> shops) {
		this.shops = shops;
	}
}
