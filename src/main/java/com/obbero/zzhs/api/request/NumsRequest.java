/*
 * Request for the personal centre counts: the member id and token go into a fresh map, and replies
 * parse as NumsResponse.
 */
package com.obbero.zzhs.api.request;

import com.obbero.zzhs.api.HttpApiRequest;
import com.obbero.zzhs.api.response.NumsResponse;

import java.util.HashMap;
import java.util.Map;

/**
 * 个人中心订单数、商品数请求类
 */
public class NumsRequest implements HttpApiRequest<NumsResponse> {

	private String memberId;// 会员ID
	private String token;// 登录令牌

	public void setMemberId(String memberId) {
		this.memberId = memberId;
	}

	public void setToken(String token) {
		this.token = token;
	}

	@Override
	public Class<NumsResponse> getResponseClass() {
		return NumsResponse.class;
	}

	@Override
	public String GetApiPath() {
		return "api/member/getNums?";
	}

	@Override
	public Map<String, String> GetParameters() {
		// Both keys are always put, so an unset token goes out as a null value.
		Map<String, String> paramMap = new HashMap<String, String>();
		paramMap.put("memberId", memberId);
		paramMap.put("token", token);
		return paramMap;
	}
}
