/*
 * Stand-in for the Umeng sharing service (its SDK is served by no registry): only the members the app calls.
 * Nothing is shown and nothing is sent; see UMSocialService for how a test completes a share.
 */
package com.umeng.socialize.weixin.controller;

import android.content.Context;

import com.umeng.socialize.sso.UMSsoHandler;

/** WeChat on the share board: friends, or with setToCircle(true) the circle of friends. */
public class UMWXHandler extends UMSsoHandler {

	/**
	 * The ids are ignored here; Umeng's handler registers the app with WeChat.
	 */
	public UMWXHandler(Context context, String appId, String appSecret) {
	}

	public void setToCircle(boolean toCircle) {
		// WeChat is not reached from here: friends and circle are alike.
	}
}
