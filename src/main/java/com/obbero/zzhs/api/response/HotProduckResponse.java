/*
 * Response for hot-selling products, carrying them as a List of Produck under the produck field
 * plus the inherited base fields.
 */
package com.obbero.zzhs.api.response;

import com.obbero.zzhs.api.HttpApiResponse;
import com.obbero.zzhs.api.model.Produck;

import java.util.List;

/** 
 *
 * 类说明 
 * 获取 热销 产品
 */
public class HotProduckResponse extends HttpApiResponse {

	private static final long serialVersionUID = 1L;
	
	private List<Produck> produck;
   
    
	public List<Produck> getProduck() {
		return produck;
	}

	public void setProduck(List<Produck> produck) {
		this.produck = produck;
	}

	/**
	 * Plain delegation to the parent implementation.
	 */
	@Override
	public String translateErrorToCn(String errorEnMsg) {
		return super.translateErrorToCn(errorEnMsg);
	}
}
