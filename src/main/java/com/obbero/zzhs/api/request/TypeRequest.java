/*
 * Describes the category-types request: a single updateTime parameter, with TypeResponse named as
 * the reply type.
 */
package com.obbero.zzhs.api.request;

import com.obbero.zzhs.api.HttpApiRequest;
import com.obbero.zzhs.api.response.TypeResponse;

import java.util.HashMap;
import java.util.Map;

public class TypeRequest implements HttpApiRequest<TypeResponse> {// 类别请求

	/**
	 * The value is passed through as given; nothing here formats or checks it.
	 */
	private String updateTime;// "0000-00-00 00:00:00"

	public String getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}

	@Override
	public Class<TypeResponse> getResponseClass() {
		return TypeResponse.class;
	}

	@Override
	public String GetApiPath() {
		return "api/system/getTypes?";
	}

	@Override
	public Map<String, String> GetParameters() {
		// A new map is built each call. An updateTime that was never set stays as a null entry
		// under its key.
		Map<String, String> paramMap = new HashMap<String, String>();
		paramMap.put("updateTime", updateTime);
		return paramMap;
	}

}
