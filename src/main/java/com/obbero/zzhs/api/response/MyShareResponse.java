/*
 * Response for the user's recommendation list, carrying MyShare entries in result alongside the
 * inherited base fields.
 */
package com.obbero.zzhs.api.response;

import com.obbero.zzhs.api.HttpApiResponse;
import com.obbero.zzhs.api.model.MyShare;

import java.util.ArrayList;

/** 
 *
 * 类说明 
 * 我的推荐
 */
public class MyShareResponse extends HttpApiResponse {

	private static final long serialVersionUID = 1L;
	
	private ArrayList<MyShare> result;
   
    
	public ArrayList<MyShare> getResult() {
		return result;
	}

	public void setResult(ArrayList<MyShare> result) {
		this.result = result;
	}

	/**
	 * Forwards the message unchanged to the parent's translation.
	 */
	@Override
	public String translateErrorToCn(String errorEnMsg) {
		return super.translateErrorToCn(errorEnMsg);
	}
}
