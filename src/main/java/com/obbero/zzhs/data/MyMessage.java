package com.obbero.zzhs.data;

/**
 * 我的消息
 */
public class MyMessage {
	private int id = -1;

	private int uid;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getUid() {
		return uid;
	}
}
