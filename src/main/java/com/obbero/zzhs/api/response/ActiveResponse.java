/*
 * Holds the activity list parsed from an API reply, alongside the inherited base response fields.
 */
package com.obbero.zzhs.api.response;

import com.obbero.zzhs.api.HttpApiResponse;
import com.obbero.zzhs.api.model.Active;

import java.util.ArrayList;

/** 
 *
 * 类说明 
 * 活动专区api返回类
 */
public class ActiveResponse extends HttpApiResponse {

	private static final long serialVersionUID = 1L;
	
	 private ArrayList<Active> activity;
   

	public ArrayList<Active> getActivity() {
		return activity;
	}

	public void setActivity(ArrayList<Active> activity) {
		this.activity = activity;
	}

	/**
	 * Only delegates to the parent, so error translation is identical to the inherited behaviour.
	 */
	@Override
	public String translateErrorToCn(String errorEnMsg) {
		return super.translateErrorToCn(errorEnMsg);
	}
}
