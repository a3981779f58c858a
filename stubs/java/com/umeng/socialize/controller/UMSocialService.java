/*
 * Stand-in for the Umeng sharing service (its SDK is served by no registry): only the members the app calls.
 * Nothing is shown and nothing is sent; see UMSocialService for how a test completes a share.
 */
package com.umeng.socialize.controller;

import android.app.Activity;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.BaseShareContent;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The sharing controller. It keeps each platform's content it is given; openShare shows no board and
 * keeps the listener. A test plays the user's part: {@link #completeShare(SHARE_MEDIA, int)} picks a
 * platform on the last opened board and finishes the share, so the app's listener runs.
 */
public class UMSocialService {

	private static UMSocialService lastOpened;

	private final SocializeConfig config = new SocializeConfig();
	private final Map<Class<?>, BaseShareContent> shareMedia = new LinkedHashMap<Class<?>, BaseShareContent>();
	private SocializeListeners.SnsPostListener postListener;

	UMSocialService() {
	}

	public SocializeConfig getConfig() {
		return config;
	}

	/**
	 * The text is dropped here; Umeng's controller keeps it as the default text of a share.
	 */
	public void setShareContent(String content) {
	}

	/** One content per platform kind: a later one of the same kind replaces the earlier. */
	public void setShareMedia(BaseShareContent media) {
		shareMedia.put(media.getClass(), media);
	}

	public <T extends BaseShareContent> T getShareMedia(Class<T> kind) {
		return kind.cast(shareMedia.get(kind));
	}

	public void openShare(Activity activity, SocializeListeners.SnsPostListener listener) {
		postListener = listener;
		lastOpened = this;
	}

	/** The controller whose board was opened last, or null. */
	public static UMSocialService getLastOpened() {
		return lastOpened;
	}

	/**
	 * For tests: the user picks platform on the last opened board and the share ends with eCode
	 * (200 = sent). The board's listener gets onStart, then onComplete.
	 */
	public static void completeShare(SHARE_MEDIA platform, int eCode) {
		SocializeListeners.SnsPostListener listener = lastOpened.postListener;
		listener.onStart();
		listener.onComplete(platform, eCode, new SocializeEntity());
	}
}
