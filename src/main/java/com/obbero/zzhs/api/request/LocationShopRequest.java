/*
 * Paged shop search by place, type and name: ten string fields set by setters become a fresh
 * parameter map, and replies parse as ShopResponse.
 */
package com.obbero.zzhs.api.request;

import com.obbero.zzhs.api.HttpApiRequest;
import com.obbero.zzhs.api.response.ShopResponse;

import java.util.HashMap;
import java.util.Map;

public class LocationShopRequest implements HttpApiRequest<ShopResponse> {// 按位置查询商家请求

	private String cityId;// 城市ID

	/**
	 * Page values are strings, unlike in HotProduckRequest, so callers format the numbers
	 * themselves.
	 */
	private String pageCount;// 每页条数

	private String pageNum;// 页码

	private String regionId;// 区域ID

	private String totalTypeId;// 主分类ID

	private String typeId;// 二级分类ID

	/**
	 * Passed as text, "0" or "1" per the field note; nothing here rejects other values.
	 */
	private String orderRule;// 排序规则：0 距离排序，1 销量排序

	private String lat;// 纬度

	private String lng;// 经度

	/**
	 * Free search text, sent unaltered, since this class does no encoding.
	 */
	private String shopName;// 商家名称（搜索）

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

	public void setLat(String lat) {
		this.lat = lat;
	}

	public void setLng(String lng) {
		this.lng = lng;
	}

	public void setShopName(String shopName) {
		this.shopName = shopName;
	}

	@Override
	public Class<ShopResponse> getResponseClass() {
		return ShopResponse.class;
	}

	@Override
	public String GetApiPath() {
		return "api/shop/getLocationShop?";
	}

	@Override
	public Map<String, String> GetParameters() {
		// All ten keys are always put, so unused filters such as regionId or typeId go out as null
		// values when they are never set.
		Map<String, String> paramMap = new HashMap<String, String>();
		paramMap.put("cityId", cityId);
		paramMap.put("pageCount", pageCount);
		paramMap.put("pageNum", pageNum);
		paramMap.put("regionId", regionId);
		paramMap.put("totalTypeId", totalTypeId);
		paramMap.put("typeId", typeId);
		paramMap.put("orderRule", orderRule);
		paramMap.put("lat", lat);
		paramMap.put("lng", lng);
		paramMap.put("shopName", shopName);
		return paramMap;
	}

}
