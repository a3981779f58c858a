/*
 * Reply to submitting a product order, returning one ProduckOrder in order alongside the inherited
 * base fields.
 */
package com.obbero.zzhs.api.response;

import com.obbero.zzhs.api.HttpApiResponse;
import com.obbero.zzhs.api.model.ProduckOrder;

/** 
 *
 * 类说明 
 *提交产品订单
 */
public class PostProduckResponse extends HttpApiResponse{

	private static final long serialVersionUID = 1L;
	
	private ProduckOrder order;
   
    
	public ProduckOrder getOrder() {
		return order;
	}

	public void setOrder(ProduckOrder order) {
		this.order = order;
	}

	/**
	 * Delegates unchanged to the parent.
	 */
	@Override
	public String translateErrorToCn(String errorEnMsg) {
		return super.translateErrorToCn(errorEnMsg);
	}
}
