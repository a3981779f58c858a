/*
 * Carries the fields of one share report: the caller fills them through the setters, then
 * GetApiPath gives the relative path and GetParameters builds a fresh map with one entry per field
 * under the same names. Replies are read as ShareResponse.
 */
package com.obbero.zzhs.api.request;

import com.obbero.zzhs.api.HttpApiRequest;
import com.obbero.zzhs.api.response.ShareResponse;

import java.util.HashMap;
import java.util.Map;

public class ShareRequest implements HttpApiRequest<ShareResponse> {// 分享上报请求

	private String memberId;// "1001"
	private String token;// "xxxx"
	private String produckId;// "1"//分享的商品
	private String shopId;// "1"//分享的商家
	private String shareSouse;// "微信好友分享"//分享途径

	public void setMemberId(String memberId) {
		this.memberId = memberId;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public void setProduckId(String produckId) {
		this.produckId = produckId;
	}

	public void setShopId(String shopId) {
		this.shopId = shopId;
	}

	public void setShareSouse(String shareSouse) {
		this.shareSouse = shareSouse;
	}

	@Override
	public Class<ShareResponse> getResponseClass() {
		return ShareResponse.class;
	}

	@Override
	public String GetApiPath() {
		return "api/share/addShare?";
	}

	@Override
	public Map<String, String> GetParameters() {
		// A new map is built on every call; a field never set goes in as a null value rather than
		// being left out, and the keys keep the spellings produckId and shareSouse as they stand.
		Map<String, String> paramMap = new HashMap<String, String>();
		paramMap.put("memberId", memberId);
		paramMap.put("token", token);
		paramMap.put("produckId", produckId);
		paramMap.put("shopId", shopId);
		paramMap.put("shareSouse", shareSouse);
		return paramMap;
	}

}
