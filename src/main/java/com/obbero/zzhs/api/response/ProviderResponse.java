/*
 * Response for the user's suppliers, carrying MyProvider entries in result, typed as List rather
 * than the ArrayList used by most sibling responses.
 */
package com.obbero.zzhs.api.response;

import com.obbero.zzhs.api.HttpApiResponse;
import com.obbero.zzhs.api.model.MyProvider;

import java.util.List;

/** 
 *
 * 类说明 
 * 我的供应商api返回类
 */
public class ProviderResponse extends HttpApiResponse {

	private static final long serialVersionUID = 1L;
	
	 private List<MyProvider> result;
   
	public List<MyProvider> getResult() {
		return result;
	}

	public void setResult(List<MyProvider> result) {
		this.result = result;
	}

	/**
	 * Forwards to the parent without change.
	 */
	@Override
	public String translateErrorToCn(String errorEnMsg) {
		return super.translateErrorToCn(errorEnMsg);
	}
}
