/*
 * Response for the user's partners, carrying a partnerUrl string and the Partner list in result,
 * besides the inherited base fields.
 */
package com.obbero.zzhs.api.response;

import com.obbero.zzhs.api.HttpApiResponse;
import com.obbero.zzhs.api.model.Partner;

import java.util.ArrayList;

/** 
 *
 * 类说明 
 * 我的合作伙伴
 */
public class PartnerResponse extends HttpApiResponse {

	private static final long serialVersionUID = 1L;
	
	/**
	 * A single URL for the whole reply, separate from the per-entry data in result.
	 */
	private String partnerUrl;
	private ArrayList<Partner> result;
   
    
	public String getPartnerUrl() {
		return partnerUrl;
	}

	public void setPartnerUrl(String partnerUrl) {
		this.partnerUrl = partnerUrl;
	}

	public ArrayList<Partner> getResult() {
		return result;
	}

	public void setResult(ArrayList<Partner> result) {
		this.result = result;
	}

	@Override
	public String translateErrorToCn(String errorEnMsg) {
		return super.translateErrorToCn(errorEnMsg);
	}
}
