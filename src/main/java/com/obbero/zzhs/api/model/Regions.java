/*
 * District record with a local id, codes and the parent city id; id and cityId can be set, while
 * the names are only read.
 */
package com.obbero.zzhs.api.model;

import java.io.Serializable;

/**
 * 区县，存于本地数据库 Regions 表（随 ImportDB 的数据库文件提供）
 */
public class Regions implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Stays -1 until setId is called.
	 */
	private int id = -1;

	private String regionId;// "210102"

	private String regionName;// "和平区"

	private String cityId;// "2101" 所属城市

	public void setId(int id) {
		this.id = id;
	}

	public String getRegionId() {
		return regionId;
	}

	public String getRegionName() {
		return regionName;
	}

	public void setCityId(String cityId) {
		this.cityId = cityId;
	}
}
