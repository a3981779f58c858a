/*
 * Response for the user's commission list, carrying the Commission entries in result besides the
 * inherited base fields.
 */
package com.obbero.zzhs.api.response;

import com.obbero.zzhs.api.HttpApiResponse;
import com.obbero.zzhs.api.model.Commission;

import java.util.ArrayList;

/** 
 *
 * 类说明 
 * 我的佣金列表
 */
public class CommissionResponse extends HttpApiResponse {

	private static final long serialVersionUID = 1L;
	
	private ArrayList<Commission> result;
   
    
	public ArrayList<Commission> getResult() {
		return result;
	}

	public void setResult(ArrayList<Commission> result) {
		this.result = result;
	}

	/**
	 * Adds nothing to the parent's error translation; it only forwards the message.
	 */
	@Override
	public String translateErrorToCn(String errorEnMsg) {
		return super.translateErrorToCn(errorEnMsg);
	}
}
