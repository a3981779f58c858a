/*
 * Paged order list request: five string fields become a new map on each GetParameters call, and
 * replies parse as OrderResponse.
 */
package com.obbero.zzhs.api.request;

import com.obbero.zzhs.api.HttpApiRequest;
import com.obbero.zzhs.api.response.OrderResponse;

import java.util.HashMap;
import java.util.Map;

public class OrderRequest implements HttpApiRequest<OrderResponse> {// 我的订单请求

	/**
	 * Strings, so the caller formats the page numbers itself.
	 */
	private String pageCount;// "10"//每页条数
	private String pageNum;// "1"//页码
	private String memberId;// "1001"
	private String token;// "xxxx"
	/**
	 * Chooses between two lists by the text "0" or "1"; nothing here checks the value.
	 */
	private String flag;// "0"//列表 0 或 1

	public void setPageCount(String pageCount) {
		this.pageCount = pageCount;
	}

	public void setPageNum(String pageNum) {
		this.pageNum = pageNum;
	}

	public void setMemberId(String memberId) {
		this.memberId = memberId;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public void setFlag(String flag) {
		this.flag = flag;
	}

	@Override
	public Class<OrderResponse> getResponseClass() {
		return OrderResponse.class;
	}

	@Override
	public String GetApiPath() {
		return "api/order/getOrderList?";
	}

	@Override
	public Map<String, String> GetParameters() {
		// All five keys are always put, so an unset flag goes out as a null value rather than "0".
		Map<String, String> paramMap = new HashMap<String, String>();
		paramMap.put("pageCount", pageCount);
		paramMap.put("pageNum", pageNum);
		paramMap.put("memberId", memberId);
		paramMap.put("token", token);
		paramMap.put("flag", flag);
		return paramMap;
	}

}
