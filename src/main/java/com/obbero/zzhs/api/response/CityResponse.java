/*
 * Adds no fields of its own; the error translation override only calls the parent's version.
 */
package com.obbero.zzhs.api.response;

import com.obbero.zzhs.api.HttpApiResponse;

/**
 *
 * 类说明 
 * 获取省市区列表
 */
public class CityResponse extends HttpApiResponse {

	private static final long serialVersionUID = 1L;

	@Override
	public String translateErrorToCn(String errorEnMsg) {
		return super.translateErrorToCn(errorEnMsg);
	}
}
