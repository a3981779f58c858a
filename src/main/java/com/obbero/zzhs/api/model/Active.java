/*
 * Read-only home-page activity entry; the fields have no setters, start as null and are filled
 * only when reply JSON is parsed.
 */
package com.obbero.zzhs.api.model;

import java.io.Serializable;

/**
 * 首页活动
 */
public class Active implements Serializable {

	private static final long serialVersionUID = 1L;

	private String img;// 活动图片地址

	private String context;// 活动标题

	private String url;// 活动网页地址

	public String getImg() {
		return img;
	}

	public String getContext() {
		return context;
	}

	public String getUrl() {
		return url;
	}
}
