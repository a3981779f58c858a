/*
 * Stand-in for the Umeng sharing service (its SDK is served by no registry): only the members the app calls.
 * Nothing is shown and nothing is sent; see UMSocialService for how a test completes a share.
 */
package com.umeng.socialize.bean;

import com.umeng.socialize.sso.UMSsoHandler;

/** The controller's configuration: the platforms' sign-in handlers, taken and ignored. */
public class SocializeConfig {

	public void setSsoHandler(UMSsoHandler handler) {
	}

	/**
	 * The handler that started the sign-in answered under requestCode. No handler here starts a
	 * sign-in, so none owns a request code: the app's onActivityResult then forwards nothing.
	 */
	public UMSsoHandler getSsoHandler(int requestCode) {
		return null;
	}
}
