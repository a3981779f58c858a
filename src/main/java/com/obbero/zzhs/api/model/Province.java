/*
 * Province record with a local id, codes and an in-memory city list that starts empty.
 */
package com.obbero.zzhs.api.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 省份，存于本地数据库 Province 表（随 ImportDB 的数据库文件提供）
 */
public class Province implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Stays -1 until setId is called; the class has no getter for it.
	 */
	private int id = -1;

	private String proId;// "21"

	private String proName;// "辽宁省"

	/**
	 * 下属城市，不存入 Province 表（城市在 City 表中按 proId 关联）
	 */
	private ArrayList<City> citys = new ArrayList<City>();

	public void setId(int id) {
		this.id = id;
	}

	public String getProId() {
		return proId;
	}

	public void setProId(String proId) {
		this.proId = proId;
	}

	public String getProName() {
		return proName;
	}

	/**
	 * Returns the live list, so cities a caller adds stay in this Province.
	 */
	public ArrayList<City> getCitys() {
		return citys;
	}
}
