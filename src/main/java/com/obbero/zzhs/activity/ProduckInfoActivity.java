/*
 * Shows one product passed in as the "produck" extra: its title, price, commission, address, sales
 * count and detail text, an image carousel with page dots, and a web page loaded from the
 * product's decoded URL. Each onStart rebuilds all of this through initDates and reports a view on
 * a background thread. The buttons dial the seller, open a map, or start a purchase. The title
 * bar's setting button either opens the share panel or, for non-partners, a popup offering it. A
 * completed share is reported with a platform label on another background thread. Swipes on the
 * carousel go through this class's gesture callbacks, which move the flipper and the dots
 * together.
 */
package com.obbero.zzhs.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.obbero.zzhs.R;
import com.obbero.zzhs.api.DefaultHttpApiClient;
import com.obbero.zzhs.api.HttpApiException;
import com.obbero.zzhs.api.model.LocationMap;
import com.obbero.zzhs.api.model.LocationShop;
import com.obbero.zzhs.api.model.Produck;
import com.obbero.zzhs.api.model.ServicesInfo;
import com.obbero.zzhs.api.request.LooksRequest;
import com.obbero.zzhs.api.request.ShareRequest;
import com.obbero.zzhs.data.AdEntity;
import com.obbero.zzhs.data.User;
import com.obbero.zzhs.datacontrol.UserDataControl;
import com.obbero.zzhs.globel.ZzhsApplication;
import com.obbero.zzhs.utils.ImageLoader;
import com.obbero.zzhs.utils.Logger;
import com.obbero.zzhs.utils.ShareUtils;
import com.obbero.zzhs.utils.StringUtils;
import com.obbero.zzhs.utils.Util;
import com.obbero.zzhs.view.SwitchDotView;
import com.obbero.zzhs.view.TitleBarView;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.sso.UMSsoHandler;

import java.net.URLDecoder;
import java.util.ArrayList;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.App;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_shop_produck)
public class ProduckInfoActivity extends TitleActivity implements
		GestureDetector.OnGestureListener {
	private TitleBarView mTitleBar;
	/**
	 * Umeng service that opens the share panel in shareUp and handles single-sign-on results in
	 * onActivityResult.
	 */
	private final UMSocialService mController = UMServiceFactory
			.getUMSocialService("com.umeng.share");
	private ShareUtils share;
	private View shouView;
	private PopupWindow popupWindowImage;

	private UserDataControl udc;
	private User userInfo;

	@ViewById(R.id.produck_money)
	TextView produck_money;

	@ViewById(R.id.shop_address)
	TextView shop_address;

	@ViewById(R.id.shop_ratio)
	TextView shop_ratio;

	@ViewById(R.id.produck_count)
	TextView produck_count;

	@ViewById(R.id.notice_text)
	TextView notice_text;

	@App
	ZzhsApplication application;

	@Extra("produck")
	Produck produck;

	
	private String[] urls;

	private final static int MSG_DELAY = 5 * 1000;
	private final static int MSG_RESTART_FLIPPER = 0;
	private final static int MSG_REFRESH_AD = 2;
	/**
	 * Thresholds for onFling: horizontal travel in pixels and horizontal speed in pixels per
	 * second, both of which must be exceeded.
	 */
	private static final int FLING_MIN_DISTANCE = 100;
	private static final int FLING_MIN_VELOCITY = 200;
	private ImageLoader mImageLoader;
	private GestureDetector mGestureDetector;

	/**
	 * View under the last touch on a carousel image, read by onSingleTapUp and cleared after every
	 * fling.
	 */
	private View mClickedView;

	private ViewFlipper mAdFlipper;
	/**
	 * Flipper and dots that onFling acts on, set by the flipper's touch listener before the event
	 * reaches the gesture detector.
	 */
	private ViewFlipper mCurrentFlipperAD;

	private SwitchDotView mAdSwitchDot;
	private SwitchDotView mCurrentSwitchDotAD;
	/**
	 * True when the carousel holds a single view and is not auto-flipping.
	 */
	private boolean isSingleAd = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shop_produck);
		ZzhsApplication.getInstance().addActivity(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		Logger.v("tag", "onDestroy");
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The Umeng SDK picks the handler by request code; if it returns null, the result did not
		// come from a share login and is ignored.
		UMSsoHandler ssoHandler = mController.getConfig().getSsoHandler(
				requestCode);
		if (ssoHandler != null) {
			Logger.v("tag", "onActivityResult-" + requestCode + resultCode
					+ data);
			ssoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onStart() {
		super.onStart();
		Logger.v("tag", "onStart");
		// This runs on every onStart, so returning to the screen rebuilds the carousel, web view
		// and texts, and reports another view.
		initDates();
		new Thread(lookHttpRunnable).start();
	}
	@Override  
    protected void onStop() {  
       super.onStop();  
       Logger.v("tag", "onStop");
    }  
	/**
	 * Runs once the annotated views are bound, so the title bar can take this activity as its
	 * listener and show the product name.
	 */
	@AfterViews
	void init() {
		share = new ShareUtils();
		mTitleBar = (TitleBarView) findViewById(R.id.title_bar_produck);
		mTitleBar.setListener(this);
		mTitleBar.setTitle(produck.getProduckName());
	}

	@ViewById(R.id.web_view)
	WebView web_view;

	void initWebView() {
		web_view.getSettings().setJavaScriptEnabled(true);// 支持js功能
		web_view.setBackgroundColor(Color.TRANSPARENT);// 设置背景色
		try {
			// The stored URL is percent-encoded and is decoded before loading; a decoding failure
			// lands in the catch, and nothing is loaded.
			String url = URLDecoder.decode(produck.getTuwenUrl());
			web_view.loadUrl(url);
			web_view.setWebViewClient(new WebViewClient() {
				@Override
				public void onPageFinished(WebView view, String url) {
					super.onPageFinished(view, url);
				}

				@Override
				public void onPageStarted(WebView view, String url, Bitmap favicon) {
					super.onPageStarted(view, url, favicon);
				}
				@Override
				public boolean shouldOverrideUrlLoading(WebView view, String url) {
					// The link is first loaded inside the page. For tel: links and links ending in
					// .apk, an outside app is then opened with ACTION_VIEW, and the web view steps
					// back. Returning true means the WebView does no loading of its own beyond
					// this.
					view.loadUrl(url);
					if (url.startsWith("tel:")) {
						Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
						startActivity(intent);
						view.goBack();
					}
					if (url.endsWith(".apk")) {
						Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
						startActivity(intent);
						view.goBack();
					}
					return true;
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * One map entry holding one shop, built by initLocation and sent to ActivityOverlay by
	 * look_map.
	 */
	private ArrayList<LocationMap> list = new ArrayList<LocationMap>();
	private ArrayList<LocationShop> locaionShops = new ArrayList<LocationShop>();
	private LocationShop locationShop = new LocationShop();
	private LocationMap shopMap = new LocationMap();

	void initDates() {
		mImageLoader = new ImageLoader(this);
		mGestureDetector = new GestureDetector(this, this);
		udc = new UserDataControl(this);
		userInfo = udc.getCurrentUser();

		// initAd must run first: it finds the flipper and dots that refreshAdData fills.
		initAd();
		// An empty image string leaves urls null, and refreshAdData then shows the default banner.
		if (!"".equals(produck.getImages())) {
			urls = StringUtils.cutComma(produck.getImages());
		} else {
			urls = null;
		}
		refreshAdData();
		initWebView();
		initLocation();
		produck_money.setText("￥" + produck.getActualPrice());
		// The commission is rendered as HTML so that the amount can carry its own colour.
		String ratio = "佣金:  <font size ='2' color='#e76e63'>￥"
				+ produck.getScale() + "</font>";
		shop_ratio.setText(Html.fromHtml(ratio));
		shop_address.setText(produck.getAddress());
		produck_count.setText("售出" + produck.getProduckSoldCount());
		notice_text.setText(produck.getProduckDetailed());
	}

	void initLocation() {
		// Both lists are cleared because initLocation runs on every start; without this, each
		// restart would add another copy of the same map entry and shop.
		locaionShops.clear();
		list.clear();
		shopMap.setCountShop(1);
		// The user's coordinates, converted to strings, become the map's centre. The product's
		// coordinates become the single shop.
		shopMap.setLat(""+userInfo.getLet());
		shopMap.setLng(""+userInfo.getLon());
		locationShop.setShopName(produck.getProduckName());
		locationShop.setLat(produck.getLat());
		locationShop.setLng(produck.getLng());
		locaionShops.add(locationShop);
		shopMap.setShops(locaionShops);
		list.add(shopMap);

	}

	@Click
	void call_me() {
		Logger.v("tag", "联系我们");
		// ACTION_DIAL only opens the dialer with the number filled in; the user still has to place
		// the call.
		Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"
				+ produck.getMobilphone()));
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
	}

	@Click
	void look_map() {
		Logger.v("tag", "查看地图");
		Intent intent = new Intent(this, ActivityOverlay.class);
		intent.putExtra("list", list);
		startActivity(intent);
	}

	@Click
	void produck_buy() {
		Logger.v("tag", "购买");
		// A null token means no one is signed in. Such a user is sent to the login screen with a
		// toast instead of to the purchase screen.
		if (userInfo.getToken() != null) {
			Intent intent = new Intent(this, ProduckCarActivity_.class);
			intent.putExtra("produck", produck);
			startActivity(intent);
		} else {
			moveToNoFinish(LoginActivity.class);
			Util.toastMessage(getApplicationContext(), getResources()
					.getString(R.string.please_login), Toast.LENGTH_SHORT);
		}
	}

	@Override
	public void onClickSettingButton() {
		super.onClickSettingButton();
		// A partner value of 0 shows the popup first; any other value opens the share panel at
		// once.
		if (userInfo.getIsPartner() == 0) {
			showHint();
		} else {
			shareUp();
		}
	}

	@SuppressLint("NewApi")
	public void showHint() {
		// 一个自定义的布局，作为显示的内容
		shouView = LayoutInflater.from(this).inflate(R.layout.alert_iamge, null);
		// Full-screen popup over the activity. Its two buttons both go through the click listener
		// below.
		popupWindowImage = new PopupWindow(this);

		popupWindowImage.setBackgroundDrawable(null);
		popupWindowImage.setWidth(Util.getDeviceWidth());
		popupWindowImage.setHeight(Util.getDeviceHeight());
		popupWindowImage.setOutsideTouchable(false);
		// Being focusable lets the popup receive the back key. The key listener then dismisses it
		// and returns false, so the event is not consumed.
		popupWindowImage.setFocusable(true);
		popupWindowImage.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		RelativeLayout layout = (RelativeLayout) shouView.findViewById(R.id.alert_imag_layout);
		layout.setOnKeyListener(new View.OnKeyListener() {
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
					popupWindowImage.dismiss();
				}
				return false;
			}
		});
		// An alpha of 120 out of 255 leaves the popup background a little under half opaque, so
		// the product page shows through.
		shouView.getBackground().setAlpha(120);

		Button btn_1 = (Button) shouView.findViewById(R.id.btn_1);
		Button btn_2 = (Button) shouView.findViewById(R.id.btn_2);

		btn_1.setOnClickListener(click);
		btn_2.setOnClickListener(click);

		popupWindowImage.setContentView(shouView);
		// 设置好参数之后再show
		popupWindowImage.showAsDropDown(getWindow().getDecorView());
	}

	/**
	 * btn_1 closes the popup and opens sharing. btn_2 closes it and opens the partner application,
	 * or the login screen with a toast when there is no token.
	 */
	private View.OnClickListener click = new View.OnClickListener() {
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_1:
				popupWindowImage.dismiss();
				shareUp();
				break;
			case R.id.btn_2:
				popupWindowImage.dismiss();
				if (userInfo.getToken() != null) {
					moveToNoFinish(ApplyPartnerActivity_.class);
				} else {
					moveToNoFinish(LoginActivity.class);
					Util.toastMessage(getApplicationContext(), getResources()
							.getString(R.string.please_login), Toast.LENGTH_SHORT);
				}
				break;
			}
		}
	};
	/**
	 * Starts the given activity and leaves this one open on the back stack.
	 */
	private void moveToNoFinish(Class<? extends Activity> cls) {
		Intent intent = new Intent();
		intent.setClass(this, cls);
		startActivity(intent);
	}
	void shareUp() {
		mController.openShare(this, new SocializeListeners.SnsPostListener() {
			@Override
			public void onStart() {
				Logger.v("tag", "分享-onStart");
			}
			@Override
			public void onComplete(SHARE_MEDIA platform, int stCode,
					SocializeEntity entity) {
				// The platform's enum name selects the label sent to the server. A platform not
				// listed here is not reported.
				if ("WEIXIN".equals(platform.name())) {
					sendShare("微信好友分享");
				} else if ("WEIXIN_CIRCLE".equals(platform.name())) {
					sendShare("微信朋友圈分享");
				} else if ("QZONE".equals(platform.name())) {
					sendShare("QQ空间分享");
				} else if ("QQ".equals(platform.name())) {
					sendShare("腾讯QQ分享");
				} else if ("TENCENT".equals(platform.name())) {
					sendShare("腾讯微博分享");
				} else if ("EMAIL".equals(platform.name())) {
					sendShare("电子邮件分享");
				} else if ("SMS".equals(platform.name())) {
					sendShare("短信分享");
				}
			}
		});
	}

	private String shareName;

	void sendShare(String name) {
		// The label goes into a field rather than into the runnable. The thread reads it when it
		// runs, so a second share started before then replaces it.
		shareName = name;
		new Thread(mHttpRunnable).start();
	}

	/**
	 * Reports a completed share with the member, token, product and platform label. A request
	 * failure is only printed; the user sees nothing.
	 */
	Runnable mHttpRunnable = new Runnable() {
		@Override
		public void run() {
			ShareRequest request = new ShareRequest();
			request.setMemberId(userInfo.getMemberId() + "");
			request.setToken(userInfo.getToken());
			Logger.e("tag", "2222产品ID" + produck.getProduckId());
			request.setProduckId(produck.getProduckId() + "");
			request.setShareSouse(shareName);
			try {
				DefaultHttpApiClient.getDefaulHttpApiClient().executeNew(request);
			} catch (HttpApiException e) {
				e.printStackTrace();
			}
		}
	};

	/**
	 * Reports that this product was viewed. It runs on each onStart, whether or not the user has a
	 * token.
	 */
	Runnable lookHttpRunnable = new Runnable() {
		@Override
		public void run() {
			LooksRequest lookRequest = new LooksRequest();
			lookRequest.setUserId(userInfo.getMemberId() + "");
			lookRequest.setToken(userInfo.getToken());
			lookRequest.setProduckId(produck.getProduckId() + "");
			try {
				DefaultHttpApiClient.getDefaulHttpApiClient().executeNew(lookRequest);
			} catch (HttpApiException e) {
				e.printStackTrace();
			}
		}
	};
	@Override
	public void onClickBackButton() {
		super.onClickBackButton();
		finish();
	}

	private void initAd() {
		mAdFlipper = (ViewFlipper) findViewById(R.id.service_ad_flipper);
		// Being long-clickable makes the flipper consume the down event in its own touch handling.
		// Later move and up events therefore keep reaching the listener, even though onDown
		// returns false.
		mAdFlipper.setLongClickable(true);
		mAdFlipper.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View view, MotionEvent event) {
				mCurrentFlipperAD = (ViewFlipper) view;
				mCurrentSwitchDotAD = mAdSwitchDot;

				return mGestureDetector.onTouchEvent(event);
			}
		});

		// The dots are found after the listener is set. The listener reads mAdSwitchDot only at
		// touch time, so it already has the view by then.
		mAdSwitchDot = (SwitchDotView) findViewById(R.id.ads_swicth_dots);

		setAdAnimationListener();

	}

	private void refreshAdData() {
		// Stores the device size before scaleBitmap reads the width.
		Util.setDeviceWidthHeight(this);
		mAdFlipper.removeAllViews();
		if(urls!=null){
			// One dot per image URL; with null urls no dots are generated.
			mAdSwitchDot.generateDots(urls.length);
		}
		// The default banner is decoded and scaled even when URL images are shown; it is used only
		// in the else branch.
		Bitmap defaultBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.banner_a);
		defaultBitmap = scaleBitmap(defaultBitmap);
		if (urls != null && urls.length > 0) {
			for (int i = 0; i < urls.length; i++) {
				ImageView image = new ImageView(this);
				image.setScaleType(ImageView.ScaleType.FIT_XY);
				image.setTag(urls[i]);
				image.setOnTouchListener(new View.OnTouchListener() {
					public boolean onTouch(View view, MotionEvent event) {
						mClickedView = view;
						return mGestureDetector.onTouchEvent(event);
					}
				});
				mImageLoader.DisplayImage(urls[i], image, false);
				ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
				mAdFlipper.addView(image, params);
				// Runs for every image, but only the state left by the last pass counts. One URL
				// stops auto-flipping; two or more start it.
				if (1 == urls.length) {
					mAdFlipper.stopFlipping();
					isSingleAd = true;
				} else {
					mAdFlipper.startFlipping();
					isSingleAd = false;
				}
			}

		} else {
			// With no images, the scaled default banner is shown alone and does not flip. Its tag
			// is an empty AdEntity, so a tap only logs.
			ImageView defaultImage = new ImageView(this);
			defaultImage.setTag(new AdEntity());
			defaultImage.setOnTouchListener(new View.OnTouchListener() {
				public boolean onTouch(View view, MotionEvent event) {
					mClickedView = view;
					return mGestureDetector.onTouchEvent(event);
				}
			});
			defaultImage.setImageBitmap(defaultBitmap);
			mAdFlipper.addView(defaultImage);
			mAdFlipper.stopFlipping();
			isSingleAd = true;
		}
	}

	private Bitmap scaleBitmap(Bitmap bitmap) {
		float width = bitmap.getWidth();
		int height = bitmap.getHeight();

		int deviceWidth = Util.getDeviceWidth();
		// Width is a float so the ratio does not truncate. For example, a 640×240 banner on a
		// 1080-pixel-wide device gives 1080 / 640 × 240 = 405 pixels high.
		int deviceHeight = (int) (deviceWidth / width * height);

		return Bitmap.createScaledBitmap(bitmap, deviceWidth, deviceHeight, false);
	}

	private void setAdAnimationListener() {
		// Expects the flipper to already have an in-animation from its layout, or from onFling.
		// Each time an auto-flip animation ends, the dots advance one step.
		Animation animation = mAdFlipper.getInAnimation();
		animation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				mAdSwitchDot.next();
			}
		});
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		if (mClickedView != null) {
			Intent intent = new Intent();
			// Carousel images are tagged with URL strings or an AdEntity, never ServicesInfo, so a
			// tap on them reaches the log branch. Returning false leaves the tap unconsumed.
			if (mClickedView.getTag() instanceof ServicesInfo) {
				ServicesInfo info = (ServicesInfo) mClickedView.getTag();
				String position = getResources().getString(info.getServiceName());
				int pos = info.getPosition();

			} else {
				Log.v("tag", "点击了广告");
			}
		}
		return false;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		// With fewer than two views there is nothing to swipe to.
		if (mCurrentFlipperAD != null && mCurrentFlipperAD.getChildCount() < 2)
			return false;
		// 向左滑动
		if (e1.getX() - e2.getX() > FLING_MIN_DISTANCE
				&& Math.abs(velocityX) > FLING_MIN_VELOCITY) {
			// Left swipe: the start x minus the end x must be over 100. For example, 500 → 350
			// gives 150, which shows the next view and advances the dots.
			mCurrentFlipperAD.setInAnimation(AnimationUtils.loadAnimation(this,
					R.anim.translate_in_form_left));
			mCurrentFlipperAD.setOutAnimation(AnimationUtils.loadAnimation(
					this, R.anim.translate_out_from_left));

			mCurrentFlipperAD.showNext();
			mCurrentSwitchDotAD.next();
		}
		// 向右滑动
		else if (e2.getX() - e1.getX() > FLING_MIN_DISTANCE
				&& Math.abs(velocityX) > FLING_MIN_VELOCITY) {
			// Right swipe, the mirror case: it shows the previous view and moves the dots back.
			mCurrentFlipperAD.setInAnimation(AnimationUtils.loadAnimation(this,
					R.anim.translate_in));
			mCurrentFlipperAD.setOutAnimation(AnimationUtils.loadAnimation(this,
					R.anim.translate_out));
			mCurrentFlipperAD.showPrevious();
			mCurrentSwitchDotAD.pre();
		}
		// The swipe's animations carry no listener, so the flipper gets back the layout's
		// animations, with the listener that moves the dots on each automatic flip.
		mAdFlipper.setInAnimation(AnimationUtils.loadAnimation(this, R.anim.translate_in_form_left));
		mAdFlipper.setOutAnimation(AnimationUtils.loadAnimation(this, R.anim.translate_out_from_left));
		setAdAnimationListener();
		// Cleared so that a later tap is not credited to the view touched at the start of this
		// fling.
		mClickedView = null;
		return false;
	}

	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {

	}

	@Override
	public void onShowPress(MotionEvent e) {

	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {

		return false;
	}

}
