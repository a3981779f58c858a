/*
 * Read-only home-page ad entry; its three strings have no setters, stay null until reply JSON is
 * parsed, and the getters return them as they are.
 */
package com.obbero.zzhs.api.model;

import java.io.Serializable;

/**
 * 首页广告
 */
public class Ad implements Serializable {

	private static final long serialVersionUID = 1L;

	private String imgUrl;// 广告图片地址

	private String targetUrl;// 点击广告打开的网页

	private String title;// 广告标题

	public String getImgUrl() {
		return imgUrl;
	}

	public String getTargetUrl() {
		return targetUrl;
	}

	public String getTitle() {
		return title;
	}
}
