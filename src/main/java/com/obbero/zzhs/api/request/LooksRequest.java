/*
 * Request to record a product view: the user id, token and product id are put into a fresh map,
 * and the reply is parsed as ShareResponse.
 */
package com.obbero.zzhs.api.request;

import com.obbero.zzhs.api.HttpApiRequest;
import com.obbero.zzhs.api.response.ShareResponse;

import java.util.HashMap;
import java.util.Map;

/**
 * 产品浏览记录请求
 */
public class LooksRequest implements HttpApiRequest<ShareResponse> {

	private String userId;// "100",用户ID
	private String token;
	/**
	 * A String here, while PostProduck takes the product id as an int.
	 */
	private String produckId;// "55",产品ID

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public void setProduckId(String produckId) {
		this.produckId = produckId;
	}

	@Override
	public Class<ShareResponse> getResponseClass() {
		return ShareResponse.class;
	}

	@Override
	public String GetApiPath() {
		return "api/produck/looks?";
	}

	@Override
	public Map<String, String> GetParameters() {
		// All three keys are always put, null values included.
		Map<String, String> paramMap = new HashMap<String, String>();
		paramMap.put("userId", userId);
		paramMap.put("token", token);
		paramMap.put("produckId", produckId);
		return paramMap;
	}

}
