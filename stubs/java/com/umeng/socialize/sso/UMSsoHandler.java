/*
 * Stand-in for the Umeng sharing service (its SDK is served by no registry): only the members the app calls.
 * Nothing is shown and nothing is sent; see UMSocialService for how a test completes a share.
 */
package com.umeng.socialize.sso;

import android.content.Intent;

/** A platform's handler: it joins the share board and answers its own sign-in result. */
public abstract class UMSsoHandler {

	/** There is no board to join here. */
	public void addToSocialSDK() {
	}

	/** No sign-in is started here, so there is no result to take. */
	public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
	}
}
