/*
 * Gift pack list request: two setters fill userId and token, which GetParameters puts into a fresh
 * map under the same names.
 */
package com.obbero.zzhs.api.request;

import com.obbero.zzhs.api.HttpApiRequest;
import com.obbero.zzhs.api.response.AwardResponse;

import java.util.HashMap;
import java.util.Map;

/**
 * 合伙人礼包请求
 */
public class AwardRequest implements HttpApiRequest<AwardResponse> {

	private String userId;// "100",用户ID
	private String token;

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setToken(String token) {
		this.token = token;
	}

	@Override
	public Class<AwardResponse> getResponseClass() {
		return AwardResponse.class;
	}

	@Override
	public String GetApiPath() {
		return "api/partner/getAward?";
	}

	@Override
	public Map<String, String> GetParameters() {
		// Both keys are always present, so an unset token is sent as a null value.
		Map<String, String> paramMap = new HashMap<String, String>();
		paramMap.put("userId", userId);
		paramMap.put("token", token);
		return paramMap;
	}

}
