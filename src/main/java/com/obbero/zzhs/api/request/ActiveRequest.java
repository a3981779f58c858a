/*
 * Describes one request under the HttpApiRequest contract: a fixed path, the ActiveResponse class
 * to read the reply into, and a single cityId parameter.
 */
package com.obbero.zzhs.api.request;

import com.obbero.zzhs.api.HttpApiRequest;
import com.obbero.zzhs.api.response.ActiveResponse;

import java.util.HashMap;
import java.util.Map;

public class ActiveRequest implements HttpApiRequest<ActiveResponse> {

	private String cityId;

	public String getCityId() {
		return cityId;
	}

	public void setCityId(String cityId) {
		this.cityId = cityId;
	}


	@Override
	public Class<ActiveResponse> getResponseClass() {
		return ActiveResponse.class;
	}

	@Override
	public String GetApiPath() {
		return "api/activity/getActivity?";
	}

	@Override
	public Map<String, String> GetParameters() {
		// A new HashMap is built on each call, so callers may change it freely. If setCityId was
		// never called, the key is still present with a null value.
		Map<String, String> paramMap = new HashMap<String, String>();
		paramMap.put("cityId", cityId);
		return paramMap;
	}

}
