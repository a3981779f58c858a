/*
 * Category list response holding TotalType entries and an updateTime string, mirroring
 * ShopResponse's shape with totalType in place of result.
 */
package com.obbero.zzhs.api.response;

import com.obbero.zzhs.api.HttpApiResponse;
import com.obbero.zzhs.data.TotalType;

import java.util.ArrayList;

/** 
 *
 * 类说明 
 * 获取分类列表
 */
public class TypeResponse extends HttpApiResponse {

	private static final long serialVersionUID = 1L;
	
	/**
	 * Kept as a raw string, never parsed or compared inside this class.
	 */
	private String updateTime;
   
    private ArrayList<TotalType> totalType;

	public String getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}

	public ArrayList<TotalType> getTotalType() {
		return totalType;
	}

	public void setTotalType(ArrayList<TotalType> totalType) {
		this.totalType = totalType;
	}

	/**
	 * Plain delegation to the parent.
	 */
	@Override
	public String translateErrorToCn(String errorEnMsg) {
		return super.translateErrorToCn(errorEnMsg);
	}
}
