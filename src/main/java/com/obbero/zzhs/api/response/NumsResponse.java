/*
 * Wraps a single Nums object from the reply together with the inherited base fields.
 */
package com.obbero.zzhs.api.response;

import com.obbero.zzhs.api.HttpApiResponse;
import com.obbero.zzhs.api.model.Nums;

public class NumsResponse extends HttpApiResponse {
	
	private static final long serialVersionUID = 1L;
	
	private Nums nums;
	
	
	
	public Nums getNums() {
		return nums;
	}
	
	public void setNums(Nums nums) {
		this.nums = nums;
	}
	
	/**
	 * Only delegates to the parent implementation.
	 */
	@Override
	public String translateErrorToCn(String errorEnMsg) {
		return super.translateErrorToCn(errorEnMsg);
	}
}
