/*
 * Carries a single OrderInfo as order, which getOrder returns unchanged; it is null unless the
 * field was filled.
 */
package com.obbero.zzhs.api.response;

import com.obbero.zzhs.api.HttpApiResponse;
import com.obbero.zzhs.api.model.OrderInfo;

/** 
 *
 * 类说明 
 * 订单详情
 */
public class OrderInfoResponse extends HttpApiResponse {

	private static final long serialVersionUID = 1L;
	
	private OrderInfo order;
   
    
	public OrderInfo getOrder() {
		return order;
	}
}
