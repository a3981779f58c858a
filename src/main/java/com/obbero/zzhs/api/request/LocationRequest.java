/*
 * Request for nearby shop locations: the city id and string coordinates are put into a fresh map,
 * and replies parse as LocationResponse.
 */
package com.obbero.zzhs.api.request;

import com.obbero.zzhs.api.HttpApiRequest;
import com.obbero.zzhs.api.response.LocationResponse;

import java.util.HashMap;
import java.util.Map;

/**
 * 附近商家位置请求类
 */
public class LocationRequest implements HttpApiRequest<LocationResponse> {

	private String cityId;// 2101
	/**
	 * The coordinates are strings, so the text given, such as "41.765167", is sent without
	 * rounding.
	 */
	private String lat;// 41.765167
	private String lng;// 123.431854

	public void setCityId(String cityId) {
		this.cityId = cityId;
	}

	public void setLat(String lat) {
		this.lat = lat;
	}

	public void setLng(String lng) {
		this.lng = lng;
	}

	@Override
	public Class<LocationResponse> getResponseClass() {
		return LocationResponse.class;
	}

	@Override
	public String GetApiPath() {
		return "api/shop/getLocation?";
	}

	@Override
	public Map<String, String> GetParameters() {
		// All three keys are always put, null values included.
		Map<String, String> paramMap = new HashMap<String, String>();
		paramMap.put("cityId", cityId);
		paramMap.put("lat", lat);
		paramMap.put("lng", lng);
		return paramMap;
	}
}
