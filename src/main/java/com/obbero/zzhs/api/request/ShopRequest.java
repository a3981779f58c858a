/*
 * Collects the query fields for the shop list and turns them into a parameter map. GetParameters
 * puts all ten fields in on every call, so the field for one use (updateTime) travels as null
 * beside the fields of the other (city, region, type, paging, order), and the reverse.
 */
package com.obbero.zzhs.api.request;

import com.obbero.zzhs.api.HttpApiRequest;
import com.obbero.zzhs.api.response.ShopResponse;

import java.util.HashMap;
import java.util.Map;

/**
 * 商家请求类：带更新时间时取此后变动的商家（首页同步），带城市、区域、类别时取赚钱的佣金商家（分页）
 */
public class ShopRequest implements HttpApiRequest<ShopResponse> {

	private String updateTime;// 上次同步的服务器时间
	private String lat;// 纬度
	private String lng;// 经度
	/**
	 * Same code as Constants.CITY_DEFAL, but passed as a string.
	 */
	private String cityId;// 2101
	private String pageCount;// 每页条数
	private String pageNum;// 页码，从1开始
	private String regionId;// 区域ID
	private String totalTypeId;// 大类ID
	private String typeId;// 小类ID
	private String orderRule;// "0" 离我最近 "1" 销量最高

	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}

	public void setLat(String lat) {
		this.lat = lat;
	}

	public void setLng(String lng) {
		this.lng = lng;
	}

	public void setCityId(String cityId) {
		this.cityId = cityId;
	}

	public void setPageCount(String pageCount) {
		this.pageCount = pageCount;
	}

	public void setPageNum(String pageNum) {
		this.pageNum = pageNum;
	}

	public void setRegionId(String regionId) {
		this.regionId = regionId;
	}

	public void setTotalTypeId(String totalTypeId) {
		this.totalTypeId = totalTypeId;
	}

	public void setTypeId(String typeId) {
		this.typeId = typeId;
	}

	public void setOrderRule(String orderRule) {
		this.orderRule = orderRule;
	}

	@Override
	public Class<ShopResponse> getResponseClass() {
		return ShopResponse.class;
	}

	@Override
	public String GetApiPath() {
		return "api/shop/getShops?";
	}

	@Override
	public Map<String, String> GetParameters() {
		// Keys are the field names, and values are neither checked nor converted, so lat and lng
		// go through as whatever strings the caller set; an unset field becomes a null value in
		// the map.
		Map<String, String> paramMap = new HashMap<String, String>();
		paramMap.put("updateTime", updateTime);
		paramMap.put("lat", lat);
		paramMap.put("lng", lng);
		paramMap.put("cityId", cityId);
		paramMap.put("pageCount", pageCount);
		paramMap.put("pageNum", pageNum);
		paramMap.put("regionId", regionId);
		paramMap.put("totalTypeId", totalTypeId);
		paramMap.put("typeId", typeId);
		paramMap.put("orderRule", orderRule);
		return paramMap;
	}
}
