/*
 * Plain holder for one saved ad; with an int id and only String fields besides, it fits the
 * Session table layout of one column per field.
 */
package com.obbero.zzhs.data;

/**
 * 本地保存的广告图：服务器广告的图片地址、跳转地址、标题，以及图片下载到本地后的路径。
 */
public class AdEntity {
	/**
	 * -1 marks an ad not yet stored, so Session's save inserts it and writes the new id back.
	 */
	private int id = -1;

	private String imgUrl;

	private String targetUrl;

	private String title;

	private String imgLocalPath;

	public String getImgUrl() {
		return imgUrl;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

	public String getTargetUrl() {
		return targetUrl;
	}

	public void setTargetUrl(String targetUrl) {
		this.targetUrl = targetUrl;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getImgLocalPath() {
		return imgLocalPath;
	}

	public void setImgLocalPath(String imgLocalPath) {
		this.imgLocalPath = imgLocalPath;
	}
}
