/*
 * Shows one web page in a JavaScript-enabled WebView, taking the URL and an optional title from
 * the launching intent's extras. The page loads only when the "key_no_img" preference is "0" or
 * Wi-Fi is connected; otherwise a network-error toast appears instead. Progress and error UI go
 * through mHandler messages, which drive the shared dialog in Util, and the WebViewClient's
 * onPageFinished closes that dialog. The back key first walks the WebView's history, while the
 * title-bar back button always finishes; onDestroy tears the WebView down.
 */
package com.obbero.zzhs.activity;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.obbero.zzhs.R;
import com.obbero.zzhs.utils.SharedPreferencesUtil;
import com.obbero.zzhs.utils.Util;
import com.obbero.zzhs.view.TitleBarView;

public class WebActivity extends TitleActivity {
	
	
	/**
	 * Replaced by the KEY_URL extra, which can make it null when that extra is absent; the check
	 * in init handles both null and "".
	 */
	private String mLinkUrl = "";
	private WebView mWebView = null;
	/**
	 * Message codes understood by mHandler's switch.
	 */
	private final int MSG_LINK_NET_ERROR = 0;
	private final int MSG_PROGRESS_DLG = 1;
	private final int MSG_DLG_CLOSE= 2;
	private Dialog mDialog = null; // 圆圈装载中...
	
	/**
	 * Extra keys a caller puts in the intent's Bundle to choose the page and override the title.
	 */
	public static final String KEY_URL="KEY_URL";
	public static final String KEY_TITLE="title";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_web);
		init();
	}
	/**
	 * 初始化
	 */
	private void init() {
		TitleBarView title_bar = (TitleBarView) findViewById(R.id.title_bar);
		// Default title, replaced below only when a KEY_TITLE extra is present.
		title_bar.setTitle(getResources().getString(R.string.pic_detail));
		title_bar.setListener(this);
		
		// webview
		mWebView = (WebView) findViewById(R.id.web_view);
		WebSettings settings = mWebView.getSettings();
		settings.setJavaScriptEnabled(true);
		// A transparent background lets the layout behind the WebView show until the page paints.
		mWebView.setBackgroundColor(Color.TRANSPARENT);
		
		Intent intent = getIntent();
		
		Bundle oBundle = intent.getExtras();
		
		if (null != oBundle){
			mLinkUrl = oBundle.getString(KEY_URL);
			if (null != oBundle.getString(KEY_TITLE)){
				title_bar.setTitle(oBundle.getString(KEY_TITLE));
			}
		}
		if (mLinkUrl != null && !mLinkUrl.equals(""))
		{	
			
			// The preference defaults to "0" when unset, so loading is skipped only when it holds
			// another value and Wi-Fi is off; for example, "1" on mobile data takes the else
			// branch.
			if(SharedPreferencesUtil.getFromFileByDefault(this, "key_no_img", "0")
					.equals("0") || Util.isWifiConnected(this)){
				
				try {
					// The message is queued on the main thread, so the dialog appears once init
					// returns to the message loop.
					mHandler.sendEmptyMessage(MSG_PROGRESS_DLG);
					mWebView.loadUrl(mLinkUrl);
					
					System.out.println("linkUrl == " + mLinkUrl);
					mWebView.setWebViewClient(new WebViewClient() {
						@Override
						public void onPageFinished(WebView view, String url) {
							Util.closeDialog();
							super.onPageFinished(view, url);
						}
						
						@Override
						public void onPageStarted(WebView view, String url,
								Bitmap favicon) {
							super.onPageStarted(view, url, favicon);
						}
						
						// Returning true keeps every navigation inside this WebView. tel: and .apk
						// URLs are sent out as an ACTION_VIEW intent instead, and the page stays;
						// with no app to take them, nothing happens.
						@Override
						public boolean shouldOverrideUrlLoading(WebView view, String url) {
							try {
								if (url.startsWith("tel:")) {
									Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
									startActivity(intent);
								} else if (url.endsWith(".apk")) {
									Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
									startActivity(intent);
								} else {
									view.loadUrl(url);
								}
							} catch (ActivityNotFoundException e) {
								e.printStackTrace();
							}
							return true;
						}
					});
				} catch (Exception e) {
					// Any exception while starting the load shows the error toast 100 ms later,
					// and that case also closes the dialog.
					mHandler.sendEmptyMessageDelayed(MSG_LINK_NET_ERROR, 100);
					e.printStackTrace();
				}
				
			}else {
				// Both messages carry the same delay and are queued in this order, so the dialog
				// close runs before the toast.
				mHandler.sendEmptyMessageDelayed(MSG_DLG_CLOSE, 100);
				mHandler.sendEmptyMessageDelayed(MSG_LINK_NET_ERROR, 100);
			}
			
		}
    }
	
	@Override
	protected void onStart() {
		super.onStart();
		
	}
	
	@Override
    protected void onDestroy()
    {
		// The WebView is released before the superclass finishes destruction.
		destoryWebView();
        super.onDestroy();
    }
	
	 private void destoryWebView()
	    {
			Util.closeDialog();
			mWebView.clearCache(true);
		    mWebView.destroyDrawingCache();
		    mWebView.destroy();
		    // goBack checks for null, so a back key arriving after teardown falls through to
		    // default handling.
		    mWebView = null;
	    }

	@Override
	public void onClickBackButton() {
		super.onClickBackButton();
		finish();
	}
	
	/**
	 * back
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The key is consumed only when the WebView has history to return to; otherwise default
		// handling closes the activity.
		if (keyCode == KeyEvent.KEYCODE_BACK && goBack()) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	private boolean goBack() {
		if (mWebView != null && mWebView.canGoBack()) {
			mWebView.goBack();
			return true;
		}
		return false;
	}
	
	/**
	 * Created during field initialisation on the thread that builds the activity, so its messages
	 * run on the UI thread.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_LINK_NET_ERROR: // 连接服务器错误
				Toast.makeText(WebActivity.this, getResources().getString(R.string.network_error_message), Toast.LENGTH_LONG).show();
				Util.closeDialog();
				break;
			case MSG_PROGRESS_DLG:
				Util.showProgressDialog(WebActivity.this, getResources().getString(R.string.data_loading));
				break;
			case MSG_DLG_CLOSE:
				Util.closeDialog();
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}
	};

}
