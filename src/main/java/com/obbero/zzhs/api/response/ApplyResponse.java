/*
 * Response for the work-order API, carrying a single md5Num string besides the inherited base
 * fields.
 */
package com.obbero.zzhs.api.response;

import com.obbero.zzhs.api.HttpApiResponse;

/** 
 *
 * 类说明 
 * 工单api返回类
 */
public class ApplyResponse extends HttpApiResponse {

	private static final long serialVersionUID = 1L;
	
	private String md5Num;

	public String getMd5Num() {
		return md5Num;
	}

	public void setMd5Num(String md5Num) {
		this.md5Num = md5Num;
	}

	/**
	 * Delegates unchanged to the parent implementation.
	 */
	@Override
	public String translateErrorToCn(String errorEnMsg) {
		return super.translateErrorToCn(errorEnMsg);
	}
}
