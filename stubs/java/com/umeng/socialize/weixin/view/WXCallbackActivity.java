/*
 * Stand-in for the Umeng sharing service (its SDK is served by no registry): only the members the app calls.
 * The base of the app's WeChat entry activity: WeChat's answers come in through its intent.
 */
package com.umeng.socialize.weixin.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WXCallbackActivity extends Activity implements IWXAPIEventHandler {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		handleIntent(getIntent());
	}

	/** Hands what WeChat put in the intent to onReq/onResp. */
	protected void handleIntent(Intent intent) {
		WXAPIFactory.createWXAPI(this, null).handleIntent(intent, this);
	}

	/** The entry has no screen of its own: it closes once WeChat's call is taken. */
	@Override
	public void onReq(BaseReq req) {
		finish();
	}

	@Override
	public void onResp(BaseResp resp) {
		// The reply only closes the activity here; Umeng's activity also passes it on to the
		// WeChat handler.
		finish();
	}
}
