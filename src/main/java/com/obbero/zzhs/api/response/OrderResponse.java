/*
 * Carries the order list in result; getResult returns that same list object, so changes made to it
 * show in this response.
 */
package com.obbero.zzhs.api.response;

import com.obbero.zzhs.api.HttpApiResponse;
import com.obbero.zzhs.api.model.Order;

import java.util.ArrayList;

/** 
 *
 * 类说明 
 * 我的订单列表
 */
public class OrderResponse extends HttpApiResponse {

	private static final long serialVersionUID = 1L;
	
	private ArrayList<Order> result;
   
    
	public ArrayList<Order> getResult() {
		return result;
	}
}
