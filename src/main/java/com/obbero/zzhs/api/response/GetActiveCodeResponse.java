/*
 * Activity coupon response with no fields of its own; only the inherited base fields carry data.
 */
package com.obbero.zzhs.api.response;

import com.obbero.zzhs.api.HttpApiResponse;

/** 
 *
 * 类说明 
 * 获取活动优惠券api
 */
public class GetActiveCodeResponse extends HttpApiResponse {

	private static final long serialVersionUID = 1L;
	

	@Override
	public String translateErrorToCn(String errorEnMsg) {
		return super.translateErrorToCn(errorEnMsg);
	}
}
