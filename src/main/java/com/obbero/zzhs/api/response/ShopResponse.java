/*
 * Goods list response holding the Shop entries in result and an updateTime string, on top of the
 * inherited base fields.
 */
package com.obbero.zzhs.api.response;

import com.obbero.zzhs.api.HttpApiResponse;
import com.obbero.zzhs.data.Shop;

import java.util.ArrayList;

/** 
 *
 * 类说明 
 *
 *	商品列表返回类
 */
public class ShopResponse extends HttpApiResponse {

	private static final long serialVersionUID = 1L;
	
	/**
	 * Returned as an opaque string; its format is whatever the server sends and it is not parsed
	 * here.
	 */
	private String updateTime;
   
    private ArrayList<Shop> result;

	public String getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}

	public ArrayList<Shop> getResult() {
		return result;
	}

	public void setResult(ArrayList<Shop> result) {
		this.result = result;
	}

	@Override
	public String translateErrorToCn(String errorEnMsg) {
		return super.translateErrorToCn(errorEnMsg);
	}
}
