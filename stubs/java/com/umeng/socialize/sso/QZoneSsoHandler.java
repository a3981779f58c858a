/*
 * Stand-in for the Umeng sharing service (its SDK is served by no registry): only the members the app calls.
 * Nothing is shown and nothing is sent; see UMSocialService for how a test completes a share.
 */
package com.umeng.socialize.sso;

import android.app.Activity;

public class QZoneSsoHandler extends UMSsoHandler {

	/**
	 * The ids are ignored here; Umeng's handler uses them.
	 */
	public QZoneSsoHandler(Activity activity, String appId, String appKey) {
	}
}
