/*
 * Read-only partner gift pack entry; the id, title and image link are strings with no setters,
 * filled by JSON parsing.
 */
package com.obbero.zzhs.api.model;

import java.io.Serializable;

/**
 * 合伙人礼包
 */
public class Award implements Serializable {
	private static final long serialVersionUID = 1L;

	private String awardId;// "1",礼包ID
	private String title;// 礼包名称
	private String imageUrl;// "http://xxx.jpg" 礼包图片

	public String getAwardId() {
		return awardId;
	}

	public String getTitle() {
		return title;
	}

	public String getImageUrl() {
		return imageUrl;
	}
}
