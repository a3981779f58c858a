/*
 * Has no setters for uid, content or time; Session's loader fills such fields directly through
 * reflection.
 */
package com.obbero.zzhs.data;

/**
 * 我的消息
 */
public class MyMessage {
	private int id = -1;

	private int uid;

	private String content;// 消息内容

	private String time;// "2026-12-16 10:00"

	public void setId(int id) {
		this.id = id;
	}

	public int getUid() {
		return uid;
	}

	public String getContent() {
		return content;
	}

	public String getTime() {
		return time;
	}
}
