/*
 * Stand-in for the Umeng sharing service (its SDK is served by no registry): only the members the app calls.
 * Nothing is shown and nothing is sent; see UMSocialService for how a test completes a share.
 */
package com.umeng.socialize.media;

import android.content.Context;

/** An image to share: a URL or a drawable of the app. */
public class UMImage {

	/**
	 * Both drop their arguments; Umeng's UMImage keeps the picture.
	 */
	public UMImage(Context context, String imageUrl) {
	}

	public UMImage(Context context, int resId) {
	}
}
