/*
 * Shows a paged list of shops, each with its paid commission and commission ratio, fetched over
 * HTTP on worker threads and filtered by type, area and sort order chosen in a drop-down picker. A
 * pull or a filter change goes through refresh(), which bumps the resets counter and, after a
 * one-second delay, runs shopRunnable from page 1. Reaching the last row goes through loadMore(),
 * which runs it for the next page. shopRunnable posts each outcome to mHandler, which drops stale
 * answers, replaces or extends shopList and rebinds the list. The inner adapter renders each shop,
 * opens its detail screen and drives sharing, reporting each completed share back to the server.
 */
package com.obbero.zzhs.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obbero.zzhs.R;
import com.obbero.zzhs.api.DefaultHttpApiClient;
import com.obbero.zzhs.api.HttpApiException;
import com.obbero.zzhs.api.model.City;
import com.obbero.zzhs.api.model.Regions;
import com.obbero.zzhs.api.request.ShareRequest;
import com.obbero.zzhs.api.request.ShopRequest;
import com.obbero.zzhs.api.response.ShareResponse;
import com.obbero.zzhs.api.response.ShopResponse;
import com.obbero.zzhs.data.SecondType;
import com.obbero.zzhs.data.Shop;
import com.obbero.zzhs.data.TotalType;
import com.obbero.zzhs.data.User;
import com.obbero.zzhs.datacontrol.CityDataControl;
import com.obbero.zzhs.datacontrol.ProvinceDataControl;
import com.obbero.zzhs.datacontrol.ShopDataControl;
import com.obbero.zzhs.datacontrol.TotalTypeDataControl;
import com.obbero.zzhs.datacontrol.UserDataControl;
import com.obbero.zzhs.globel.Constants;
import com.obbero.zzhs.globel.ZzhsApplication;
import com.obbero.zzhs.threepackage.ValuePicker;
import com.obbero.zzhs.utils.ImageLoader;
import com.obbero.zzhs.utils.Logger;
import com.obbero.zzhs.utils.ShareUtils;
import com.obbero.zzhs.utils.ToastView;
import com.obbero.zzhs.utils.Util;
import com.obbero.zzhs.view.TitleBarView;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.sso.UMSsoHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import zrc.widget.SimpleFooter;
import zrc.widget.SimpleHeader;
import zrc.widget.ZrcAbsListView;
import zrc.widget.ZrcListView;

public class MoneyActivity extends TitleActivity{
	/**
	 * Message codes that shopRunnable sends to mHandler: MSG_ERROR for an HTTP exception, SHOP for
	 * a page of shops, NO_REFESH for a missing response or result.
	 */
	private static final int MSG_ERROR = 5;
	private static final int NO_REFESH = 7;
	private static final int SHOP = 6;//商家列表返回值
	private int MaxDateNum;
	private TitleBarView mTitleBar;
	private ShopAdapter adapter;
	private ZrcListView listView;
	/**
	 * Index of the last visible row, kept by the scroll listener and compared with the adapter's
	 * last position to decide when to load more.
	 */
	private int lastVisibleIndex;
	private ArrayList<Shop> shopList = new ArrayList<Shop>();
	private ShopResponse shopResponse = null;// 商家返回值
	private ShopDataControl sdc;
	private CityDataControl cdc;
	/**
	 * The user's city, resolved in init(); its city ID is the default in requests and its province
	 * ID picks the cities shown in the area picker.
	 */
	private City ct;
	/**
	 * Last page requested; 0 means the next fetch asks for page 1.
	 */
	private int pageNum = 0;
	// Counts the resets of the rows (a pull or a new filter). The answer of a fetch begun before the
	// latest reset belongs to the old rows and is dropped.
	private volatile int resets = 0;
	private ProvinceDataControl pdc;
	private TotalTypeDataControl ttdc;
	/**
	 * Filter values sent with every request; they start empty and are set back to empty when
	 * filters are cleared, and an empty cityId lets the request keep ct's city.
	 */
	private String cityId = "";// 市ID
	private String regionId = "";// 区域ID
	private String totalTypeId = "";// 大类ID
	private String typeId = "";// 小类ID
	/**
	 * Holds the picker index of the chosen sort order as a string, set in dialogClick and kept
	 * when allClear() drops the other filters.
	 */
	private String orderRule = "";
	private User userInfo;
	/**
	 * True once a page has arrived, false after a failed fetch; together with an empty shopList it
	 * decides whether the empty-state text replaces the list.
	 */
	private boolean isLoad = false;
	private UserDataControl udc;
	private View moreView;
	private Button btn;
	/**
	 * Empty-state text shown in place of the list when nothing could be loaded.
	 */
	private TextView textNoMore;
	/**
	 * Runs on a worker thread and writes shopResponse, pageNum and isLoad there. UI work goes
	 * through mHandler. Synchronized, so two fetches never overlap on those fields. Each outcome
	 * carries the resets count the fetch began under in arg2.
	 */
	Runnable shopRunnable = new Runnable() {
		@Override
		public synchronized void run() {
			// Read first, so a reset that happens during the HTTP call marks this outcome as
			// stale.
			int reset = resets;
			ShopRequest request = new ShopRequest();
			// Falls back to the default city constant when no city was resolved.
			request.setCityId(ct != null ? ct.getCityId()
					: (Constants.CITY_DEFAL + ""));
			request.setPageCount(Constants.PAGE_COUNT + "");
			// The page number is pre-incremented, so after pageNum is reset to 0 the request asks
			// for page 1. Both failure paths below step it back, so the next attempt asks for the
			// same page again, unless the rows were reset meanwhile.
			request.setPageNum((++pageNum) + "");
			// A city picked in the area picker replaces the user's city.
			if (!"".equals(cityId))
				request.setCityId(cityId);
			request.setRegionId(regionId);
			request.setTotalTypeId(totalTypeId);
			request.setTypeId(typeId);
			request.setOrderRule(orderRule);
			try {
				// Blocking network call, which is why refresh() and loadMore() start this runnable
				// on a new thread.
				shopResponse = DefaultHttpApiClient.getDefaulHttpApiClient()
						.executeNew(request);
			} catch (HttpApiException e) {
				e.printStackTrace();
				if (reset == resets)
					pageNum--;
				isLoad = false;
				// arg1 is not used for errors; arg2 carries the reset count so the handler can
				// drop a stale failure.
				mHandler.sendMessage(mHandler.obtainMessage(MSG_ERROR, 0, reset));
				return;
			}

			Message msg = new Message();
			Bundle data = new Bundle();
			// A response without a result is handled like a null response, as a failure.
			if (null != shopResponse && null != shopResponse.getResult()) {
				data.putInt("code", shopResponse.getCode());
				data.putString("msg", shopResponse.getMsg());
				msg.setData(data);
				msg.obj = shopResponse.getResult();
				// arg1 carries the page number, so the handler knows whether to replace or append
				// rows.
				msg.arg1 = pageNum;
				msg.arg2 = reset;
				msg.what = SHOP;
				mHandler.sendMessage(msg);
			} else {

				if (reset == resets)
					pageNum--;
				isLoad = false;
				msg.arg2 = reset;
				// The response, possibly null, goes along so the handler can choose the toast
				// text.
				msg.obj = shopResponse;
				msg.what = NO_REFESH;

				mHandler.sendMessage(msg);
			}
		}
	};
	/**
	 * Created during construction on the main thread, so fetch outcomes are applied on the main
	 * looper, where touching the list view is allowed.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Drops any outcome from a fetch begun before the latest reset, e.g. resets is 3 but
			// msg.arg2 is 2 because a new filter was picked mid-fetch.
			if (msg.arg2 != resets)
				return;
			switch (msg.what) {
			case MSG_ERROR:
				listView.setRefreshFail();
				listView.stopLoadMore();
				// The empty-state text replaces the list only if no page has arrived and no rows
				// are held, so a failed later page keeps the rows on screen.
				if (!isLoad && shopList.size() == 0) {
					listView.setVisibility(View.GONE);
					textNoMore.setVisibility(View.VISIBLE);
				}
				Util.toastMessage(getApplicationContext(), getResources()
						.getString(R.string.shop_error), Toast.LENGTH_SHORT);
				break;
			case SHOP:
				isLoad = true;
				Bundle data = msg.getData();
				// Page 1 (the first load, a refresh or a new filter) replaces the rows, and later
				// pages are appended, always in the same shopList that allClear() clears.
				if (msg.arg1 == 1) {
					shopList.clear();
				}
				// The cast assumes the result object that shopRunnable put in msg.obj is an
				// ArrayList of shops.
				shopList.addAll((ArrayList<Shop>) msg.obj);
				// The adapter is built when page 1 arrives; later pages only notify it, so the list
				// keeps its scroll position.
				if (msg.arg1 == 1) {
					adapter = new ShopAdapter(MoneyActivity.this,
							R.layout.activity_shop_item, shopList);
					listView.setAdapter(adapter);
				}
				// Needed for appended pages, where the existing adapter is reused.
				adapter.notifyDataSetChanged();
				listView.setRefreshSuccess();
				listView.stopLoadMore();
				if (isLoad && shopList.size() != 0) {
					listView.setVisibility(View.VISIBLE);
					textNoMore.setVisibility(View.GONE);
				}

				Logger.v("tag", "收到多少个商家:" + shopList.size());
				break;
			case NO_REFESH:
				msg.getData();
				listView.setRefreshFail();
				listView.stopLoadMore();
				if (!isLoad && shopList.size() == 0) {
					listView.setVisibility(View.GONE);
					textNoMore.setVisibility(View.VISIBLE);
				}
				// msg.obj is this request's response. A null response means nothing came back, so
				// a network hint is shown. Otherwise the server's message is translated.
				ShopResponse response = (ShopResponse) msg.obj;
				Util.toastMessage(
						getApplicationContext(),
						null != response ? response
								.translateErrorToCn(response.getMsg())
								: "请检查网络", Toast.LENGTH_SHORT);
				break;
			}
		}
	};
	private ZzhsApplication application;
	private Handler handler;

	/**
	 * Registers this activity with the application, then runs init(), which sets up the list and
	 * starts the first load.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sreach_result);
		ZzhsApplication.getInstance().addActivity(this);
		application = (ZzhsApplication) getApplicationContext();
		init();

	}

	ShareUtils shareUtil;

	/**
	 * Wires the title bar, list view and data controls, resolves the user's city and current user,
	 * then configures the pull-to-refresh list, its start listeners and scroll listeners. ct is
	 * set here before any fetch, which reads it.
	 */
	void init() {
		shareUtil = new ShareUtils();
		mTitleBar = (TitleBarView) findViewById(R.id.title_bar);
		mTitleBar.setListener(this);
		mTitleBar.setTitle(getResources().getString(R.string.i_want_money));
		 listView = (ZrcListView) findViewById(R.id.zListView);
		 moreView = getLayoutInflater().inflate(R.layout.like_more_data,
				null);
		btn = (Button) moreView.findViewById(R.id.bt_load);

		textNoMore = (TextView) findViewById(R.id.text);
		sdc = new ShopDataControl(this);
		cdc = new CityDataControl(this);
		pdc = new ProvinceDataControl(this);
		ttdc = new TotalTypeDataControl(this);
		udc = new UserDataControl(this);
		// Looks the city up by the located city's name, using a fixed city name when no location
		// or city is known.
		ct = cdc.getCity(application.getMyLocation() != null
				&& application.getMyLocation().getCity() != null ? application
				.getMyLocation().getCity() : "沈阳市");//沈阳市
		userInfo = udc.getCurrentUser();
		// Main-thread handler used for the one-second delays in refresh() and loadMore().
		handler = new Handler();
		// Screen density turns the 50 dp top offset below into pixels, e.g. 100 px at density 2.0.
		float density = getResources().getDisplayMetrics().density;
		// 配置
		listView.setFirstTopOffset((int) (50 * density));
		SimpleHeader header = new SimpleHeader(this);
		header.setTextColor(0xff0066aa);
		header.setCircleColor(0xff33bbee);
		listView.setHeadable(header);

		SimpleFooter footer = new SimpleFooter(this);
		footer.setCircleColor(0xff33bbee);
		listView.setFootable(footer);
		// 开启动画效果
		listView.setItemAnimForTopIn(R.anim.topitem_in);
		listView.setItemAnimForBottomIn(R.anim.bottomitem_in);
		// 主动下拉刷新
		listView.setOnRefreshStartListener(new ZrcListView.OnStartListener() {
			@Override
			public void onStart() {
				refresh();
			}
		});
		listView.setOnLoadMoreStartListener(new ZrcListView.OnStartListener() {
			@Override
			public void onStart() {
				loadMore();
			}
		});
		listView.refresh();

		listView.setOnScrollListener(new ZrcListView.OnScrollListener() {
			public void onScrollStateChanged(ZrcAbsListView view,
					int scrollState) {

			}

			@Override
			public void onScroll(ZrcAbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// E.g. first visible row 10 with 6 rows visible gives 15.
				lastVisibleIndex = firstVisibleItem + visibleItemCount - 1;
			}
		});
		listView.setOnScrollStateListener(new ZrcListView.OnScrollStateListener() {
			@Override
			public void onChange(int state) {
				Logger.v("tag", "状态:" + state);
				// 判断该状态是否可以滚动
				boolean scol = listView.canScrollList(state);
				Logger.v("tag", "canScrollList:" + scol);
				// When the scroll state is 1 and the adapter's last row is visible, the next page
				// starts loading; before page 1 arrives the adapter is null and nothing happens.
				if (adapter != null && state == 1) {
					// 滚动到最后一项时
					if (lastVisibleIndex == adapter.getCount()-1) {
						Logger.v("tag", "加载更多");
						listView.startLoadMore();// 开始加载更多
					}
				}
			}

		});

	}

	/**
	 * Opens the search screen and keeps this one in the back stack.
	 */
	@Override
	public void onClickSearchButton() {
		super.onClickSearchButton();
		Logger.v("tag", "onClickSearchButton");
		moveToNoFinish(SreachActivity.class);
	}

	/***
	 * 打开网页
	 * 
	 * @param name 标题
	 * @param url 地址
	 */
	void MoveWebBrowser(String name, String url) {
		Intent intent = new Intent();
		intent.setClass(this, WebActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("KEY_URL", url);
		bundle.putString("title", name);
		intent.putExtras(bundle);
		startActivity(intent);
	}

	/**
	 * The title bar's slide button opens a guide page served from the app's server URL.
	 */
	@Override
	public void onClickSlideButton() {
		super.onClickSlideButton();
		MoveWebBrowser("赚钱指南", Constants.getServerUrl() + "partnerIntroduction.html");
	}

	/***
	 * 跳转并传递商家
	 * 
	 * @param cls
	 * @param obj
	 */
	private void moveToNoFinishObject(Class<? extends Activity> cls, Shop obj) {
		Intent intent = new Intent();
		intent.putExtra("shop", obj);
		intent.setClass(this, cls);
		startActivity(intent);
	}

	private void moveToNoFinish(Class<? extends Activity> cls) {
		Intent intent = new Intent();
		intent.setClass(this, cls);
		startActivity(intent);
	}

	private void refresh() {
		// This counts a reset and sets pageNum back, so the fetch asks for page 1 again. The
		// one-second delay runs on the main thread; the fetch runs on a new thread.
		resets++;
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				Logger.v("tag", "refresh");
				new Thread(new Runnable() {
					@Override
					public void run() {
						// Set back under the fetch's lock, so a fetch still running cannot take
						// the page below it afterwards.
						synchronized (shopRunnable) {
							pageNum = 0;
							shopRunnable.run();
						}
					}
				}).start();
			}
		}, 1000);

	}

	/**
	 * Fetches the next page after a one-second delay on a new thread. It leaves resets alone, so
	 * its answer is kept unless a reset comes meanwhile, and the lock on shopRunnable keeps it
	 * from overlapping a running fetch.
	 */
	private void loadMore() {
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				Logger.v("tag", "loadMore");
				new Thread(shopRunnable).start();
			}
		}, 1000);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		Logger.v("tag", "onDestroy");
	}

	private long exitTime = 0;

	/**
	 * Back closes any open picker, then needs a second press within two seconds: the first shows a
	 * hint and records the time, the second sends the user to the home screen instead of finishing
	 * this activity.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			if (popupWindow != null) {
				popupWindow.dismiss();
				popupWindow = null;
			}
			// exitTime starts at 0, so the first press always shows the hint; a second press 1500
			// ms later goes home.
			if ((System.currentTimeMillis() - exitTime) > 2000) {
				ToastView toast = new ToastView(getApplicationContext(),
						"再按一次退出程序");
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
				exitTime = System.currentTimeMillis();
			} else {
				ToastView.cancel();
				Intent intent = new Intent(Intent.ACTION_MAIN);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.addCategory(Intent.CATEGORY_HOME);
				startActivity(intent);
			}
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	/**
	 * Dismisses the picker while the activity is hidden and sets it to null, so the next filter
	 * tap builds a new one.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		if (popupWindow != null) {
			popupWindow.dismiss();
			popupWindow = null;
		}

		Logger.v("tag", "onPause");
	}

	/**
	 * Retries loading when coming back with no rows, and re-reads the current user, whose token,
	 * member ID and partner flag the share flow reads.
	 */
	@Override
	protected void onRestart() {
		super.onRestart();
		if (shopList.size() == 0) {
			refresh();
		}
		userInfo = udc.getCurrentUser();
		Logger.v("tag", "onRestart");
	}

	@Override
	protected void onStart() {
		super.onStart();

	}

	@Override
	protected void onStop() {
		super.onStop();
		Logger.v("tag", "onStop");
	}

	/**
	 * 类别的选择
	 */
	private ValuePicker vpTest;
	/**
	 * The one open picker popup, or null; every close sets it back to null, so a filter button tap
	 * toggles it.
	 */
	private PopupWindow popupWindow;

	/**
	 * Each filter button toggles the picker: with none open it builds one for its kind (0 type, 1
	 * area, 2 order), otherwise it closes the open one. Type and area lists are reloaded from the
	 * data controls on each tap, even when the tap only closes.
	 */
	@Override
	public void onClickType(View view) {
		super.onClickType(view);
		switch (view.getId()) {
		case R.id.type_btn:
			Logger.v("tag", "类别");
			getTypeDate();
			if (popupWindow == null) {
				showCity(this, view, 0);
			} else {
				popupWindow.dismiss();
				popupWindow = null;
			}
			break;
		case R.id.area_btn:
			Logger.v("tag", "区域");
			getCityDate();
			if (popupWindow == null) {
				showCity(this, view, 1);
			} else {
				popupWindow.dismiss();
				popupWindow = null;
			}
			break;
		case R.id.order_btn:
			Logger.v("tag", "只能排序");

			if (popupWindow == null) {
				showCity(this, view, 2);
			} else {
				popupWindow.dismiss();
				popupWindow = null;
			}
			break;
		}

	}

	/**
	 * Left-column names for the pickers, each with an 'all' entry at index 0.
	 */
	private String[] arrCitys;
	private String[] arrTypes;
	private String[] arrSecondTypes;
	private String[] arrRegion;
	/**
	 * True for the type and area pickers, which have a second column; false for the order picker.
	 */
	private boolean second;
	/**
	 * When second is true, tells dialogClick whether the open picker is for areas (true) or types
	 * (false).
	 */
	private boolean typeTag;
	private List<City> citys = new ArrayList<City>();
	private List<TotalType> types = new ArrayList<TotalType>();
	private List<SecondType> secoundTyps = new ArrayList<SecondType>();
	/**
	 * Filter buttons remembered from showCity so dialogClick can relabel them.
	 */
	private Button typeButton, cityButton, egButton;

	/***
	 * 
	 * @param context
	 * @param view
	 *            ： 点击区域
	 * @param tagNumber
	 *            ：0 类别 1位区域 2 排序
	 */
	public void showCity(Context context, View view, int tagNumber) {
		if (popupWindow == null) {
			View shouView = LayoutInflater.from(context).inflate(
					R.layout.dialog_type, null);
			vpTest = (ValuePicker) shouView.findViewById(R.id.vpTest);
			switch (tagNumber) {
			case 0:
				typeButton = (Button) view;
				second = true;
				typeTag = false;
				vpTest.initialize(arrTypes, detailsType, true);
				break;
			case 1:
				cityButton = (Button) view;
				second = true;
				typeTag = true;
				vpTest.initialize(arrCitys, detailsCity, true);
				break;
			case 2:
				egButton = (Button) view;
				second = false;
				vpTest.initialize(orderNames, new HashMap<String, String[]>(),
						false);
				break;
			}
			// One listener serves every picker; second and typeTag, set above, tell it which kind
			// is open.
			vpTest.setButtonOnClickListener(dialogClick);

			// Full screen width and a third of the screen height.
			popupWindow = new PopupWindow(shouView,
					Util.getDeviceWidth(), Util.getDeviceHeight() / 3);
			popupWindow.setFocusable(true);
			popupWindow.setOutsideTouchable(false);
			popupWindow.setBackgroundDrawable(new BitmapDrawable());
			WindowManager manager = (WindowManager) getSystemService(WINDOW_SERVICE);
			popupWindow.showAsDropDown(view, Util.getDeviceWidth(), 5);
		} else {
			popupWindow.showAsDropDown(view, Util.getDeviceWidth(), 5);
		}

	}

	/**
	 * Closes the picker, drops type, area and city filters but keeps orderRule, empties the rows
	 * and reloads from page 1. popupWindow must be open when this is called, since it is dismissed
	 * without a null check.
	 */
	void allClear() {
		popupWindow.dismiss();
		popupWindow = null;

		totalTypeId = "";// 大类ID
		typeId = "";// 小类ID

		pageNum = 0;
		cityId = "";// 市ID
		regionId = "";// 区域ID
		shopList.clear();
		refresh();
	}

	/**
	 * Right-column names keyed by left-column name, filled by getCityDate() and getTypeDate();
	 * reloading overwrites keys still listed, and keys no longer listed stay.
	 */
	private Map<String, String[]> detailsCity = new HashMap<String, String[]>();
	private Map<String, String[]> detailsType = new HashMap<String, String[]>();

	/**
	 * Builds the type picker's columns: index 0 is '全部' with no second types, index i is the name
	 * of types[i-1] with its second-type names. E.g. types A and B give {全部, A, B}, with A mapped
	 * to A's names; this offset of one is why dialogClick subtracts 1 from the left index.
	 */
	void getTypeDate() {
		types = ttdc.getTotalTypes();
		arrTypes = new String[types.size() + 1];
		for (int ii = 0; ii < types.size() + 1; ii++) {
			if (ii == 0) {
				arrTypes[ii] = "全部";
				arrSecondTypes = new String[] {};
			} else {
				arrTypes[ii] = types.get(ii - 1).getTotalTypeName();
				secoundTyps = ttdc.getSecondType(types.get(ii - 1)
						.getTotalTypeId());
				arrSecondTypes = new String[secoundTyps.size()];
				for (int j = 0; j < secoundTyps.size(); j++) {
					arrSecondTypes[j] = secoundTyps.get(j).getTypeName();
				}
			}
			detailsType.put(arrTypes[ii], arrSecondTypes);
		}
	}

	private List<Regions> rs = new ArrayList<Regions>();

	/**
	 * Same layout for areas: index 0 is '全部区域' with no regions, index i is citys[i-1], a city of
	 * ct's province, mapped to its region names. ct must be non-null here.
	 */
	void getCityDate() {
		citys = cdc.getCityByProId(ct.getProId() + "");
		arrCitys = new String[citys.size() + 1];
		for (int ii = 0; ii < citys.size() + 1; ii++) {
			if (ii == 0) {
				arrCitys[ii] = "全部区域";
				arrRegion = new String[] {};
			} else {
				arrCitys[ii] = citys.get(ii - 1).getCityName();
				rs = cdc.getRegions(String.valueOf(citys.get(ii - 1).getCityId()));
				arrRegion = new String[rs.size()];
				for (int j = 0; j < rs.size(); j++) {
					arrRegion[j] = rs.get(j).getRegionName();
				}
			}
			detailsCity.put(arrCitys[ii], arrRegion);
		}

	}

	/**
	 * Sort choices; the chosen index, as a string, becomes orderRule.
	 */
	private String[] orderNames = { "离我最近", "销量最高" };
	/**
	 * Applies the picker's choice. With a right-column value it sets that pair's IDs, relabels the
	 * button, clears the other kind's filters and the rows, and reloads; without one it resets the
	 * label. For the order picker it stores the sort index and clears the other filters.
	 */
	private View.OnClickListener dialogClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Logger.e("tag", "点击-----");
			if (second) {
				if (vpTest.getRightValue() != null) {
					popupWindow.dismiss();
					popupWindow = null;

					if (typeTag) {
						// The left value is the picker index; minus 1 skips the leading 'all'
						// entry, e.g. left '2' and right '0' pick citys[1] and its first region
						// name.
						String name = citys.get(
								Integer.parseInt(vpTest.getLeftVaue()) - 1)
								.getCityName();

						Logger.v("tag",
								"查询操作" + name
										+ "and"
										+ detailsCity.get(name)[Integer
												.parseInt(vpTest.getRightValue())]);

						cityButton.setText(name
								+ "-"
								+ detailsCity.get(name)[Integer.parseInt(vpTest
										.getRightValue())]);
						cityId = citys.get(
								Integer.parseInt(vpTest.getLeftVaue()) - 1)
								.getCityId();

						// The region ID is looked up by region name.
						regionId = cdc.getRegionsById(detailsCity.get(name)[Integer
								.parseInt(vpTest.getRightValue())]);
						// Area and type filters exclude each other: choosing an area clears the
						// type IDs, and choosing a type below clears the area IDs.
						pageNum = 0;
						totalTypeId = "";// 大类ID
						typeId = "";// 小类ID
						shopList.clear();
						refresh();
					} else {
						String name = types.get(
								Integer.parseInt(vpTest.getLeftVaue()) - 1)
								.getTotalTypeName();
						Logger.v("tag",
								"查询操作" + name
										+ "and"
										+ detailsType.get(name)[Integer
												.parseInt(vpTest.getRightValue())]);
						typeButton.setText(name
								+ "-"
								+ detailsType.get(name)[Integer
										.parseInt(vpTest.getRightValue())]);
						totalTypeId = types.get(
								Integer.parseInt(vpTest.getLeftVaue()) - 1)
								.getTotalTypeId();
						// The second-type ID is looked up by its name within the chosen main type.
						typeId = ttdc.getSecondById(
								detailsType.get(name)[Integer.parseInt(vpTest
										.getRightValue())], totalTypeId);
						pageNum = 0;
						cityId = "";// 市ID
						regionId = "";// 区域ID
						shopList.clear();
						refresh();
					}
				} else {
					if (typeTag) {
						cityButton.setText("区域");
					} else {
						typeButton.setText("类别");
					}

					// Only the 'all' entry at left index 0 clears the filters and closes the popup
					// here; another left choice without a right value leaves both as they are.
					if (Integer.parseInt(vpTest.getLeftVaue()) == 0) {// 全部
						allClear();
					}

				}

				Logger.v("tag", vpTest.getLeftVaue() + "--"
						+ vpTest.getRightValue());
			} else {// 排序

				// The left value is the picker index into orderNames, so "0" is "离我最近" and anything
				// else is "销量最高". Changing the order also clears type and region filters.
				orderRule = vpTest.getLeftVaue();
				egButton.setText("0".equals(orderRule) ? "离我最近" : "销量最高");
				allClear();
				Logger.v("tag", "value:" + vpTest.getLeftVaue());
			}

		}
	};

	/**
	 * Holds a reference to the activity's shop list, not a copy. A new adapter is built when page
	 * 1 arrives.
	 */
	class ShopAdapter extends BaseAdapter {
		/**
		 * Shop ID and platform label of the last completed share, read by mHttpRunnable on its own
		 * thread.
		 */
		private int shareId;
		private String shareName;
		private ZzhsApplication application;
		private ShareUtils share;
		private UserDataControl udc;

		/**
		 * context must be a MoneyActivity, since the share code casts it to one.
		 */
		public ShopAdapter(Context context, int item, List<Shop> list) {
			this.context = context;
			this.list = list;
			this.item = item;
			inflater = LayoutInflater.from(context);
			mImageLoader = new ImageLoader(context);
			application = (ZzhsApplication) context.getApplicationContext();
			share = new ShareUtils();
			udc = new UserDataControl(context);

		}

		/**
		 * Caches a row's child views in the row's tag so a recycled row skips the lookups.
		 */
		class ViewHolder {
			private TextView title, content;
			private ImageView img;
			private ImageButton shareBtn;
			private RelativeLayout layout;
		}

		private Context context;
		private List<Shop> list;
		private LayoutInflater inflater;
		private ImageLoader mImageLoader;
		private int item;

		@Override
		public int getCount() {
			return list != null ? list.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			final ViewHolder viewHolder;
			// A recycled row reuses its holder; otherwise the item layout is inflated and its
			// views are found once.
			if (convertView == null) {
				convertView = inflater.inflate(item, null);
				viewHolder = new ViewHolder();
				viewHolder.title = (TextView) convertView
						.findViewById(R.id.message_info);
				viewHolder.content = (TextView) convertView
						.findViewById(R.id.message_time);
				viewHolder.img = (ImageView) convertView
						.findViewById(R.id.message_image);
				viewHolder.shareBtn = (ImageButton) convertView
						.findViewById(R.id.share_btn);
				viewHolder.layout = (RelativeLayout) convertView
						.findViewById(R.id.item_layout_click);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}

			mImageLoader.DisplayImage(list.get(position).getImgUrl(), viewHolder.img,
					false);
			viewHolder.title.setText(list.get(position).getShopName());

			// Grey labels with the paid commission in yuan and the commission ratio in orange,
			// turned into styled text by Html.fromHtml.
			String commissionHtml="<font color='#D5D5D5'>已发佣金</font><font color='#ff5f3a'>"+list.get(position).getGiveMoney()+"元</font><font color='#D5D5D5'>,佣金比例</font><font color='#ff5f3a'>"+list.get(position).getCommProp()+"</font>";
			viewHolder.content.setText(Html.fromHtml(commissionHtml));
			
			// The position goes into both tags so the shared click listener knows which shop was
			// tapped; it is set on every bind, so a recycled row points at its new position.
			viewHolder.shareBtn.setTag(position);
			viewHolder.layout.setTag(position);
			viewHolder.layout.setOnClickListener(click);
			viewHolder.shareBtn.setOnClickListener(click);

			return convertView;

		}
		private void moveToNoFinishObject(Class<? extends Activity> cls, Shop obj) {
			Intent intent = new Intent();
			intent.putExtra("shop", obj);
			intent.setClass(context, cls);
			context.startActivity(intent);
		}
		/**
		 * Row taps open the shop's detail screen. Share taps fill the shared Constants fields with
		 * the shop's share link, image, title and description, configure the platforms, then share
		 * at once for partners or first show the partner prompt.
		 */
		private View.OnClickListener click = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				int position = (Integer) v.getTag();
				switch (v.getId()) {
				case R.id.item_layout_click:
					moveToNoFinishObject(MoneyProduckActivity.class,list.get(position));
					break;
				case R.id.share_btn:
					Logger.v("tag", "分享按钮-" + position);
					// The link is the shop's share URL followed directly by shareUserId and
					// shopId, e.g. ...shareUserId=12&shopId=34; userInfo must be non-null.
					Constants.DEFUAL_SHAREURL = list.get(position)
							.getShareUrl()
							+ "shareUserId="
							+ userInfo.getMemberId()
							+ "&shopId="
							+ list.get(position).getShopId();

					Constants.SHARE_IMAGE=list.get(position).getImgUrl();
					Constants.SHARE_TITLE=list.get(position).getShopName();
					// A null description falls back to a placeholder text; otherwise a space is
					// appended.
					Constants.SHARE_CONTENT=(list.get(position)
					.getDiscountIntroduction()==null?"商家暂无描述信息!":(list.get(position)
							.getDiscountIntroduction()+" "));
					
					
					share.configPlatforms((MoneyActivity)context,
							Constants.DEFUAL_SHAREURL);
					share.setShareContent((MoneyActivity)context, Constants.DEFUAL_SHAREURL);
					if(userInfo.getIsPartner()==0)
					{//不是合作伙伴提示
						showHint(position);
					}else
					{
						// posi records the shop for the share callback, which gets no position of
						// its own.
						posi = position;
						shareUp();
					}
					break;
				}
			}
		};
		/**
		 * Position of the shop being shared, read by snsPostListener when a share completes.
		 */
		private int posi;

		/**
		 * Shows a full-screen translucent prompt: the first button shares anyway, the second opens
		 * the partner application screen when the user has a token, otherwise the login screen
		 * with a hint.
		 */
		@SuppressLint("NewApi")
		public void showHint(final int position){
			shouView = LayoutInflater.from(context).inflate(R.layout.alert_iamge, null);
			popupWindowImage=new PopupWindow(context);
			popupWindowImage.setBackgroundDrawable(null);
			popupWindowImage.setWidth(Util.getDeviceWidth());
			popupWindowImage.setHeight(Util.getDeviceHeight());
			popupWindowImage.setOutsideTouchable(false);
			popupWindowImage.setFocusable(true);
			popupWindowImage.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
			RelativeLayout layout=(RelativeLayout) shouView.findViewById(R.id.alert_imag_layout);
			// Back dismisses the prompt; returning false lets the event go on.
			layout.setOnKeyListener(new View.OnKeyListener() {
				@Override
				public boolean onKey(View v, int keyCode, KeyEvent event) {
					if(event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK){
						popupWindowImage.dismiss();
					}
					return false;
				}
			});
			// Alpha 120 of 255 makes the prompt's background partly see-through.
			shouView.getBackground().setAlpha(120);
			Button btn_1=(Button) shouView.findViewById(R.id.btn_1);
			Button btn_2=(Button) shouView.findViewById(R.id.btn_2);
			btn_1.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					popupWindowImage.dismiss();
					posi = position;
					shareUp();
				}
			});
			btn_2.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					popupWindowImage.dismiss();
					if(userInfo.getToken()!=null){
						moveToNoFinish(ApplyPartnerActivity_.class);
					}else
					{
						moveToNoFinish(LoginActivity.class);
						Util.toastMessage(context, context.getString(
			                     R.string.please_login), Toast.LENGTH_SHORT);
					}
				}
			});	
		popupWindowImage.setContentView(shouView);
		popupWindowImage.showAsDropDown(shouView);
		}

		 private PopupWindow popupWindowImage;//提示
		 private View  shouView;
		private void moveToNoFinish(Class<? extends Activity> cls) {
			Intent intent = new Intent();
			intent.setClass(context, cls);
			context.startActivity(intent);
		}

		 /**
		  * Opens the share panel on the activity; snsPostListener hears when a share ends.
		  */
		 void shareUp(){
			share.mController.openShare(((MoneyActivity)context), snsPostListener);
		}
		 /**
		  * Only a share ending with code 200 on one of eight listed platforms is reported, under a
		  * Chinese label for that platform; other platforms or codes are not reported.
		  */
		 SocializeListeners.SnsPostListener snsPostListener = new SocializeListeners.SnsPostListener() {
				
				@Override
				public void onStart() {
					Logger.v("tag", "分享-onStart---"+ Constants.DEFUAL_SHAREURL);
				}
				
				@Override
				public void onComplete(SHARE_MEDIA platform, int eCode, SocializeEntity entity) {
					if (eCode == 200) {
						if("WEIXIN".equals(platform.name())) {
							sendShare("微信好友分享",posi);
						} else if("WEIXIN_CIRCLE".equals(platform.name())) {
							sendShare("微信朋友圈分享",posi);
						}else if("QZONE".equals(platform.name())) {
							sendShare("QQ空间分享",posi);
						}else if("QQ".equals(platform.name())) {
							sendShare("腾讯QQ分享",posi);
						}else if("TENCENT".equals(platform.name())) {
							sendShare("腾讯微博分享",posi);
						}
						else if("EMAIL".equals(platform.name())) {
							sendShare("电子邮件分享",posi);
						}
						else if("SMS".equals(platform.name())) {
							sendShare("短信分享",posi);
						}
						else if("SINA".equals(platform.name())) {
							sendShare("新浪微博分享",posi);
						}
					} 
				}
			};
		 /**
		  * Stores the label and shop ID in fields, then reports them on a new thread.
		  */
		 void sendShare(String name,int id){
			 shareName=name;
			 shareId=list.get(id).getShopId();
			 Logger.v("tag", Constants.DEFUAL_SHAREURL+"---分享id:--"+shareId+"--shareName-"+shareName);
			new Thread(mHttpRunnable).start();
		 }
			 /**
			  * Sends the share record with the user's member ID and token; an HTTP error is only
			  * printed.
			  */
			 Runnable mHttpRunnable = new Runnable() {
					@Override
					public void run() {
						ShareRequest request = new ShareRequest();
						request.setMemberId(userInfo.getMemberId()+"");
						request.setToken(userInfo.getToken());
						Logger.e("tag", "4444产品ID"+shareId+"---"+shareName);
						request.setShopId(shareId+"");
						request.setShareSouse(shareName);
						try {
							ShareResponse shareResponse = DefaultHttpApiClient
									.getDefaulHttpApiClient().executeNew(request);
						} catch (HttpApiException e) {
							e.printStackTrace();
						}
						
					}
					};
	}
	
	/**
	 * Passes activity results to the share library's SSO handler for this request code, when one
	 * is registered, so a platform login started from the share panel can finish.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	   super.onActivityResult(requestCode, resultCode, data);
	   /**使用SSO授权必须添加如下代码 */
	   UMSocialService mController = shareUtil.getmController();
	    
	   UMSsoHandler ssoHandler = mController.getConfig().getSsoHandler(requestCode) ;
	   if(ssoHandler != null){
	      ssoHandler.authorizeCallBack(requestCode, resultCode, data);
	    }
	    
	}
	
	
	
}
