/*
 * Setters fill the fields, then GetParameters copies them into a new string map on each call;
 * GetApiPath and getResponseClass give the fixed path and the reply type used to send it.
 */
package com.obbero.zzhs.api.request;

import com.obbero.zzhs.api.HttpApiRequest;
import com.obbero.zzhs.api.response.AddressResponse;

import java.util.HashMap;
import java.util.Map;

/**
 * 收货地址请求类：state 0 列表，1 删除，2 修改，3 添加；每次都返回该会员的全部地址
 */
public class AddressRequest implements HttpApiRequest<AddressResponse> {

	/**
	 * Defaults to 0, so a request whose state is never set asks for the address list.
	 */
	private int state;// 0
	private String memberId;
	private String token;
	private String addressId;
	private String address;// 详细地址
	private String area;// 所在地区
	private String collName;// 收货人
	private String collPhone;// 收货人电话

	public void setState(int state) {
		this.state = state;
	}

	public void setMemberId(String memberId) {
		this.memberId = memberId;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public void setAddressId(String addressId) {
		this.addressId = addressId;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setArea(String area) {
		this.area = area;
	}

	public void setCollName(String collName) {
		this.collName = collName;
	}

	public void setCollPhone(String collPhone) {
		this.collPhone = collPhone;
	}

	@Override
	public Class<AddressResponse> getResponseClass() {
		return AddressResponse.class;
	}

	@Override
	public String GetApiPath() {
		return "api/member/address?";
	}

	@Override
	public Map<String, String> GetParameters() {
		// Built anew on each call, so later setter calls show up the next time the parameters are
		// read.
		Map<String, String> paramMap = new HashMap<String, String>();
		// An int state of 3 goes out as "3".
		paramMap.put("state", String.valueOf(state));
		paramMap.put("memberId", memberId);
		paramMap.put("token", token);
		// All eight keys are always put, so fields not needed for the chosen state go out with
		// null values.
		paramMap.put("addressId", addressId);
		paramMap.put("address", address);
		paramMap.put("area", area);
		paramMap.put("collName", collName);
		paramMap.put("collPhone", collPhone);
		return paramMap;
	}
}
