/*
 * Builds a paged request for one shop's product list: setters fill the shop, member, token and
 * page fields, GetParameters copies them into a new map under the field names, and the reply is
 * read as HotProduckResponse.
 */
package com.obbero.zzhs.api.request;

import com.obbero.zzhs.api.HttpApiRequest;
import com.obbero.zzhs.api.response.HotProduckResponse;

import java.util.HashMap;
import java.util.Map;

public class ShopProduckRequest implements HttpApiRequest<HotProduckResponse> {// 商家商品列表请求

	private String shopUserId;// 商家ID

	private String token;

	private String userId;// 会员ID

	private String pageCount;// 每页条数

	private String pageNum;// 页码

	public void setShopUserId(String shopUserId) {
		this.shopUserId = shopUserId;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setPageCount(String pageCount) {
		this.pageCount = pageCount;
	}

	public void setPageNum(String pageNum) {
		this.pageNum = pageNum;
	}

	@Override
	public Class<HotProduckResponse> getResponseClass() {
		return HotProduckResponse.class;
	}

	@Override
	public String GetApiPath() {
		return "api/shop/getShopProduck?";
	}

	@Override
	public Map<String, String> GetParameters() {
		// Every key is always present, so unset fields map to null; pageCount and pageNum are
		// passed on exactly as set, with no range check.
		Map<String, String> paramMap = new HashMap<String, String>();
		paramMap.put("shopUserId", shopUserId);
		paramMap.put("token", token);
		paramMap.put("userId", userId);
		paramMap.put("pageCount", pageCount);
		paramMap.put("pageNum", pageNum);
		return paramMap;
	}

}
