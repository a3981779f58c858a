/*
 * Holds the member's addresses in result; getResult hands back that same list, not a copy, and
 * translateErrorToCn only passes through to the parent.
 */
package com.obbero.zzhs.api.response;

import com.obbero.zzhs.api.HttpApiResponse;
import com.obbero.zzhs.api.model.Address;

import java.util.ArrayList;

/**
 * 
 * 类说明 
 * 收货地址返回：该会员的全部地址
 */
public class AddressResponse extends HttpApiResponse {

	private static final long serialVersionUID = 1L;

	private ArrayList<Address> result;

	public ArrayList<Address> getResult() {
		return result;
	}

	@Override
	public String translateErrorToCn(String errorEnMsg) {
		return super.translateErrorToCn(errorEnMsg);
	}
}
