/*
 * Stand-in for the WeChat SDK (served by no registry): only the members the app calls.
 * Share requests do nothing; a pay request is answered unpaid unless a test has called WXAPIFactory.setPaid(true).
 */
package com.tencent.mm.sdk.openapi;

import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;

public interface IWXAPI {
	boolean registerApp(String appId);

	boolean isWXAppInstalled();

	boolean isWXAppSupportAPI();

	/** Hands a request to WeChat; true when it was handed over. */
	boolean sendReq(BaseReq req);

	/** Turns what WeChat put in an entry activity's intent into a call on handler; false if it holds nothing of WeChat's. */
	boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}
