/*
 * Only totalTypeId has a setter; typeId and typeName come from loaded rows, which Session fills
 * through reflection.
 */
package com.obbero.zzhs.data;

/**
 * Second-level category, saved in its own table and linked to its TotalType through totalTypeId.
 */
public class SecondType {
	private int id = -1;

	private String totalTypeId;

	private String typeId;

	private String typeName;

	public void setTotalTypeId(String totalTypeId) {
		this.totalTypeId = totalTypeId;
	}

	public String getTypeId() {
		return typeId;
	}

	public String getTypeName() {
		return typeName;
	}
}
