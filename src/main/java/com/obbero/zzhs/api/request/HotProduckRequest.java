/*
 * Hot product request: GetParameters turns seven fields, two of them ints, into a fresh string map
 * on each call.
 */
package com.obbero.zzhs.api.request;

import com.obbero.zzhs.api.HttpApiRequest;
import com.obbero.zzhs.api.response.HotProduckResponse;

import java.util.HashMap;
import java.util.Map;

public class HotProduckRequest implements HttpApiRequest<HotProduckResponse> {// 热销商品请求

	private String cityId;// 城市ID，空为全部城市

	/**
	 * An int that stays 0 if setPageCount is never called, and is then sent as "0".
	 */
	private int pageCount;// 每页条数

	private int pageNum;// 页码

	private String token;

	private String userId;// 会员ID

	private String lat;// 纬度

	private String lng;// 经度

	public void setCityId(String cityId) {
		this.cityId = cityId;
	}

	public void setPageCount(int pageCount) {
		this.pageCount = pageCount;
	}

	public void setPageNum(int pageNum) {
		this.pageNum = pageNum;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setLat(String lat) {
		this.lat = lat;
	}

	public void setLng(String lng) {
		this.lng = lng;
	}

	@Override
	public Class<HotProduckResponse> getResponseClass() {
		return HotProduckResponse.class;
	}

	@Override
	public String GetApiPath() {
		return "api/shop/getHotProduck?";
	}

	@Override
	public Map<String, String> GetParameters() {
		Map<String, String> paramMap = new HashMap<String, String>();
		// A null cityId still puts the key, which the request interface sends with an empty value;
		// the field note says an empty value means all cities.
		paramMap.put("cityId", cityId);
		paramMap.put("pageCount", String.valueOf(pageCount));
		// String.valueOf turns page 2 into "2".
		paramMap.put("pageNum", String.valueOf(pageNum));
		paramMap.put("token", token);
		// Sent under the key userId, not memberId as in some other requests.
		paramMap.put("userId", userId);
		paramMap.put("lat", lat);
		paramMap.put("lng", lng);
		return paramMap;
	}

}
