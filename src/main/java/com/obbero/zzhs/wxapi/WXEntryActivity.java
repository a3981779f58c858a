/*
 * Handles WeChat callbacks for the app, adding verbose logging around the inherited handling of
 * incoming intents, requests and responses; all real processing is left to the superclass.
 */
package com.obbero.zzhs.wxapi;

import android.content.Intent;

import com.obbero.zzhs.utils.Logger;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.umeng.socialize.weixin.view.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {
	private static final String TAG = "MicroMsg.SDKSample";
	
	@Override
    protected void handleIntent(Intent intent) {
        // Here and in onResp the log line comes before delegation, but in onReq it comes after, so
        // log order does not always match processing order.
        Logger.v(TAG, "handleIntent");
        super.handleIntent(intent);
    }

    @Override
    public void onReq(BaseReq req) {
        super.onReq(req);
        Logger.v(TAG, "onReq=" + req);
    }
 
    @Override
    public void onResp(BaseResp resp) {
        Logger.v(TAG, "resp=" + resp);
        super.onResp(resp);
    }


}
