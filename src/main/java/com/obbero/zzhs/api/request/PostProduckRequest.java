/*
 * Describes the pay-order request. Its only parameter, result, is a JSON text built by the caller
 * in the shape shown in the comment below, with PostProduckResponse named as the reply type.
 */
package com.obbero.zzhs.api.request;

import com.obbero.zzhs.api.HttpApiRequest;
import com.obbero.zzhs.api.response.PostProduckResponse;

import java.util.HashMap;
import java.util.Map;

public class PostProduckRequest implements HttpApiRequest<PostProduckResponse> {
//POST提交参数`result`的格式
	// {
	// "orders": [
	// {
	// "goodsProductSpecId": 11,//产品ID
	// "orderCount": 2//产品数量
	// }
	// ],
	// "userId": 1,//用户ID
	// "memberId": 100//商家类型1:自营
	// }

	private String result;

	/**
	 * Returns the raw JSON string exactly as it was set, or null if setResult was never called.
	 */
	public String getResult() {
		return result;
	}

	public void setResult(String result) {
		this.result = result;
	}

	@Override
	public Class<PostProduckResponse> getResponseClass() {
		return PostProduckResponse.class;
	}

	@Override
	public String GetApiPath() {
		// Unlike the other request paths, this one has no trailing question mark.
		return "api/pay/payOrder";
	}

	@Override
	public Map<String, String> GetParameters() {
		// The JSON string is placed in the map unchanged; nothing here builds, escapes or
		// validates it.
		Map<String, String> paramMap = new HashMap<String, String>();
		paramMap.put("result", result);
		return paramMap;
	}

}
