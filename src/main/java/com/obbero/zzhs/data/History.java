/*
 * One search history entry for a member; Session stores it in a History table with id, memberId
 * and name columns.
 */
package com.obbero.zzhs.data;

/**
 * 搜索历史记录
 */
public class History {
	private int id = -1;

	private int memberId;

	private String name;

	public void setId(int id) {
		this.id = id;
	}

	public void setMemberId(int memberId) {
		this.memberId = memberId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
