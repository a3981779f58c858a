/*
 * Adds no fields to HttpApiResponse; only the inherited base fields carry the share call's result.
 */
package com.obbero.zzhs.api.response;

import com.obbero.zzhs.api.HttpApiResponse;

/** 
 *
 * 类说明 
 * 微信分享与取消获取运费券
 */
public class ShareResponse extends HttpApiResponse {

	private static final long serialVersionUID = 1L;
	

	@Override
	public String translateErrorToCn(String errorEnMsg) {
		return super.translateErrorToCn(errorEnMsg);
	}
}
