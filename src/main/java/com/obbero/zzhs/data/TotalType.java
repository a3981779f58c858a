/*
 * Holds a top-level type with its id and name, plus its SecondType children; TotalTypeDataControl
 * saves it and then saves each child stamped with this type's totalTypeId.
 */
package com.obbero.zzhs.data;

import java.util.ArrayList;

public class TotalType  {
	private int id = -1;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getTotalTypeId() {
		return totalTypeId;
	}

	public void setTotalTypeId(String totalTypeId) {
		this.totalTypeId = totalTypeId;
	}

	public String getTotalTypeName() {
		return totalTypeName;
	}

	public void setTotalTypeName(String totalTypeName) {
		this.totalTypeName = totalTypeName;
	}
	
	public ArrayList<SecondType> getSecondType() {
		return secondType;
	}

	public void setSecondType(ArrayList<SecondType> secondType) {
		this.secondType = secondType;
	}

	private String totalTypeId;

	private String totalTypeName;
	
	/**
	 * Starts as an empty list rather than null, so insertTotalType can loop over it with no check.
	 */
	private ArrayList<SecondType> secondType=new ArrayList<SecondType>();
}
