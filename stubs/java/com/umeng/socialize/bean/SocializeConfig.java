/*
 * Stand-in for the Umeng sharing service (its SDK is served by no registry): only the members the app calls.
 * Nothing is shown and nothing is sent; see UMSocialService for how a test completes a share.
 */
package com.umeng.socialize.bean;

import com.umeng.socialize.sso.UMSsoHandler;

import java.util.ArrayList;
import java.util.List;

/** The controller's configuration: the sign-in handlers of the platforms. */
public class SocializeConfig {

	private final List<UMSsoHandler> ssoHandlers = new ArrayList<UMSsoHandler>();

	public void setSsoHandler(UMSsoHandler handler) {
		ssoHandlers.add(handler);
	}

	/**
	 * The handler that started the sign-in answered under requestCode. No handler here starts a
	 * sign-in, so none owns a request code: the app's onActivityResult then forwards nothing.
	 */
	public UMSsoHandler getSsoHandler(int requestCode) {
		return null;
	}
}
