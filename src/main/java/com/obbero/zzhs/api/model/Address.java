/*
 * Read-only saved delivery address as the server lists it; all fields are strings without setters,
 * filled by JSON parsing.
 */
package com.obbero.zzhs.api.model;

import java.io.Serializable;

/**
 * 收货地址
 */
public class Address implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * A String, the same type that AddressRequest.setAddressId and PostProduck.setAddressId take.
	 */
	private String addressId;// "12"
	private String area;// "辽宁省沈阳市"//所在地区
	private String address;// "和平区南京北街1号"//详细地址
	private String collName;// "张三"//收货人
	private String collPhone;// "13800000001"//收货人电话

	public String getAddressId() {
		return addressId;
	}

	public String getArea() {
		return area;
	}

	public String getAddress() {
		return address;
	}

	public String getCollName() {
		return collName;
	}

	public String getCollPhone() {
		return collPhone;
	}
}
