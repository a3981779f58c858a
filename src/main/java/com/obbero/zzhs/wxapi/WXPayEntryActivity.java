/*
 * Shows the outcome of a WeChat payment. The SDK parses the launching intent and calls back
 * onResp. On success, onResp updates the stored user for partner purchases and closes the purchase
 * screens held in the application's activity list. It reports the result on a button and by toast.
 * Shared state lives in the application object, whose partner flag and activity list are set
 * elsewhere.
 */
package com.obbero.zzhs.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.Toast;

import com.obbero.zzhs.R;
import com.obbero.zzhs.activity.ApplyMoneyActivity;
import com.obbero.zzhs.activity.ProduckCarActivity;
import com.obbero.zzhs.activity.ProduckInfoActivity;
import com.obbero.zzhs.activity.ProduckPayActivity;
import com.obbero.zzhs.activity.TitleActivity;
import com.obbero.zzhs.data.User;
import com.obbero.zzhs.datacontrol.UserDataControl;
import com.obbero.zzhs.globel.ZzhsApplication;
import com.obbero.zzhs.utils.Logger;
import com.obbero.zzhs.utils.Util;
import com.obbero.zzhs.view.TitleBarView;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.List;

public class WXPayEntryActivity extends TitleActivity implements IWXAPIEventHandler {
	
	private static final String TAG = "MicroMsg.SDKSample";
	private IWXAPI api;
    private Button text;
    private TitleBarView mTitleBar;
    private ZzhsApplication application;
    private UserDataControl udc;
    private User userInfo;

    
    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pay_result);
		// The intent goes to the SDK before the title bar and fields below are set, so onResp may
		// run first; that is why onResp looks up the application, button and user again on its
		// own.
		api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
        api.handleIntent(getIntent(), this);
		mTitleBar = (TitleBarView) findViewById(R.id.title_bar);
		mTitleBar.setListener(this);
		mTitleBar.setTitle("支付结果");
		application = (ZzhsApplication) getApplicationContext();
		text = (Button) findViewById(R.id.result_button);
		udc=new UserDataControl(this);
		userInfo=udc.getCurrentUser();
	}

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        
        // Replacing the stored intent keeps getIntent in step with the newest payment callback
        // when this activity is reused rather than recreated.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		Logger.v("tag", "onPayFinish, errCode = " + resp.errCode);
		application = (ZzhsApplication) getApplicationContext();
		text = (Button) findViewById(R.id.result_button);
		udc=new UserDataControl(this);
		userInfo=udc.getCurrentUser();
		
		//存放Activity的集合
		List<Activity> mList = application.getmList();
		// 5: WeChat pay response type
		if (resp.getType() == 5) {
			if (resp.errCode == 0) {
				// For a partner purchase, the stored user is marked as partner and saved with a
				// new update time. The flag is then cleared so a later success does not repeat the
				// update.
				if(application.isPartner()){
					userInfo.setId(1);
					userInfo.setIsPartner(1);
					userInfo.setLastUpdateTime(System.currentTimeMillis());
					udc.updateUser(userInfo);
					application.setPartner(false);
				}
				text.setText(""+resp.errCode);
				Logger.e("tag", "成功, errCode = " + resp.errCode);
				Logger.e("tag", "成功, errStr = " + resp.errStr);
				Logger.e("tag", "成功, getType = " + resp.getType());
				// Every open ApplyMoneyActivity, ProduckPayActivity, ProduckCarActivity or
				// ProduckInfoActivity in the shared list is finished, and null entries are
				// skipped, so the user does not return into the purchase flow.
				for (Activity activity:mList) {
					if(activity!=null&&activity instanceof ApplyMoneyActivity){
						activity.finish();
					}else if (activity!=null&&activity instanceof ProduckPayActivity) {
						activity.finish();
					}else if (activity!=null&&activity instanceof ProduckCarActivity) {
						activity.finish();
					}else if (activity!=null&&activity instanceof ProduckInfoActivity) {
						activity.finish();
					}
					
				}
				Util.toastMessage(this, "支付成功!", Toast.LENGTH_SHORT);
				finish();
			} else if (-1 == resp.errCode) {
				text.setText("支付失败"+"-"+resp.errCode);
				Logger.e("tag", "错误, errCode = " + resp.errCode);
			} else if (-2 == resp.errCode) {
				text.setText("未支付");
				Toast.makeText(this, "支付失败", Toast.LENGTH_SHORT).show();
				finish();
				Logger.e("tag", "返回, errCode = " + resp.errCode);
			} else {
				text.setText(""+resp.errCode);
			}
		}
		
	}
	
	@Override
	public void onClickBackButton() {
		super.onClickBackButton();
		finish();
	}

}
