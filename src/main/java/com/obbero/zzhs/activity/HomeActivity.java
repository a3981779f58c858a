/*
 * Runs the home screen: an ad carousel, a flipper of eight category tiles, lists of activities and
 * hot products, and a city and region picker in the title bar. Network calls run on plain threads
 * started from init, pull-to-refresh, onStart and retry taps. Each Runnable posts a message code
 * to mHandler, with the payload in obj and the server code and message in a Bundle, and mHandler
 * updates views, the local ad and shop stores and SharedPreferences on the main thread. Ad covers
 * download on one thread per ad into list, and each finished download makes refreshAdData rebuild
 * the carousel. Touches on the flippers, ad images and tiles feed one GestureDetector, and
 * mClickedView and the mCurrent fields tell onSingleTapUp and onFling which view was touched.
 * init, called from onCreate, sets up the data controls, user and city that onStart and the
 * handlers rely on.
 */
package com.obbero.zzhs.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.obbero.zzhs.R;
import com.obbero.zzhs.adapter.ActiveAdapter;
import com.obbero.zzhs.adapter.HotProduckAdapter;
import com.obbero.zzhs.api.DefaultHttpApiClient;
import com.obbero.zzhs.api.HttpApiException;
import com.obbero.zzhs.api.model.Active;
import com.obbero.zzhs.api.model.Ad;
import com.obbero.zzhs.api.model.City;
import com.obbero.zzhs.api.model.Produck;
import com.obbero.zzhs.api.model.Regions;
import com.obbero.zzhs.api.model.ServicesInfo;
import com.obbero.zzhs.api.request.ActiveRequest;
import com.obbero.zzhs.api.request.AdRequest;
import com.obbero.zzhs.api.request.HotProduckRequest;
import com.obbero.zzhs.api.request.ShopRequest;
import com.obbero.zzhs.api.response.ActiveResponse;
import com.obbero.zzhs.api.response.AdResponse;
import com.obbero.zzhs.api.response.HotProduckResponse;
import com.obbero.zzhs.api.response.ShopResponse;
import com.obbero.zzhs.async.LocationAsyncTask;
import com.obbero.zzhs.data.AdEntity;
import com.obbero.zzhs.data.Shop;
import com.obbero.zzhs.data.TotalType;
import com.obbero.zzhs.data.User;
import com.obbero.zzhs.datacontrol.AdDataControl;
import com.obbero.zzhs.datacontrol.CityDataControl;
import com.obbero.zzhs.datacontrol.ShopDataControl;
import com.obbero.zzhs.datacontrol.TotalTypeDataControl;
import com.obbero.zzhs.datacontrol.UserDataControl;
import com.obbero.zzhs.globel.Constants;
import com.obbero.zzhs.globel.ZzhsApplication;
import com.obbero.zzhs.utils.Logger;
import com.obbero.zzhs.utils.SharedPreferencesUtil;
import com.obbero.zzhs.utils.ToastView;
import com.obbero.zzhs.utils.Util;
import com.obbero.zzhs.view.ListViewForScrollView;
import com.obbero.zzhs.view.SwitchDotRectView;
import com.obbero.zzhs.view.SwitchDotView;
import com.obbero.zzhs.view.TitleBarView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * 主页
 */
@SuppressLint("NewApi")
public class HomeActivity extends TitleActivity implements
		GestureDetector.OnGestureListener {
	/**
	 * onFling counts a swipe only when the horizontal travel between the down and up events
	 * exceeds 100 pixels and the horizontal speed exceeds 200 pixels per second. For example, a
	 * 150-pixel drag at 300 px/s flips, but the same drag at 150 px/s does not.
	 */
	private static final int FLING_MIN_DISTANCE = 100;// 用户手指滑动的最小距离，当用户伸缩ViewFlipper
														// 将在一个最小距离下起作用)
	private static final int FLING_MIN_VELOCITY = 200;// 移动最小速度
	/**
	 * SharedPreferences key for the update time the server returned on the last shop sync.
	 * shopRunnable sends it back as the request's update time, and its presence switches the SHOP
	 * handler into incremental mode.
	 */
	private static final String TIME = "SHOP_TIME";
	/** 定义手势检测器实例 */
	private GestureDetector mGestureDetector;
	/** 主页图片轮换 */
	private ViewFlipper mPageFlipper,mCurrentFlipper,mCurrentFlipperAD;
	private TitleBarView mTitleBar;
	/**
	 * The dot rows mirror the flippers: each dot marks one child, and the dots are moved by hand
	 * whenever the shown child changes.
	 */
	private SwitchDotView mPageSwitchDot,mCurrentSwitchDot;
	private SwitchDotRectView mAdSwitchDot,mCurrentSwitchDotAD;// 广告部分的dot
	/**
	 * Set by the touch listeners on ad images and service tiles just before the gesture detector
	 * sees the event. onSingleTapUp reads its tag to decide what was tapped, and onFling clears it
	 * after a swipe.
	 */
	private View mClickedView;
	private AdDataControl mAdDataControl;
	private ViewFlipper mAdFlipper;
	private TextView titleLike;
	private UserDataControl udc;
	private TotalTypeDataControl tdc;

	private TextView likeText, activeText;// 为加载时间失败添加的点击重新加载

	/**
	 * These lists are placed inside the pull-to-refresh scroll view, so they are the
	 * ListViewForScrollView type, not plain ListViews.
	 */
	private ListViewForScrollView listv, actListView;

	private Button btn;

	private User userInfo;

	/**
	 * Each result and error branch of mHandler calls onRefreshComplete on this view, so the
	 * refresh spinner stops whichever request answers. SHOP is the one branch that does not.
	 */
	PullToRefreshScrollView mPullRefreshScrollView;
	private ArrayList<Active> actList = new ArrayList<Active>();

	private List<Produck> produckList = new ArrayList<Produck>();

	private HotProduckAdapter hotProduckAdapter;
	private ActiveAdapter activeAdapter;

	private ScrollView sv;

	// 商家相关
	private ArrayList<Shop> shopList = new ArrayList<Shop>();
	private ArrayList<TotalType> typeList = new ArrayList<TotalType>();
	/**
	 * Written by shopRunnable on its worker thread before it posts its message. The SHOP and
	 * NO_REFESH branches then read it on the main thread for the new update time and the error
	 * text.
	 */
	private ShopResponse shopResponse = null;

	private View likeMoreView;
	private CityDataControl cdc;
	private City ct;

	private ZzhsApplication application;

	/**
	 * Message codes for mHandler. Each worker Runnable posts exactly one of them per run, chosen
	 * by whether the response and its payload were null.
	 */
	private static final int MSG_RESTART_FLIPPER = 0;
	private static final int MSG_HANDLE_AD_DATA = 1;
	private static final int MSG_REFRESH_AD = 2;
	private static final int LIKE = 3;
	private static final int LIKE_ERROR = 4;
	private static final int MSG_ERROR = 5;// 商家网络连接错误
	private static final int SHOP = 6;
	private static final int NO_REFESH = 7;
	private static final int ACTIVE = 8;
	private static final int ACTIVE_ERROR = 9;
	private static final int ACTIVE_NULL_ERROR = 10;
	private static final int LIKE_NULL_ERROR = 11;

	/**
	 * Delay in milliseconds between the finger lifting from the ad flipper and the queued
	 * MSG_RESTART_FLIPPER message.
	 */
	private static final int MSG_DELAY = 5000;

	/**
	 * Holds the server's ad list from the last successful MSG_HANDLE_AD_DATA. The carousel itself
	 * is built from list, not from this field.
	 */
	private ArrayList<Ad> adList = new ArrayList<Ad>();
	// The covers' download threads add to it while the main thread reads it.
	private List<AdEntity> list = Collections.synchronizedList(new ArrayList<AdEntity>());

	/**
	 * True while the carousel shows only the default banner. The ad flipper's touch listener then
	 * skips queuing the restart message when the finger lifts.
	 */
	private boolean isSingleAd = false;

	private boolean cityFlag = false; // 标记城市指示符是否被选中

	/**
	 * Region grid adapter. It is created once per popup in showCity and keeps the region list it
	 * was given.
	 */
	private GridAdapter adapter;
	private Dialog dialog;

	/**
	 * 处理点击事件
	 */
	private View.OnClickListener click = new View.OnClickListener() {
		// Only the load-more button in the hot-product list footer uses this listener. It opens
		// AllShopActivity and leaves the home screen on the stack.
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.bt_load:
				Logger.v("tag", "Move");
				moveToNoFinish(AllShopActivity.class);
				break;
			default:
				break;
			}
		}
	};

	// 获取广告
	Runnable mHttpRunnable = new Runnable() {

		@Override
		public void run() {
			// Requests the ad list with the flag value as given. Failure, whether an exception or
			// a missing ad list, is reported to the handler as MSG_ERROR.
			AdRequest request = new AdRequest();
			request.setFlag("0");

			AdResponse response = null;
			try {
				response = DefaultHttpApiClient.getDefaulHttpApiClient()
						.execute(request);
			} catch (HttpApiException e) {
				e.printStackTrace();
			}

			// The payload travels in msg.obj and the server code and message in the Bundle.
			// handleAdData reads code 0 from that Bundle as success.
			Message msg = new Message();
			Bundle data = new Bundle();
			if (response != null && response.getAds() != null) {
				data.putInt("code", response.getCode());
				data.putString("msg", response.getMsg());
				msg.setData(data);

				msg.obj = response.getAds();
				msg.what = MSG_HANDLE_AD_DATA;
				mHandler.sendMessage(msg);
			} else {
				// Error 处理
				mHandler.sendEmptyMessage(MSG_ERROR);
			}

		}
	};

	/**
	 * 请求商家数据
	 */
	Runnable shopRunnable = new Runnable() {

		@Override
		public void run() {

			// 發送請求数据
			ShopRequest request = new ShopRequest();

			// On the first run no time is stored, so the current epoch milliseconds are sent
			// instead. After any SHOP result, the server's update time is stored and sent back
			// next time.
			if (SharedPreferencesUtil.isContains(getBaseContext(), TIME)) {
				request.setUpdateTime(SharedPreferencesUtil.getFromFile(
						getBaseContext(), TIME));
			} else {
				request.setUpdateTime(System.currentTimeMillis() + "");
			}

			// Coordinates are added only when the application already has a location fix.
			// Otherwise the request goes without them.
			if (application.getMyLocation() != null) {
				request.setLat(application.getMyLocation().getLatitude() + "");
				request.setLng(application.getMyLocation().getLongitude() + "");
			}
			try {
				shopResponse = DefaultHttpApiClient.getDefaulHttpApiClient()
						.executeNew(request);
			} catch (HttpApiException e1) {
				e1.printStackTrace();
				shopResponse = null;
			}

			Message msg = new Message();
			Bundle data = new Bundle();
			// There are three outcomes. A result list posts SHOP. No response at all, including
			// after an exception, posts MSG_ERROR. A response without a result posts NO_REFESH,
			// which shows the server's message.
			if (shopResponse != null && shopResponse.getResult() != null) {
				data.putInt("code", shopResponse.getCode());
				data.putString("msg", shopResponse.getMsg());
				msg.setData(data);
				msg.obj = shopResponse.getResult();
				msg.what = SHOP;
				mHandler.sendMessage(msg);
			} else {
				if (shopResponse == null) {
					mHandler.sendEmptyMessage(MSG_ERROR);
				} else {
					msg.what = NO_REFESH;
					mHandler.sendMessage(msg);
				}

			}
		}
	};

	/*获取活动*/

	Runnable activeRunnable = new Runnable() {

		@Override
		public void run() {
			ActiveRequest request = new ActiveRequest();
			// Falls back to the default city constant when no City was resolved in init or
			// initCity.
			request.setCityId(ct != null ? ct.getCityId()
					: String.valueOf(Constants.CITY_DEFAL));
			ActiveResponse response = null;
			try {
				response = DefaultHttpApiClient.getDefaulHttpApiClient()
						.executeNew(request);
			} catch (HttpApiException e) {
				e.printStackTrace();
			}
			Message msg = new Message();
			Bundle data = new Bundle();
			if (response != null && response.getActivity() != null) {
				data.putInt("code", response.getCode());
				data.putString("msg", response.getMsg());
				msg.setData(data);

				msg.obj = response.getActivity();
				msg.what = ACTIVE;
				mHandler.sendMessage(msg);
			} else {
				// Unlike the null case, a response without an activity list still carries the
				// server's message, which ACTIVE_ERROR shows in the retry text.
				if (response != null) {
					msg.what = ACTIVE_ERROR;
					data.putInt("code", response.getCode());
					data.putString("msg", response.getMsg());
					msg.setData(data);
					mHandler.sendMessage(msg);
				} else {
					msg.what = ACTIVE_NULL_ERROR;
					mHandler.sendMessage(msg);
				}

			}

		}
	};

	Runnable hotProduckRunnable = new Runnable() {

		@Override
		public void run() {
			HotProduckRequest request = new HotProduckRequest();
			request.setCityId(ct != null ? ct.getCityId()
					: String.valueOf(Constants.CITY_DEFAL));
			// Always asks for page 1 with the fixed page size. Further pages are only reachable
			// through the footer button, which opens another screen.
			request.setPageCount(Constants.HOT_PAGE_COUNT);
			request.setPageNum(1);// 获取第一页
			// Token and member id are sent only for a logged-in user. init replaces a missing user
			// with an empty User, so this check is enough to avoid a null user.
			if (userInfo != null && userInfo.getToken() != null) {
				request.setToken(userInfo.getToken());
				request.setUserId(String.valueOf(userInfo.getMemberId()));
			}
			if (application.getMyLocation() != null) {
				request.setLat(String.valueOf(application.getMyLocation().getLatitude()));
				request.setLng(String.valueOf(application.getMyLocation().getLongitude()));
			}
			HotProduckResponse response = null;
			try {
				response = DefaultHttpApiClient.getDefaulHttpApiClient()
						.executeNew(request);
			} catch (HttpApiException e) {
				e.printStackTrace();
			}
			Message msg = new Message();
			Bundle data = new Bundle();
			// The three outcomes are hot products (LIKE), a server response without products
			// (LIKE_ERROR, showing its message), or no response (LIKE_NULL_ERROR, showing a
			// generic error).
			if (response != null && response.getProduck() != null) {
				data.putInt("code", response.getCode());
				data.putString("msg", response.getMsg());
				msg.setData(data);

				msg.obj = response.getProduck();
				msg.what = LIKE;
				mHandler.sendMessage(msg);
			} else {
				if (response != null) {
					msg.what = LIKE_ERROR;
					data.putInt("code", response.getCode());
					data.putString("msg", response.getMsg());
					msg.setData(data);
					mHandler.sendMessage(msg);
				} else {
					msg.what = LIKE_NULL_ERROR;
					mHandler.sendMessage(msg);
				}

			}

		}
	};

	/**
	 * Created with the no-argument constructor while the activity is constructed on the main
	 * thread, so it binds to the main looper. Every view update posted by the worker threads
	 * therefore runs on the UI thread.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case MSG_HANDLE_AD_DATA:
				handleAdData(msg);
				break;

			case MSG_REFRESH_AD:
				refreshAdData();
				break;
			case LIKE:
				// Success for hot products: the list is shown, the error text hidden, and a new
				// adapter is built over the received list. Nothing is merged with earlier results.
				mPullRefreshScrollView.onRefreshComplete();
				likeText.setVisibility(View.GONE);
				listv.setVisibility(View.VISIBLE);
				// Removing the footer first keeps repeated refreshes from stacking several
				// load-more footers under the list.
				if (listv != null) {
					listv.removeFooterView(likeMoreView);
				}
				// The footer is added before setAdapter, which older Android versions require for
				// a footer to appear.
				listv.addFooterView(likeMoreView); // 添加尾页数据
				produckList = (List<Produck>) msg.obj;
				hotProduckAdapter = new HotProduckAdapter(HomeActivity.this,
						R.layout.activity_like_item, produckList);
				listv.setAdapter(hotProduckAdapter);
				listv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// Opens the product detail screen with the tapped Produck as an extra. The
						// position indexes produckList, the list this adapter was built from.
						Intent intent = new Intent();
						intent.putExtra("produck",
								produckList.get(position));
						intent.setClass(HomeActivity.this,
								ProduckInfoActivity_.class);
						startActivity(intent);
						Logger.v("tag", "showProduck~~~");
					}
				});
				hotProduckAdapter.notifyDataSetChanged();
				break;
			// The server's message becomes the retry text. Tapping it starts a fresh hot-product
			// request, and each tap starts another thread.
			case LIKE_ERROR:
				mPullRefreshScrollView.onRefreshComplete();
				likeText.setVisibility(View.VISIBLE);
				listv.setVisibility(View.GONE);
				likeText.setText(msg.getData().getString("msg"));
				likeText.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						new Thread(hotProduckRunnable).start();
					}
				});
				break;
			// Reached from both the ad and shop Runnables when they get no usable response. Only a
			// toast is shown, and the lists keep what they had.
			case MSG_ERROR:// 商家请求超时或者服务器错误
				mPullRefreshScrollView.onRefreshComplete();
				Util.toastMessage(getApplicationContext(), getResources()
						.getString(R.string.shop_error), Toast.LENGTH_SHORT);
				break;
			case SHOP:
				// Writes the received shops into the local shop table. The screen itself shows
				// nothing from this data.
				Bundle data = msg.getData();
				ShopDataControl sdc = new ShopDataControl(HomeActivity.this);
				shopList = (ArrayList<Shop>) msg.obj;
				Logger.v("tag", "收到多少个商家:" + shopList.size());
				boolean hasTime = SharedPreferencesUtil.isContains(
						getApplicationContext(), TIME);
				// Stored update time means this is an incremental sync (updateMode = 1): the answer holds only
				// the shops changed since then, and each replaces its stored row. On the very first
				// sync (updateMode = -1) every shop is inserted.
				int updateMode = 1;
				if (!hasTime) { // 没有数据就发起请求
					updateMode = -1;
				}

				// Example: on an incremental sync, a changed shop with id 42 first has row 42
				// deleted and then the new row inserted, so it is never stored twice.
				for (Shop shop : shopList) {
					if (updateMode == 1) {
						sdc.deleteShopByShopID(shop.getShopId() + "");
					}
					sdc.insertShop(shop, -1);
				}
				// Reads shopResponse rather than msg, because the update time is not carried in
				// the message.
				SharedPreferencesUtil.saveToFile(getBaseContext(), TIME,
						shopResponse.getUpdateTime() + ""); // 更新本地时间

				break;

			// Success for activities: the received list replaces actList and gets a new adapter.
			// The item listener below reads actList by position.
			case ACTIVE:
				mPullRefreshScrollView.onRefreshComplete();
				activeText.setVisibility(View.GONE);
				actListView.setVisibility(View.VISIBLE);
				actList = (ArrayList<Active>) msg.obj;
				// 设置活动的适配器
				activeAdapter = new ActiveAdapter(HomeActivity.this,
						R.layout.home_active_item, actList);
				actListView.setAdapter(activeAdapter);
				activeAdapter.notifyDataSetChanged();
				actListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent,
							View view, int position, long id) {

							// Only a logged-in user (non-null token) opens the activity page. The
							// member id is appended as a query parameter, so an activity URL
							// ending in /act with member id 12 becomes /act?memberId=12, and the
							// activity's context text is used as the title. Otherwise the login
							// screen opens with a toast.
							if (userInfo.getToken() != null) {
								MoveWebBrowser(
										actList.get(position).getContext(),
										actList.get(position).getUrl()
												+ "?memberId="
												+ userInfo.getMemberId());
							} else {
								moveToNoFinish(LoginActivity.class);
								Util.toastMessage(getApplicationContext(),
										getResources().getString(
												R.string.please_login),
										Toast.LENGTH_SHORT);

							}

					}
				});
				break;
			// The server answered without activities. Its message replaces the list, and tapping
			// the text reruns the activity request.
			case ACTIVE_ERROR:
				mPullRefreshScrollView.onRefreshComplete();
				activeText.setVisibility(View.VISIBLE);
				actListView.setVisibility(View.GONE);
				activeText.setText(msg.getData().getString("msg"));
				activeText.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						new Thread(activeRunnable).start();
					}
				});
				break;
			// No response at all. A generic error text is shown with a tap-to-retry listener, plus
			// a toast.
			case ACTIVE_NULL_ERROR:
				mPullRefreshScrollView.onRefreshComplete();
				activeText.setVisibility(View.VISIBLE);
				actListView.setVisibility(View.GONE);
				activeText.setText(getResources().getString(
						R.string.shop_error));
				activeText.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						new Thread(activeRunnable).start();
					}
				});
				Util.toastMessage(getApplicationContext(), getResources()
						.getString(R.string.shop_error), Toast.LENGTH_SHORT);
				break;
			// Same as LIKE_ERROR, but with the generic error text because there was no server
			// message to show.
			case LIKE_NULL_ERROR:
				mPullRefreshScrollView.onRefreshComplete();
				likeText.setVisibility(View.VISIBLE);
				listv.setVisibility(View.GONE);
				likeText.setText(getResources().getString(R.string.shop_error));
				likeText.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						new Thread(hotProduckRunnable).start();
					}
				});
				break;

			// The shop response arrived without a result. Its message is passed through
			// translateErrorToCn for the toast.
			case NO_REFESH:
				mPullRefreshScrollView.onRefreshComplete();
				Util.toastMessage(getApplicationContext(), shopResponse
						.translateErrorToCn(shopResponse.getMsg()),
						Toast.LENGTH_SHORT);
				break;

			default:
				break;
			}
		};
	};
	/**
	 * The title bar's city label, kept so that closing the popup from elsewhere can switch its
	 * arrow icon back to pointing down.
	 */
	private TextView currTextView;// 标记指示城市名称的textview 主要用来重置背景图
	/**
	 * Time of the first back press. A second press within 2000 ms of it leaves the app.
	 */
	private long exitTime = 0;

	List<Regions> rs = new ArrayList<Regions>();
	private LayoutInflater inflater;

	private PopupWindow popupWindow;

	/**
	 * False until the first onPause. initCity therefore refetches activities and hot products only
	 * when the screen comes back, not on the first start, which init already covers.
	 */
	private boolean isCreat;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home);
		// Registers this activity with the application's activity list.
		ZzhsApplication.getInstance().addActivity(this);
		init();

	}

	/**
	 * Returning false reports the down event as unhandled. The flippers are long-clickable, so
	 * they still take the rest of the gesture for fling and tap detection.
	 */
	@Override
	public boolean onDown(MotionEvent e) {

		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {

	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {

	}

	// 初始化操作
	void init() {
		// Order matters here. The views and data controls are looked up first, then the user and
		// city are resolved, then the ad carousel is built. The network threads start only after
		// all of this, and the gesture detector is created last, before any touch can reach the
		// listeners that use it.
		inflater = LayoutInflater.from(this);
		application = (ZzhsApplication) getApplicationContext();
		titleLike = (TextView) findViewById(R.id.like_text);

		listv = (ListViewForScrollView) findViewById(R.id.listv);
		likeText = (TextView) findViewById(R.id.like_error);
		actListView = (ListViewForScrollView) findViewById(R.id.active_listv);
		activeText = (TextView) findViewById(R.id.active_message);

		// The last-updated label is set once, from the time init runs.
		mPullRefreshScrollView = (PullToRefreshScrollView) findViewById(R.id.pull_refresh_scrollview);
		// 显示最后一次刷新时间
		mPullRefreshScrollView.getLoadingLayoutProxy().setLastUpdatedLabel(
				"最后更新: " + new Date().toLocaleString());

		// 下拉 释放 等标签显示
		mPullRefreshScrollView.getLoadingLayoutProxy().setPullLabel("下拉刷新");
		mPullRefreshScrollView.getLoadingLayoutProxy().setRefreshingLabel(
				"刷新中");
		mPullRefreshScrollView.getLoadingLayoutProxy()
				.setReleaseLabel("松开刷新");

		// 设置刷新时执行的函数
		mPullRefreshScrollView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
					// A pull refreshes only activities and hot products. Ads and shops are loaded
					// once, in init.
					@Override
					public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
						Logger.e("tag", "执行刷新函数=========");
						new Thread(activeRunnable).start();
						new Thread(hotProduckRunnable).start();
					}
				});
		sv = mPullRefreshScrollView.getRefreshableView();

		cdc = new CityDataControl(this);
		udc = new UserDataControl(HomeActivity.this);
		// A missing stored user is replaced by an empty User, so later code can call getToken and
		// getCurrentCity without a null check on the user itself.
		userInfo = udc.getCurrentUser();
		if (userInfo == null) {
			userInfo = new User();
		}
		mAdDataControl = new AdDataControl(this);
		tdc = new TotalTypeDataControl(this);

		// Inflated once and reused as the hot-product list footer. The LIKE branch removes and
		// re-adds this same instance.
		likeMoreView = getLayoutInflater()
				.inflate(R.layout.like_more_data, null);

		btn = (Button) likeMoreView.findViewById(R.id.bt_load);
		btn.setOnClickListener(click);
		// 添加titleBar
		mTitleBar = (TitleBarView) findViewById(R.id.service_title_bar);
		mTitleBar.setListener(this);
		// A stored current city wins. Otherwise the city comes from the location fix, or from a
		// fixed city name when there is no fix, and it is saved to the user record.
		if (userInfo != null && userInfo.getCurrentCity() != null) {
			ct = cdc.getCity(userInfo.getCurrentCity());
		} else {// 设置默认城市 --根据定位结果设置
			ct = cdc
					.getCity((application.getMyLocation() != null && application
							.getMyLocation().getCity() != null) ? application
							.getMyLocation().getCity()
							: "沈阳市");
			// The fallback user is saved with id 1, so the next launch finds a current city in the
			// user table.
			userInfo.setId(1);
			userInfo.setCurrentCity(ct.getCityName());
			udc.updateUser(userInfo);
		}

		// initAd must run first, because refreshAdData needs mAdFlipper and mAdSwitchDot. With
		// list still empty at this point, the carousel starts with the default banner.
		initAd();
		refreshAdData();

		// Four independent threads. They can finish in any order, and each reports through its own
		// message code.
		new Thread(activeRunnable).start();// 获取活动
		new Thread(shopRunnable).start();
		new Thread(hotProduckRunnable).start();// 获取热门商品

		new Thread(mHttpRunnable).start();
		initPage(); // 初始化主页视图

		mGestureDetector = new GestureDetector(this, this);
	}

	/**
	 * 初始化当前城市，并在标题栏显示城市和区域
	 */
	void initCity() {

		// Reloads the user, so a city picked on the city selection screen shows up when this
		// screen starts again. The title shows "City-Region" when a region is set in the
		// application, or just the city name.
		userInfo = udc.getCurrentUser();
		// 设置默认城市 --根据定位结果设置
		if (userInfo.getCurrentCity() != null) {
			ct = cdc.getCity(userInfo.getCurrentCity());
			mTitleBar.addLeftCity(ct.getCityName()
					+ (application.getRegion() != null ? ("-" + application
							.getRegion().getRegionName()) : ""));
		} else {
			ct = cdc
					.getCity(application.getMyLocation() != null
							&& application.getMyLocation().getCity() != null ? application
							.getMyLocation().getCity() : "沈阳市");
			mTitleBar.addLeftCity(ct.getCityName()
					+ (application.getRegion() != null ? ("-" + application
							.getRegion().getRegionName()) : ""));
		}
		// Refetches only after the screen has paused once, so a city or region change made
		// elsewhere takes effect without doubling init's first requests.
		if (isCreat) {
			new Thread(activeRunnable).start();
			new Thread(hotProduckRunnable).start();
		}
	}

	/**
	 * 广告初始化
	 */
	private void initAd() {
		// The ad flipper's touch listener records itself and the ad dots as the current pair for
		// onFling. It also pauses auto-flipping while the finger is down.
		mAdFlipper = (ViewFlipper) findViewById(R.id.service_ad_flipper);
		mAdFlipper.setLongClickable(true); // 要让手势有用 必须给这个控件设置上长按属性
											// 使其能够响应多个连续的事件
		mAdFlipper.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				mCurrentFlipperAD = (ViewFlipper) v;
				mCurrentSwitchDotAD = mAdSwitchDot;
				// The restart message is queued MSG_DELAY milliseconds after the finger lifts. Any
				// other action cancels a pending one and stops flipping.
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (!isSingleAd) {
						mHandler.sendEmptyMessageDelayed(
								MSG_RESTART_FLIPPER, MSG_DELAY);
					}
				} else {
					mHandler.removeMessages(MSG_RESTART_FLIPPER);
					mAdFlipper.stopFlipping();
				}
				// The gesture detector's answer becomes the listener's return value, so a tap or
				// fling is only detected if the flipper keeps receiving the gesture's events.
				return mGestureDetector.onTouchEvent(event);
			}
		});
		mAdSwitchDot = (SwitchDotRectView) findViewById(R.id.ads_swicth_dots);

		// Relies on the flipper already having an in-animation from its layout. Otherwise there is
		// nothing to attach the dot listener to.
		setAdAnimationListener();
	}

	
	
	/**
	 * 跳转网页
	 * @param title
	 * @param url
	 */
	 void MoveWebBrowser(String title,String url){
		 // Opens WebActivity with the same KEY_URL and title extras that the ad tap and
		 // onActivityResult use.
		 Intent intent = new Intent();	
			intent.setClass(HomeActivity.this, WebActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("KEY_URL", url);
			bundle.putString("title", title);
			intent.putExtras(bundle);
			startActivity(intent);
		}

	/**
	 * handleAdData_函数中处理广告数据的更新，和广告封面图片的更新。
	 */
	private void handleAdData(Message msg) {

		// Code 0 means success. The stored ads are then replaced by the received ones, and each ad
		// gets its own cover download thread. Any other code only shows the server message.
		if (msg.getData().getInt("code") == 0) {
			// 保存服务器广告更新记录
			mAdDataControl.deleteAds();
			adList = (ArrayList<Ad>) msg.obj;
			int count = adList.size();
			for (int i = 0; i < count; i++) {
				// 将ad信息保存到数据库
				Ad ad = adList.get(i);
				final AdEntity adEntity = new AdEntity();
				adEntity.setImgUrl(ad.getImgUrl());
				adEntity.setTargetUrl(ad.getTargetUrl());
				adEntity.setTitle(ad.getTitle());
				// 设置本地地址，必须
				String imgLocalPath = Environment.getExternalStorageDirectory()
						.getPath() + "/zzhs/" + "ad/";
				adEntity.setImgLocalPath(imgLocalPath);

				// Saved before the download so the ad record exists even if its cover fails. A
				// successful download saves it again with the full file path.
				mAdDataControl.updateAd(adEntity);

				new Thread(new Runnable() {

					@Override
					public void run() {
						// Each successful download posts MSG_REFRESH_AD, so the carousel is
						// rebuilt once per finished cover and grows as covers arrive.
						if (downloadAdCover(adEntity)) {
							mHandler.sendEmptyMessage(MSG_REFRESH_AD);
						}
					}
				}).start();

			}
		} else {
			Util.toastMessage(this, msg.getData().getString("msg"), Toast.LENGTH_SHORT);
		}
	}

	/**
	 * Derives the file name from the text after the last slash of the image URL and downloads into
	 * the ad directory. It returns true only when a download ran without an exception, and the ad
	 * is then added to list for the carousel.
	 */
	private Boolean downloadAdCover(AdEntity ad) {
		boolean isUpdate = false;
		File file;
		String urlpath = ad.getImgUrl(); // 网络地址
		String savePath = ad.getImgLocalPath();// 保存地址

		try {
			// Example: an image URL ending in /ads/banner1.jpg gives the suffix banner1.jpg, and
			// the save path becomes the ad directory plus banner1.jpg. With no slash, lastIndexOf
			// gives -1, so the suffix is the whole URL.
			int suffixPos = urlpath.lastIndexOf("/");
			if (suffixPos < 0) {

				Logger.e("tag", "" + urlpath);

			}
			String suffix = urlpath.substring(suffixPos + 1);// 网络文件名称
			String newSavePath = savePath + suffix;// 保存到本地的路径

			// The two paths are equal only when the URL ends in a slash and the suffix is empty.
			// In that case the download runs only if nothing exists at the directory path.
			if ((savePath != null) && (savePath.equals(newSavePath))) {
				file = new File(savePath);
				if (!file.exists()) {
					Util.downloadFile(urlpath, savePath);
					ad.setImgLocalPath(savePath);
					mAdDataControl.updateAd(ad);
					list.add(ad);
					isUpdate = true;
				}
			} else {
				// The usual path. It downloads to the full file path even when that file already
				// exists.
				Util.downloadFile(urlpath, newSavePath);
				ad.setImgLocalPath(newSavePath);
				mAdDataControl.updateAd(ad);
				list.add(ad);
				isUpdate = true;
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}

		return isUpdate;
	}

	/**
	 * refreshAdData_函数的更新时机： 1、原始无图片，下载后显示。 2、退出后重新进入，封面更换。 3、返回后界面更换。
	 */
	private void refreshAdData() {
		// Rebuilds the whole carousel from list on every call. The device size is refreshed first
		// because scaleBitmap reads the device width.
		Util.setDeviceWidthHeight(HomeActivity.this);
		List<AdEntity> ads = list;
		mAdFlipper.removeAllViews();
		// One dot per downloaded ad. With no ads, zero dots are generated while the default banner
		// is shown.
		mAdSwitchDot.generateDots(ads.size());
		Bitmap defaultBitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.banner);
		defaultBitmap = scaleBitmap(defaultBitmap);

		if (ads.size() > 0) {
			for (int i = 0; i < ads.size(); i++) {
				ImageView image = new ImageView(HomeActivity.this);
				image.setTag(ads.get(i));
				image.setOnTouchListener(new View.OnTouchListener() { // 设置滑动事件
							@Override
							public boolean onTouch(View v, MotionEvent event) {
								mClickedView = v;
								return mGestureDetector.onTouchEvent(event);
							}
						});
				String localPath = ads.get(i).getImgLocalPath();
				// The default banner is set first, so a missing or undecodable cover file leaves
				// the banner in place instead of an empty view.
				image.setImageBitmap(defaultBitmap);
				try {
					File file = new File(localPath);
					if (file.exists()) {
						Bitmap bitmap = BitmapFactory.decodeFile(localPath);
						if (bitmap != null) {
							bitmap = scaleBitmap(bitmap);
							image.setImageBitmap(bitmap);
						}
					}
				} catch (Exception e) {
					image.setImageBitmap(defaultBitmap);
				}

				ViewGroup.LayoutParams paramsg = new ViewGroup.LayoutParams(
						ViewGroup.LayoutParams.FILL_PARENT,
						ViewGroup.LayoutParams.WRAP_CONTENT);
				mAdFlipper.addView(image, paramsg);
				// Flipping starts once there is at least one downloaded cover, and isSingleAd is
				// cleared so lifting a finger queues the restart message again.
				mAdFlipper.startFlipping();
				isSingleAd = false;
			}
		} else {
			// With no downloaded covers, the carousel shows only the default banner and does not
			// flip. Its empty AdEntity tag keeps onSingleTapUp on the ad branch.
			ImageView defaultImage = new ImageView(HomeActivity.this);
			defaultImage.setTag(new AdEntity());
			defaultImage.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					mClickedView = v;
					return mGestureDetector.onTouchEvent(event);
				}
			});
			defaultImage.setImageBitmap(defaultBitmap);
			mAdFlipper.addView(defaultImage);

			mAdFlipper.stopFlipping();
			isSingleAd = true;
		}
	}

	/**
	 * 图片放大缩小处理
	 */
	private Bitmap scaleBitmap(Bitmap bitmap) {
		// Scales the bitmap to the device width while keeping its aspect ratio. sourceWidth is a
		// float so the ratio is not cut down by integer division.
		float sourceWidth = bitmap.getWidth();
		int sourceHeight = bitmap.getHeight();

		int screenWidth = Util.getDeviceWidth();
		// Example: a 640 x 240 cover on a 1080-pixel-wide screen gives 1080 / 640 * 240 = 405, so
		// it becomes 1080 x 405.
		int scaleHeight = (int) (screenWidth / sourceWidth * sourceHeight);

		return Bitmap.createScaledBitmap(bitmap, screenWidth, scaleHeight,
				false);
	}

	/**
	 * 广告动画监听，进入动画结束时将mAdSwitchDot切换到下一个dot
	 */
	private void setAdAnimationListener() {
		// The in-animation present at setup gets this listener, and so does the one onFling puts
		// back after a swipe, which moves the dots itself.
		Animation animation = mAdFlipper.getInAnimation();
		// Each automatic flip ends its in-animation here and advances the dots, keeping them in
		// step with the shown ad.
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

	/**
	 * ad 点击事件
	 */
	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		// A tap on a service tile opens its category, and a tap on an ad image opens its target
		// URL. First the region popup is closed if open, with its arrow reset.
		if (mClickedView != null) {
			Intent intent = new Intent();
			// Service tiles carry a ServicesInfo tag. Every other view that sets mClickedView
			// carries an AdEntity.
			if (mClickedView.getTag() instanceof ServicesInfo) {
				ServicesInfo tag = (ServicesInfo) mClickedView.getTag();
				getResources().getString(tag.getServiceName());
				int position = tag.getPosition();
				if (popupWindow != null) {
					popupWindow.dismiss();
					cityFlag = false;
					refCity(currTextView);// 修改城市指示器背景样式

				}
				// The tile's position (0 to 7) picks the entry at that index in typeList, the
				// categories loaded from the local store. An empty typeList yields a network error
				// toast instead.
				switch (position) {
				case 0:
					if (!typeList.isEmpty()) {
						moveToNoFinish(typeList.get(position).getTotalTypeName(),
								typeList.get(position).getTotalTypeId(),
								ShopTypeActivity.class);
						Logger.v("tag", "类别名称:"
								+ typeList.get(position).getTotalTypeName()
								+ "---TYPEID:"
								+ typeList.get(position).getTotalTypeId());
					} else {
						Util.toastMessage(
								HomeActivity.this,
								getResources().getString(
										R.string.network_error_message), Toast.LENGTH_SHORT);
					}
					break;
				case 1:
					if (!typeList.isEmpty()) {
						moveToNoFinish(typeList.get(position).getTotalTypeName(),
								typeList.get(position).getTotalTypeId(),
								ShopTypeActivity.class);
						Logger.v("tag", "类别名称:"
								+ typeList.get(position).getTotalTypeName()
								+ "---TYPEID:"
								+ typeList.get(position).getTotalTypeId());

					} else {
						Util.toastMessage(
								HomeActivity.this,
								getResources().getString(
										R.string.network_error_message), Toast.LENGTH_SHORT);
					}
					break;
				case 2:
					if (!typeList.isEmpty()) {
						moveToNoFinish(typeList.get(position).getTotalTypeName(),
								typeList.get(position).getTotalTypeId(),
								ShopTypeActivity.class);
						Logger.v("tag", "类别名称:"
								+ typeList.get(position).getTotalTypeName()
								+ "---TYPEID:"
								+ typeList.get(position).getTotalTypeId());
					} else {
						Util.toastMessage(
								HomeActivity.this,
								getResources().getString(
										R.string.network_error_message), Toast.LENGTH_SHORT);
					}
					break;
				case 3:
					if (!typeList.isEmpty()) {
						moveToNoFinish(typeList.get(position).getTotalTypeName(),
								typeList.get(position).getTotalTypeId(),
								ShopTypeActivity.class);
						Logger.v("tag", "类别名称:"
								+ typeList.get(position).getTotalTypeName()
								+ "---TYPEID:"
								+ typeList.get(position).getTotalTypeId());
					} else {
						Util.toastMessage(
								HomeActivity.this,
								getResources().getString(
										R.string.network_error_message), Toast.LENGTH_SHORT);
					}
					break;
				case 4:
					if (!typeList.isEmpty()) {
						moveToNoFinish(typeList.get(position).getTotalTypeName(),
								typeList.get(position).getTotalTypeId(),
								ShopTypeActivity.class);
						Logger.v("tag", "类别名称:"
								+ typeList.get(position).getTotalTypeName()
								+ "---TYPEID:"
								+ typeList.get(position).getTotalTypeId());
					} else {
						Util.toastMessage(
								HomeActivity.this,
								getResources().getString(
										R.string.network_error_message), Toast.LENGTH_SHORT);
					}
					break;
				case 5:
					if (!typeList.isEmpty()) {
						moveToNoFinish(typeList.get(position).getTotalTypeName(),
								typeList.get(position).getTotalTypeId(),
								ShopTypeActivity.class);
						Logger.v("tag", "类别名称:"
								+ typeList.get(position).getTotalTypeName()
								+ "---TYPEID:"
								+ typeList.get(position).getTotalTypeId());
					} else {
						Util.toastMessage(
								HomeActivity.this,
								getResources().getString(
										R.string.network_error_message), Toast.LENGTH_SHORT);
					}
					break;
				case 6:
					if (!typeList.isEmpty()) {
						moveToNoFinish(typeList.get(position).getTotalTypeName(),
								typeList.get(position).getTotalTypeId(),
								ShopTypeActivity.class);
						Logger.v("tag", "类别名称:"
								+ typeList.get(position).getTotalTypeName()
								+ "---TYPEID:"
								+ typeList.get(position).getTotalTypeId());
					} else {
						Util.toastMessage(
								HomeActivity.this,
								getResources().getString(
										R.string.network_error_message), Toast.LENGTH_SHORT);
					}
					break;
				case 7:
					if (!typeList.isEmpty()) {
						moveToNoFinish(typeList.get(position).getTotalTypeName(),
								typeList.get(position).getTotalTypeId(),
								ShopTypeActivity.class);
						Logger.v("tag", "类别名称:"
								+ typeList.get(position).getTotalTypeName()
								+ "---TYPEID:"
								+ typeList.get(position).getTotalTypeId());
					} else {
						Util.toastMessage(
								HomeActivity.this,
								getResources().getString(
										R.string.network_error_message), Toast.LENGTH_SHORT);
					}
					break;

				default:
					break;
				}

			} else {
				Logger.v("tag", "点击了广告");
				// Opens WebActivity with the ad's target URL and title. The default banner's tag
				// is a new AdEntity, so it passes whatever values that holds.
				AdEntity tag = (AdEntity) mClickedView.getTag();
				String url = tag.getTargetUrl();
				String name = tag.getTitle();
				intent.setClass(getApplicationContext(), WebActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("KEY_URL", url);
				bundle.putString("title", name);
				intent.putExtras(bundle);
				startActivity(intent);
			}

		}
		return false;
	}

	/**
	 * 广告手势监听方法
	 */
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {

		// Only the ad flipper pair is used, so this does nothing until the ad flipper has been
		// touched at least once.
		if (mCurrentFlipperAD == null) { // 设置非空判断
		} else {
			int flipperCount = mCurrentFlipperAD.getChildCount();
			// A single banner is not swiped. With two or more children, a leftward swipe shows the
			// next ad and a rightward one the previous, and the dots move by hand because these
			// animations carry no listener.
			if (flipperCount >= 2) { // viewFlipper中图片张数超过2张才进行滑动操作
				if (e1.getX() - e2.getX() > FLING_MIN_DISTANCE
						&& Math.abs(velocityX) > FLING_MIN_VELOCITY) { // 左飞
					mCurrentFlipperAD.setInAnimation(AnimationUtils.loadAnimation(
							this, R.anim.translate_in_form_left));
					mCurrentFlipperAD.setOutAnimation(AnimationUtils
							.loadAnimation(this, R.anim.translate_out_from_left));
					mCurrentFlipperAD.showNext();
					mCurrentSwitchDotAD.next();
				} else if (e2.getX() - e1.getX() > FLING_MIN_DISTANCE
						&& Math.abs(velocityX) > FLING_MIN_VELOCITY) {
					mCurrentFlipperAD.setInAnimation(AnimationUtils.loadAnimation(
							this, R.anim.translate_in));
					mCurrentFlipperAD.setOutAnimation(AnimationUtils.loadAnimation(
							this, R.anim.translate_out));
					mCurrentFlipperAD.showPrevious();
					mCurrentSwitchDotAD.pre();// 往右飞
				}
				// The swipe's animations carry no listener, so the flipper gets back the layout's
				// animations, with the listener that moves the dots on each automatic flip.
				mAdFlipper.setInAnimation(AnimationUtils.loadAnimation(this, R.anim.translate_in_form_left));
				mAdFlipper.setOutAnimation(AnimationUtils.loadAnimation(this, R.anim.translate_out_from_left));
				setAdAnimationListener();
				// Clearing the clicked view keeps a later tap from acting on the view that started
				// this swipe.
				mClickedView = null;
			}
			return false;
		}
		return false;

	}

	// 捕获回退按钮，重写函数
		@Override
		public boolean onKeyDown(int keyCode, KeyEvent event) {
			// The first back press shows a toast and records the time. A second press within 2000
			// ms sends the user to the home screen instead of finishing this activity. Example:
			// presses 1500 ms apart leave the app, while presses 2500 ms apart show the toast
			// again.
			if (keyCode == KeyEvent.KEYCODE_BACK
					&& event.getAction() == KeyEvent.ACTION_DOWN) {
				if (System.currentTimeMillis() - exitTime > 2000) {
					ToastView toast = new ToastView(getApplicationContext(), "再按一次退出程序");
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
					exitTime = System.currentTimeMillis();
				} else {
					ToastView.cancel();
				 // A launcher intent only moves the app to the background, so this activity and
				 // its loaded data stay alive.
				 Intent intent = new Intent(Intent.ACTION_MAIN); 
				 intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK); 
				 intent.addCategory(Intent.CATEGORY_HOME); 
				 startActivity(intent);

				}
				return true;
			}
			return super.onKeyDown(keyCode, event);
		}

	/**
	 * 跳转页面，finish本页面，什么Activity跳转到哪一个Activity。
	 */
	private void moveTo(Class<? extends Activity> cls) {
		// Starts the given activity and finishes this one, so back does not return here.
		Intent intent = new Intent();
		intent.setClass(this, cls);
		startActivity(intent);
		HomeActivity.this.finish();
	}

	/**
	 * 跳转但当前界面不finish
	 */
	private void moveToNoFinish(String title, String typeId,Class<? extends Activity> cls) {
		// Passes the category's name and id as the title and typeId extras for the category
		// screen.
		Intent intent = new Intent();
		intent.putExtra("title", title);
		intent.putExtra("typeId", typeId);
		intent.setClass(this, cls);
		startActivity(intent);
	}
	
	
	/**
	 * 跳转，不finish当前界面
	 */
	private void moveToNoFinish(Class<? extends Activity> cls) {
		Intent intent = new Intent();
		intent.setClass(this, cls);
		startActivity(intent);
	}

	/**
	 * 初始化页面的函数（声明ViewFlipper 和 初始化PageSwitchDot）。
	 */
	private void initPage() {

		// Lays the tiles out eight per page and four per row. Each page is a services_page layout
		// with rows line1 and line2, and each new page is added to mPageFlipper.
		mPageFlipper = (ViewFlipper) findViewById(R.id.service_view_flipper);
		LayoutInflater inflater = LayoutInflater.from(this);
		ArrayList<ServicesInfo> pageItems = getPageData();// 获取item的数据
		int count = pageItems.size();

		LinearLayout page = (LinearLayout) inflater.inflate(
				R.layout.services_page, null);
		LinearLayout lineView = (LinearLayout) page.findViewById(R.id.line1);
		LinearLayout.LayoutParams itemParams = null;
		// 设置每条的item的参数
		itemParams = new LinearLayout.LayoutParams(0,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		itemParams.weight = 1;
		itemParams.gravity = Gravity.CENTER;

		// getPageData runs before this loop, so typeList is already loaded from the local store
		// when the tile labels are chosen.
		for (int i = 0; i < count; i++) {
			LinearLayout Itempage = (LinearLayout) inflater.inflate(
					R.layout.services_page_item, null);
			// ---------- 设置每条的item的参数
			Itempage.setLayoutParams(itemParams);
			Itempage.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					mClickedView = v;
					return mGestureDetector.onTouchEvent(event);
				}
			});

			// Items 0, 8, 16 and so on start a new page. Example: with ten items, items 0 to 7
			// fill page one and items 8 and 9 start page two.
			if (i % 8 == 0) {
				page = (LinearLayout) inflater.inflate(R.layout.services_page,
						null);
				mPageFlipper.addView(page);
			}
			// Within a page, items 0 to 3 go to line1 and items 4 to 7 to line2.
			if ((i % 4) == 0 && i % 8 == 0) { // 只有每8项和第一行换行
				lineView = (LinearLayout) page.findViewById(R.id.line1);
			} else if ((i % 4 == 0) && i % 8 != 0) {
				lineView = (LinearLayout) page.findViewById(R.id.line2);
			}
			ImageView image = (ImageView) Itempage
					.findViewById(R.id.page_item_img);

			// Each icon is a square one eighth of the screen width, so a 720-pixel-wide screen
			// gives 90 x 90 icons.
			int screenWidth = Util.getDeviceWidth();

			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					screenWidth / 8, screenWidth / 8);
			image.setLayoutParams(params);
			params.gravity = Gravity.CENTER_HORIZONTAL;

			image.setBackgroundResource(pageItems.get(i).getServiceImageId());

			TextView name = (TextView) Itempage
					.findViewById(R.id.page_item_name);

			// 动态获取分类项目 集合的大小
			if (typeList != null && i < typeList.size()) {
				name.setText(typeList.get(i).getTotalTypeName());

			} else {
				name.setText(getResources().getString(
						pageItems.get(i).getServiceName()));
			}

			Itempage.setTag(pageItems.get(i));
			lineView.addView(Itempage);
			// After the last item, a short row is padded with empty tiles so the real tiles keep
			// their width. Example: six items leave 6 % 4 = 2 in the row, so two blanks are added.
			if (i == count - 1) { // 最后一项

				if (count % 4 != 0) { // 添加多余的view，使得效果更好看
					int more = count % 4;
					for (int j = 0; j < 4 - more; j++) {
						LinearLayout emptyPage = (LinearLayout) inflater
								.inflate(R.layout.services_page_item, null);
						// 重新设置item 大小
						emptyPage.setLayoutParams(itemParams);
						lineView.addView(emptyPage);
					}
				}

			}

		}

		// Long-clickable so the flipper keeps receiving the whole gesture. Its listener records
		// the page pair, which onFling does not use.
		mPageFlipper.setLongClickable(true);
		mPageFlipper.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				mCurrentFlipper = (ViewFlipper) v;
				mCurrentSwitchDot = mPageSwitchDot;
				return mGestureDetector.onTouchEvent(event);
			}
		});

		// Dots are generated after the loop, once per page added to the flipper.
		mPageSwitchDot = (SwitchDotView) findViewById(R.id.pages_swicth_dots);
		mPageSwitchDot.generateDots(mPageFlipper.getChildCount());
	}

	/**
	 * 获取首页视图主页数据的函数。
	 */
	private ArrayList<ServicesInfo> getPageData() {
		typeList = tdc.getTotalTypes();
		// Also reloads typeList from the local store, which initPage and onSingleTapUp use. The
		// last argument of each tile is the position that onSingleTapUp switches on.
		ArrayList<ServicesInfo> list = new ArrayList<ServicesInfo>();
		// 所在位置 分类项目在首页的顺序

		list.add(new ServicesInfo(R.drawable.selector_one_item, R.string.ico_one,
				0));
		list.add(new ServicesInfo(R.drawable.selector_tow_item, R.string.ico_tow,
				1));
		list.add(new ServicesInfo(R.drawable.selector_three_item, R.string.ico_three,
				2));
		list.add(new ServicesInfo(R.drawable.selector_four_item, R.string.ico_four,
				3));
		list.add(new ServicesInfo(R.drawable.selector_five_item, R.string.ico_five,
				4));
		list.add(new ServicesInfo(R.drawable.selector_six_item, R.string.ico_six,
				5));
		list.add(new ServicesInfo(R.drawable.selector_seven_item, R.string.ico_seven,
				6));
		list.add(new ServicesInfo(R.drawable.selector_eight_item, R.string.ico_eight,
				7));
		return list;
	}

	/**
	 * 返回结果中带有网址时跳转浏览器
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Result code 100 carries a string extra named result. It opens in WebActivity only when
		// it parses as a URL.
		if (resultCode == 100) {
			String urlStr = data.getExtras().getString("result");
			try {
				// The URL object is built only as a check. If the text is not a well-formed URL
				// the constructor throws, the catch swallows it, and nothing opens.
				new URL(urlStr);
				Intent intent = new Intent();
				intent.setClass(HomeActivity.this, WebActivity.class);
				Bundle bundleParam = new Bundle();
				bundleParam.putString("KEY_URL", urlStr);
				bundleParam.putString("title", "");
				intent.putExtras(bundleParam);
				startActivity(intent);
			} catch (Exception ex) {
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClickLeftCityButton(View view) {
		super.onClickLeftCityButton(view);
		// Each tap on the city label toggles the popup. refCity opens or closes it and swaps the
		// arrow icon to match.
		cityFlag = !cityFlag;
		currTextView = (TextView) view;
		refCity(currTextView);
		Logger.v("tag", "城市名:" + currTextView.getText().toString());
		Logger.v("tag", "城市名-ct:" + ct.getCityName());
	}

	/**
	 * 点击城市图标每次的背景处理
	 * 
	 * @param textView
	 */
	private void refCity(TextView textView) {

		// Open state: loads the current city's regions from the local store and shows the popup
		// with the up arrow. Closed state, or no city: down arrow and the popup dismissed.
		if (cityFlag && ct != null) {
			rs = cdc.getRegions(String.valueOf(ct.getCityId()));
			Drawable praise = this.getResources().getDrawable(
					R.drawable.icon_arrow_up);
			// 调用setCompoundDrawables时，必须调用Drawable.setBounds()方法,否则图片不显示
			praise.setBounds(0, 0, praise.getMinimumWidth(),
					praise.getMinimumHeight());
			textView.setCompoundDrawables(null, null, praise, null); // 设置右图标

			showCity(HomeActivity.this, ct.getCityName(), rs);
		} else {
			Drawable praise = this.getResources().getDrawable(
					R.drawable.btn_arrowdown);
			// 调用setCompoundDrawables时，必须调用Drawable.setBounds()方法,否则图片不显示
			praise.setBounds(0, 0, praise.getMinimumWidth(),
					praise.getMinimumHeight());
			textView.setCompoundDrawables(null, null, praise, null); // 设置右图标
			if (popupWindow != null) {
				popupWindow.dismiss();
			}
			// With no resolved city the popup can never open, so a network error toast is shown
			// instead.
			if (ct == null) {
				Util.toastMessage(
						getApplicationContext(),
						getResources().getString(
								R.string.network_error_message), Toast.LENGTH_SHORT);
			}

		}

	}

	public void showCity(Context context, String city, List<Regions> rs) {
		// The popup is built only on the first call after popupWindow is null. Later calls just
		// show it again, so the city text and regions from the first call remain until a region or
		// change-city click resets popupWindow to null.
		if (popupWindow == null) {
			View shouView = LayoutInflater.from(context).inflate(
					R.layout.dialog_city_select, null);
			GridView gv = (GridView) shouView.findViewById(R.id.gv);
			TextView cv = (TextView) shouView.findViewById(R.id.am_add_part2);
			LinearLayout linear = (LinearLayout) shouView
					.findViewById(R.id.am_add_text_layout);
			cv.setText(city);

			// 设置GridView高度
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) gv
					.getLayoutParams();
			// Example: on a 1920-pixel-tall screen the grid gets 1920 / 3 - 180 = 460 pixels,
			// inside a popup 640 pixels tall.
			params.height = Util.getDeviceHeight() / 3 - 180; // 180 减去view 遮盖 引起 的高度增长
			gv.setLayoutParams(params);
			adapter = new GridAdapter(context,
					R.layout.dialog_city_select_item, rs);
			Logger.v("tag", "区域个数:"+rs.size());
			gv.setAdapter(adapter);
			// Tapping the city header closes and discards the popup, then opens the city selection
			// screen. initCity picks up the new city when this screen starts again.
			linear.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Logger.v("tag", "换城市");
					if (popupWindow != null) {

						popupWindow.dismiss();
						cityFlag = false;
						popupWindow = null;
					}
					moveToNoFinish(CitySelectActivity.class);
				}
			});
			
			popupWindow = new PopupWindow(shouView, Util.getDeviceWidth(),
					Util.getDeviceHeight() / 3);
			popupWindow.setOutsideTouchable(false);
			popupWindow.setBackgroundDrawable(new BitmapDrawable()); // 要为popupWindow设置一个背景才有效

			WindowManager systemService = (WindowManager) getSystemService(WINDOW_SERVICE);
			// 设置popupWindow显示的位置，参数依次是参照View，x轴的偏移量，y轴的偏移量
			popupWindow.showAsDropDown(mTitleBar, Util.getDeviceWidth(), 0);
		} else {
			popupWindow.showAsDropDown(mTitleBar, Util.getDeviceWidth(), 0);
		}
	}

		@Override
		protected void onRestart() {
			super.onRestart();
			Logger.v("tag", "onRestart");
		}

		@Override
		protected void onResume() {
			super.onResume();
			Logger.v("tag", "onResume");
		}

		@Override
		protected void onStart() {
			super.onStart();
			Logger.v("tag", "onStart");
			// Clears the selected region each time the screen becomes visible, so the title shows
			// just the city until a region is picked again.
			if (application != null ) {
				application.setRegion(null);
			}
			// Runs after onCreate on the first start, so the title bar gets its city label here,
			// not in init.
			initCity();
		}

		@Override
		protected void onPause() {

			super.onPause();

			Logger.v("tag", "onPause");
			// The popup is closed when leaving, and cityFlag is cleared so the next tap on the
			// city label opens it again.
			if (popupWindow != null) {
				popupWindow.dismiss();
				cityFlag = false;
				refCity(currTextView);// 修改城市指示器背景样式

			}
			// From now on, each onStart refetches activities and hot products through initCity.
			isCreat = true;
		}

		@Override
		protected void onStop() {
			super.onStop();
			Logger.v("tag", "onStop");
		}

		@Override
		public boolean onTouchEvent(MotionEvent event) {
			Logger.v("tag", "onTouchEvent");
			// Touches that no child view consumed close the region popup and reset the city arrow.
			if (popupWindow != null) {
				popupWindow.dismiss();
				cityFlag = false;
				refCity(currTextView);// 修改城市指示器背景样式
			}
			return super.onTouchEvent(event);
		}

		@Override
		public void onClickMenuButton() {
			super.onClickMenuButton();
			Logger.v("tag", "onClickMenuButton");
			LocationAsyncTask async = new LocationAsyncTask(this);
			// Coordinates from the location fix are used unless missing or equal to
			// Double.MIN_VALUE, in which case the fixed fallback coordinates are sent.
			String lat = (application.getMyLocation() != null && (Double.MIN_VALUE != application
					.getMyLocation().getLatitude())) ? application
					.getMyLocation().getLatitude() + "" : "41.765167"; 
			String lon = (application.getMyLocation() != null && (Double.MIN_VALUE != application
					.getMyLocation().getLongitude())) ? application
					.getMyLocation().getLongitude() + "" : "123.431854"; 
			// Starts LocationAsyncTask with the current city's id and the coordinates as strings.
			async.execute(ct.getCityId(),lat, lon);
		}

		@Override
		public void onClickSreach() {
			super.onClickSreach();
			Logger.v("tag", "onClickSreach");
			moveToNoFinish(SreachActivity.class);
		}
		

		/**
		 * Grid adapter for the region popup. Each cell is a button showing a region name, and
		 * tapping it selects that region for the title bar.
		 */
		class GridAdapter extends BaseAdapter {

			private String TAG = "tag";
			private LayoutInflater inflater;
			private int item;
			private Context context;
			private List<Regions> list;

			public GridAdapter(Context context, int item, List<Regions> list) {
				this.context = context;
				this.list = list;
				this.item = item;
				inflater = LayoutInflater.from(context);
			}

			@Override
			public int getCount() {

				// A null region list shows an empty grid instead of failing.
				return list != null ? list.size() : 0;
			}

			@Override
			public Object getItem(int pos) {

				return list.get(pos);
			}

			@Override
			public long getItemId(int pos) {

				return pos;
			}

			@Override
			public View getView(int pos, View view, ViewGroup parent) {
				ViewHolder viewHolder;
				// View holder pattern: a recycled cell reuses the button found when the cell was
				// first inflated.
				if (view == null) {
					view = inflater.inflate(item, null);
					viewHolder = new ViewHolder();
					viewHolder.but = (Button) view
							.findViewById(R.id.button);

					view.setTag(viewHolder);
				} else {
					viewHolder = (ViewHolder) view.getTag();
				}

				// The position is set again on every bind, because a recycled button may still
				// carry the position of an earlier cell.
				viewHolder.but.setTag(pos);
				viewHolder.but.setOnClickListener(click);
				viewHolder.but.setText(list.get(pos).getRegionName());
				return view;
			}
			class ViewHolder {
				private Button but;
			}
			private View.OnClickListener click=new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					int position = (Integer) v.getTag();
					switch (v.getId()) {
					case R.id.button:
						// The selected region is stored on the application, where initCity reads
						// it for the "City-Region" title. onStart clears it again.
						application.setRegion(list.get(position));
						Logger.v(TAG, "区域:"+list.get(position).getRegionName());
						// Redraws the title immediately, and once the screen has paused before,
						// also refetches activities and hot products.
						initCity();
						// 关闭地区选择popupwindow
						if (popupWindow != null) {
							popupWindow.dismiss();
							cityFlag = false;
							popupWindow = null;
						}
						break;
					default:
						break;
					}
				}
			};

			
		}

}
