/*
 * Freight-coupon response holding a money string and a list of Award entries, on top of the
 * inherited base fields.
 */
package com.obbero.zzhs.api.response;

import com.obbero.zzhs.api.HttpApiResponse;
import com.obbero.zzhs.api.model.Award;

import java.util.ArrayList;

/** 
 *
 * 类说明 
 * 运费券
 */
public class AwardResponse extends HttpApiResponse {

	private static final long serialVersionUID = 1L;
	
	/**
	 * Kept as a String, so any numeric use has to parse it first.
	 */
	private String money;
	private ArrayList<Award> result;
   
    
	public String getMoney() {
		return money;
	}

	public void setMoney(String money) {
		this.money = money;
	}

	public ArrayList<Award> getResult() {
		return result;
	}

	public void setResult(ArrayList<Award> result) {
		this.result = result;
	}

	@Override
	public String translateErrorToCn(String errorEnMsg) {
		return super.translateErrorToCn(errorEnMsg);
	}
}
