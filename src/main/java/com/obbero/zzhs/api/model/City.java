/*
 * City record with a local id, codes and a list of its regions; the list is built in memory and
 * starts empty.
 */
package com.obbero.zzhs.api.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 城市，存于本地数据库 City 表（随 ImportDB 的数据库文件提供）
 */
public class City implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Stays -1 until setId is called; the class has no getter for it.
	 */
	private int id = -1;

	private String cityId;// "2101"

	private String cityName;// "沈阳市"

	private String proId;// "21" 所属省份

	/**
	 * 下属区县，不存入 City 表（区县在 Regions 表中按 cityId 关联）
	 */
	private ArrayList<Regions> regions = new ArrayList<Regions>();

	public void setId(int id) {
		this.id = id;
	}

	public String getCityId() {
		return cityId;
	}

	public void setCityId(String cityId) {
		this.cityId = cityId;
	}

	public String getCityName() {
		return cityName;
	}

	public String getProId() {
		return proId;
	}

	public void setProId(String proId) {
		this.proId = proId;
	}

	/**
	 * Returns the same list object, so regions a caller adds stay in this City.
	 */
	public ArrayList<Regions> getRegions() {
		return regions;
	}
}
