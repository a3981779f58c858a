/*
 * Paged share history request: four string fields become a new map on each GetParameters call, and
 * replies parse as MyShareResponse.
 */
package com.obbero.zzhs.api.request;

import com.obbero.zzhs.api.HttpApiRequest;
import com.obbero.zzhs.api.response.MyShareResponse;

import java.util.HashMap;
import java.util.Map;

public class MyShareRequest implements HttpApiRequest<MyShareResponse> {// 我的分享记录请求

	/**
	 * Page values are strings, so the caller formats them, for example "10" and "1".
	 */
	private String pageCount;// "10"//每页条数
	private String pageNum;// "1"//页码
	/**
	 * Sent under memberId, whereas LooksRequest and AwardRequest use userId.
	 */
	private String memberId;// "1001"
	private String token;// "xxxx"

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

	@Override
	public Class<MyShareResponse> getResponseClass() {
		return MyShareResponse.class;
	}

	@Override
	public String GetApiPath() {
		return "api/share/getMyShare?";
	}

	@Override
	public Map<String, String> GetParameters() {
		// All four keys are always put, so a field that is never set is sent as a null value.
		Map<String, String> paramMap = new HashMap<String, String>();
		paramMap.put("pageCount", pageCount);
		paramMap.put("pageNum", pageNum);
		paramMap.put("memberId", memberId);
		paramMap.put("token", token);
		return paramMap;
	}

}
