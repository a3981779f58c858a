/*
 * Stand-in for the Umeng sharing service (its SDK is served by no registry): only the members the app calls.
 * Nothing is shown and nothing is sent; see UMSocialService for how a test completes a share.
 */
package com.umeng.socialize.media;

/** What one platform shares: text, title, link and image; only the link is kept. */
public abstract class BaseShareContent {

	private String targetUrl;

	/**
	 * Umeng keeps text, title and image; this stub drops them.
	 */
	public void setShareContent(String shareContent) {
	}

	public void setTitle(String title) {
	}

	public void setTargetUrl(String targetUrl) {
		this.targetUrl = targetUrl;
	}

	public String getTargetUrl() {
		return targetUrl;
	}

	public void setShareImage(UMImage image) {
	}

	public void setShareMedia(UMImage image) {
	}
}
