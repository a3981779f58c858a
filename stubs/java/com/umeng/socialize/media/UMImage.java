/*
 * Stand-in for the Umeng sharing service (its SDK is served by no registry): only the members the app calls.
 * Nothing is shown and nothing is sent; see UMSocialService for how a test completes a share.
 */
package com.umeng.socialize.media;

import android.content.Context;

/** An image to share: a URL or a drawable of the app. */
public class UMImage {

	private final String imageUrl;
	private final int resId;

	public UMImage(Context context, String imageUrl) {
		this.imageUrl = imageUrl;
		this.resId = 0;
	}

	public UMImage(Context context, int resId) {
		this.imageUrl = null;
		this.resId = resId;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public int getResId() {
		return resId;
	}
}
