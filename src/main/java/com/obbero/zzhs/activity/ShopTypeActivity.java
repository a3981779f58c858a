/*
 * Shows a paged, pull-to-refresh list of shops for one main category, filtered by area,
 * second-level category and sort order picked in a drop-down picker. A pull or a filter change
 * calls refresh(), and dragging past the last row calls loadMore(). Both post a one-second delayed
 * start on handler and then run the shared shopRunnable on a worker thread. shopRunnable builds a
 * request from the current filters and pageNum and posts the outcome to mHandler, which replaces
 * or appends shopList on the main thread. The resets counter ties each answer to the rows it was
 * asked for, init() runs on every onStart, and onStop empties the rows and sets pageNum back to 0.
 */
package com.obbero.zzhs.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.obbero.zzhs.R;
import com.obbero.zzhs.adapter.ShopNewAdapter;
import com.obbero.zzhs.api.DefaultHttpApiClient;
import com.obbero.zzhs.api.HttpApiException;
import com.obbero.zzhs.api.model.City;
import com.obbero.zzhs.api.model.Regions;
import com.obbero.zzhs.api.request.LocationShopRequest;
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
import com.obbero.zzhs.utils.Logger;
import com.obbero.zzhs.utils.Util;
import com.obbero.zzhs.view.TitleBarView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import zrc.widget.SimpleFooter;
import zrc.widget.SimpleHeader;
import zrc.widget.ZrcAbsListView;
import zrc.widget.ZrcListView;

public class ShopTypeActivity extends TitleActivity {
	/**
	 * Rows on screen; only the main thread changes it (mHandler, onStop and the picker handlers),
	 * and it is passed to each new adapter.
	 */
	private ArrayList<Shop> shopList = new ArrayList<Shop>();
	private ZrcListView listView;
	private Handler handler;
	private ShopNewAdapter adapter;
	private ZzhsApplication application;
	private UserDataControl udc;
	private User user;
	private ShopDataControl sdc;
	private CityDataControl cdc;
	/**
	 * Set by onScroll and compared with adapter.getCount() - 1 to detect that the last row is
	 * visible.
	 */
	private int lastVisibleIndex; // 顺序记录用户访问到的项目

	private View moreView;
	private Button btn;
	private TitleBarView mTitleBar;
	private TextView textNoMore;
	private String shopName;
	/**
	 * Taken as-is from the sort picker's left value; stays empty until a sort is chosen.
	 */
	private String orderRule = ""; // 排序规则：0 距离排序，1 销量排序
	private TotalTypeDataControl ttdc;
	private ProvinceDataControl pdc;
	/**
	 * Filled from the intent extra "typeId"; the type picker can replace it with another main
	 * category.
	 */
	private String totalTypeId = "";// 主分类ID
	private String regionId = "";
	/**
	 * Starts null; allClear and an area choice set it to "", and a type choice sets it from the
	 * second-type lookup.
	 */
	private String typeId;// 二级分类ID
	/**
	 * Empty means the request uses the current city ct; the area picker fills it.
	 */
	private String cityId = "";

	/**
	 * Values of Message.what that shopRunnable posts to mHandler.
	 */
	private static final int SHOP = 6;
	private static final int MSG_ERROR = 5;
	private static final int NO_REFESH = 7;

	private City ct;// 当前城市
	/**
	 * True after a page arrives and false after any failure; mHandler reads it to decide whether
	 * to show the empty text.
	 */
	private boolean isLoad = false;

	/**
	 * Runs on a worker thread started by refresh() or loadMore(). It never touches views; every
	 * outcome is posted to mHandler, which runs on the main thread. Synchronized, so two fetches
	 * never overlap on pageNum and shopResponse. Each outcome carries the resets count the fetch
	 * began under in arg2.
	 */
	Runnable shopRunnable = new Runnable() {
		public synchronized void run() {
			int reset = resets;
			LocationShopRequest request = new LocationShopRequest();
			// With no current city, the request falls back to Constants.CITY_DEFAL.
			request.setCityId(ct != null ? ct.getCityId() : Constants.CITY_DEFAL
					+ "");
			// A city picked in the area picker replaces the current city.
			if (!"".equals(cityId))
				request.setCityId(cityId);
			request.setPageCount(Constants.PAGE_COUNT + "");
			// Incremented before the request, so after a reset to 0 the request asks for page 1;
			// with pageNum at 2 it asks for page 3.
			pageNum++;
			request.setPageNum(pageNum + "");
			// A region held by the application wins over the region chosen in the picker.
			if (application.getRegion() != null)
				request.setRegionId(application.getRegion().getRegionId());
			else
				request.setRegionId(regionId);
			request.setTotalTypeId(totalTypeId);
			request.setTypeId(typeId);
			request.setOrderRule(orderRule);
			// Without a known location, "1" is sent for both latitude and longitude.
			request.setLat(application.getMyLocation() != null ? application
					.getMyLocation().getLatitude()
					+ "" : "1");
			request.setLng(application.getMyLocation() != null ? application
					.getMyLocation().getLongitude()
					+ "" : "1");
			try {
				shopResponse = DefaultHttpApiClient.getDefaulHttpApiClient()
						.executeNew(request);
			} catch (HttpApiException e) {
				e.printStackTrace();
				// Undo the increment so the next refresh or load-more asks for this same page
				// again instead of skipping it, unless the rows were reset meanwhile.
				if (reset == resets)
					pageNum--;
				isLoad = false;
				mHandler.sendMessage(mHandler.obtainMessage(MSG_ERROR, 0, reset));
				return;
			}
			Message msg = new Message();
			Bundle data = new Bundle();
			if (shopResponse == null || shopResponse.getResult() == null) {
				// A null response or result is treated like a failure: the page number rolls back
				// (unless the rows were reset meanwhile) and NO_REFESH is posted.
				if (reset == resets)
					pageNum--;
				isLoad = false;
				msg.arg2 = reset;
				msg.obj = shopResponse;
				msg.what = NO_REFESH;
				mHandler.sendMessage(msg);
			} else {
				data.putInt("code", shopResponse.getCode());
				data.putString("msg", shopResponse.getMsg());
				msg.setData(data);
				msg.obj = shopResponse.getResult();
				// The page number travels in arg1 so that mHandler can tell page 1 from later
				// pages.
				msg.arg1 = pageNum;
				msg.arg2 = reset;
				msg.what = SHOP;
				mHandler.sendMessage(msg);
			}
		}
	};

	/**
	 * Written only inside shopRunnable's synchronized run().
	 */
	private ShopResponse shopResponse = null;

	/**
	 * Last page requested; refresh, allClear, the picker and onStop set it back to 0.
	 */
	private int pageNum = 0;// 当前页码数
	// Counts the resets of the rows (a pull, a new filter, the closed screen). The answer of a fetch
	// begun before the latest reset belongs to the old rows and is dropped.
	private volatile int resets = 0;
	/**
	 * Created when the activity is constructed, so it handles messages on the main thread and may
	 * touch views.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Drops stale answers: a fetch begun with resets at 3 posts arg2 = 3, so if a pull has
			// since raised resets to 4, that answer is ignored.
			if (msg.arg2 != resets)
				return;
			switch (msg.what) {
			case SHOP:
				isLoad = true;
				Bundle data = msg.getData();
				// Page 1 (the first load, a refresh or a new filter) replaces the rows; later pages
				// are appended to the same list, so the click listener below always indexes the
				// combined list.
				if (msg.arg1 == 1)
					shopList.clear();
				shopList.addAll((ArrayList<Shop>) msg.obj);

				// The adapter is built when page 1 arrives; later pages only notify it, so the list
				// keeps its scroll position.
				if (msg.arg1 == 1) {
					adapter = new ShopNewAdapter(ShopTypeActivity.this,
							R.layout.activity_shop_new_item, shopList);
					listView.setAdapter(adapter);
				}

				// A new listener is set for every page so it always indexes the current shopList.
				listView.setOnItemClickListener(new ZrcListView.OnItemClickListener() {
					@Override
					public void onItemClick(ZrcListView parent, View view,
							int position, long id) {
						Intent intent = new Intent();
						intent.putExtra("shop", shopList.get(position));
						intent.setClass(ShopTypeActivity.this,
								ShopActivity_.class);
						startActivity(intent);
					}
				});

				adapter.notifyDataSetChanged();
				listView.setRefreshSuccess();
				listView.stopLoadMore();
				if (isLoad == true) {
					listView.setVisibility(View.VISIBLE);
					textNoMore.setVisibility(View.GONE);
				}
				Logger.v("tag", "收到多少个商家:" + shopList.size());
				break;
			case MSG_ERROR:
				listView.setRefreshFail(getResources().getString(
						R.string.shop_error));
				listView.stopLoadMore();
				// The empty text replaces the list only when nothing was ever loaded and no rows
				// remain.
				if (!isLoad && shopList.size() == 0) {
					listView.setVisibility(View.GONE);
					textNoMore.setVisibility(View.VISIBLE);
				}
				Util.toastMessage(getApplicationContext(),
						getResources().getString(R.string.shop_error),
						Toast.LENGTH_SHORT);
				break;
			case NO_REFESH:
				data = msg.getData();
				// The response of this request comes in msg.obj; when it is null, a fixed network
				// hint is shown.
				ShopResponse response = (ShopResponse) msg.obj;
				// The refresh label shows the translated message, while the toast below shows the
				// raw message.
				listView.setRefreshFail(response != null ? response
						.translateErrorToCn(response.getMsg()) : "请检查网络");
				listView.stopLoadMore();
				if (!isLoad && shopList.size() == 0) {
					listView.setVisibility(View.GONE);
					textNoMore.setVisibility(View.VISIBLE);
				}
				Util.toastMessage(getApplicationContext(),
						response != null ? response.getMsg() : "请检查网络",
						Toast.LENGTH_SHORT);
				break;
			}
		}
	};

	/**
	 * Picker data: citys and types back the left columns and are indexed by the picked position
	 * minus 1, because entry 0 is "全部".
	 */
	private List<City> citys = new ArrayList<City>();
	private List<TotalType> types = new ArrayList<TotalType>();
	private List<SecondType> secoundTyps = new ArrayList<SecondType>();
	/**
	 * Map a left-column name to its right-column names; the "全部" entries map to empty arrays.
	 * Names from later calls are added to what is already there.
	 */
	private Map<String, String[]> detailsCity = new HashMap<String, String[]>();
	private Map<String, String[]> detailsType = new HashMap<String, String[]>();

	private List<Regions> rs = new ArrayList<Regions>();
	private String[] arrTypes;
	private String[] arrSecondTypes;
	private String[] arrCitys;
	private String[] arrRegion;
	/**
	 * The index matches orderRule: choosing entry 0 sends "0" and entry 1 sends "1".
	 */
	private String[] orderNames = { "离我最近", "销量最高" };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_type_shop);
		ZzhsApplication.getInstance().addActivity(this);
		application = (ZzhsApplication) getApplicationContext();
	}
	
	// 区域搜索按钮
	private Button cityButton;
	// 类别搜索按钮
	private Button typeButton;
	// 排序搜索按钮
	private Button egButton;
	private PopupWindow popupWindow;
	/**
	 * second is true for the two-column pickers (area, type) and false for sort; typeTag tells
	 * area (true) from type (false). showCity sets both and dialogClick reads them.
	 */
	private boolean second;
	private boolean typeTag;

	/**
	 * Runs from onStart, so each start finds the views again, rebuilds the data controls and
	 * listeners, loads the current city and asks the list to refresh.
	 */
	void init() {
		mTitleBar = (TitleBarView) findViewById(R.id.title_bar);
		mTitleBar.setListener(this);
		mTitleBar.setTitle(getIntent().getStringExtra("title"));
		totalTypeId = getIntent().getStringExtra("typeId");
		Logger.v("tag", "typeId:" + typeId);
		listView = (ZrcListView) findViewById(R.id.zListView);
		textNoMore = (TextView) findViewById(R.id.text);
		moreView = getLayoutInflater()
				.inflate(R.layout.like_more_data, null);
		btn = (Button) moreView.findViewById(R.id.bt_load);

		sdc = new ShopDataControl(this);
		cdc = new CityDataControl(this);
		udc = new UserDataControl(this);
		user = udc.getCurrentUser();
		// Falls back to a fixed city name when the user has no current city.
		ct = cdc.getCity(user.getCurrentCity() != null ? user.getCurrentCity()
				: "沈阳市");
		pdc = new ProvinceDataControl(this);
		ttdc = new TotalTypeDataControl(this);
		shopName = getIntent().getStringExtra("shopName");
		Logger.v("tag", "shopName:" + shopName);
		handler = new Handler();
		float density = getResources().getDisplayMetrics().density;
		// Converts 50 dp to pixels; at density 2.0 the offset is 100 px.
		listView.setFirstTopOffset((int) (50 * density));

		SimpleHeader header = new SimpleHeader(this);
		header.setTextColor(0xff0066aa);
		header.setCircleColor(0xff33bbee);
		listView.setHeadable(header);

		SimpleFooter footer = new SimpleFooter(this);
		footer.setCircleColor(0xff33bbee);
		listView.setFootable(footer);
		listView.setItemAnimForTopIn(R.anim.topitem_in);
		listView.setItemAnimForBottomIn(R.anim.bottomitem_in);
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

		listView.setOnItemClickListener(new ZrcListView.OnItemClickListener() {
			@Override
			public void onItemClick(ZrcListView parent, View view, int position,
					long id) {
				Logger.v("tag", "position:" + position);
			}
		});
		listView.setOnScrollListener(new ZrcListView.OnScrollListener() {
			public void onScrollStateChanged(ZrcAbsListView view,
					int scrollState) {
			}

			public void onScroll(ZrcAbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// For example, rows 10 to 15 visible gives firstVisibleItem 10, visibleItemCount 6
				// and lastVisibleIndex 15.
				lastVisibleIndex = firstVisibleItem + visibleItemCount - 1;
			}
		});
		listView.setOnScrollStateListener(new ZrcListView.OnScrollStateListener() {
			@Override
			public void onChange(int scrollState) {
				Logger.v("tag", "状态:" + scrollState);

				boolean scol = listView.canScrollList(scrollState);
				Logger.v("tag", "canScrollList:" + scol);

				// 拖动到最后一项时加载更多
				if ((scrollState == 1)
						&& (adapter != null)
						&& (lastVisibleIndex == adapter.getCount() - 1)) {
					Logger.v("tag", "加载更多");
					listView.startLoadMore();
				}

			}
		});
		listView.refresh();
	}

	@Override
	public void onClickBackButton() {
		super.onClickBackButton();
		finish();
	}

	/**
	 * Counts a reset, waits one second, then sets pageNum back and runs the shared shopRunnable on
	 * a new thread, so a refresh fetches page 1 again.
	 */
	private void refresh() {
		// Counted at once, before the delay, so any answer already on its way is dropped from now
		// on.
		resets++;
		handler.postDelayed(new Runnable() {
			public void run() {
				Logger.v("tag", "refresh");
				new Thread(new Runnable() {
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
	 * Like refresh(), but fetches the page after pageNum.
	 */
	private void loadMore() {
		// Counts no reset, so answers of earlier fetches still apply; the fetch takes the next
		// page under the same lock as refresh().
		handler.postDelayed(new Runnable() {
			public void run() {
				Logger.v("tag", "loadMore");
				new Thread(shopRunnable).start();
			}
		}, 1000);

	}

	private void moveToNoFinish(Class<? extends Activity> cls) {
		Intent intent = new Intent();
		intent.setClass(this, cls);
		startActivity(intent);
	}

	void MoveWebBrowser(final String name, final String url) {
		Intent intent = new Intent();
		intent.setClass(this, WebActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("KEY_URL", url);
		bundle.putString("title", name);
		intent.putExtras(bundle);
		startActivity(intent);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Fetches still waiting to start and answers already queued go with the closed screen, and
		// the reset drops the answer of a fetch still running.
		handler.removeCallbacksAndMessages(null);
		mHandler.removeCallbacksAndMessages(null);
		resets++;
		Logger.v("tag", "onDestroy");
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			// The popup is dismissed before finishing so that it does not outlive the screen.
			if (popupWindow != null) {
				popupWindow.dismiss();
				popupWindow = null;
			}
			finish();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (popupWindow != null) {
			popupWindow.dismiss();
			popupWindow = null;
		}
		Logger.v("tag", "onPause");

	}

	@Override
	protected void onRestart() {
		super.onRestart();
		Logger.v("tag", "onRestart");

	}

	@Override
	protected void onStart() {
		super.onStart();
		Logger.v("tag", "onStart");
		init();
	}

	@Override
	protected void onStop() {
		super.onStop();
		Logger.v("tag", "onStop");
		// The rows and page are dropped here, and since onStart calls init() again, the next start
		// loads from page 1.
		pageNum = 0;
		shopList.clear();
	}

	@Override
	public void onClickType(View view) {
		super.onClickType(view);
		switch (view.getId()) {
		case R.id.type_btn:
			Logger.v("tag", "类别");
			getTypeDate();
			if (popupWindow == null) {
				showCity(ShopTypeActivity.this, view, 0);
			} else {
				popupWindow.dismiss();
				popupWindow = null;
			}
			break;
		case R.id.area_btn:
			Logger.v("tag", "区域");
			getCityDate();
			if (popupWindow == null) {
				showCity(ShopTypeActivity.this, view, 1);
			} else {
				popupWindow.dismiss();
				popupWindow = null;
			}

			break;
		case R.id.order_btn:
			Logger.v("tag", "只能排序");
			if (popupWindow == null) {
				showCity(ShopTypeActivity.this, view, 2);
			} else {
				popupWindow.dismiss();
				popupWindow = null;
			}
			break;
		}
	}

	/**
	 * tagNumber picks the picker: 0 type, 1 area, 2 sort. The tapped button is kept so that
	 * dialogClick can relabel it. The popup spans the device width and a third of its height and
	 * is anchored below locView.
	 */
	public void showCity(Context context, View locView, int tagNumber) {
		if (popupWindow == null) {
			View shouView = LayoutInflater.from(context).inflate(
					R.layout.dialog_type, null);
			vpTest = (ValuePicker) shouView.findViewById(R.id.vpTest);
			vpTest.setButtonOnClickListener(dialogClick);
			switch (tagNumber) {
			case 0:
				// 类别
				typeButton = (Button) locView;
				second = true;
				typeTag = false;
				vpTest.initialize(arrTypes, detailsType, true);
				break;
			case 1:
				// 区域
				cityButton = (Button) locView;
				second = true;
				typeTag = true;
				vpTest.initialize(arrCitys, detailsCity, true);
				break;
			case 2:
				// 排序
				egButton = (Button) locView;
				second = false;
				vpTest.initialize(orderNames, new HashMap<String, String[]>(),
						false);
				break;
			}
			popupWindow = new PopupWindow(shouView, Util.getDeviceWidth(),
					Util.getDeviceHeight() / 3);
			popupWindow.setFocusable(true);
			popupWindow.setOutsideTouchable(false);
			popupWindow.setBackgroundDrawable(new BitmapDrawable());
			WindowManager manager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
			popupWindow.showAsDropDown(locView, Util.getDeviceWidth(), 5);
		} else {
			popupWindow.showAsDropDown(locView, Util.getDeviceWidth(), 5);
		}
	}

	/**
	 * Requires an open popup. Clears the area and second-type filters, the page and the rows, but
	 * keeps totalTypeId and orderRule, then refreshes.
	 */
	void allClear() {
		popupWindow.dismiss();
		popupWindow = null;
		typeId = "";
		pageNum = 0;
		cityId = "";
		regionId = "";
		shopList.clear();
		refresh();
	}

	private ValuePicker vpTest;
	/**
	 * The picker's left value is the picked index as text, and index 0 is the "全部" entry. For
	 * example, left "2" selects citys.get(1). The right value indexes that entry's name array, and
	 * null means no right entry was picked.
	 */
	private View.OnClickListener dialogClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (second) {

				if (vpTest.getRightValue() != null) {
					popupWindow.dismiss();
					popupWindow = null;

					if (typeTag) {
						String name = citys
								.get(Integer.parseInt(vpTest.getLeftVaue()) - 1)
								.getCityName();
						Logger.v(
								"tag",
								"查询操作"
										+ name
										+ "and"
										+ detailsCity.get(name)[Integer
												.parseInt(vpTest.getRightValue())]);
						cityButton
								.setText(name
										+ "-"
										+ detailsCity
												.get(name)[Integer.parseInt(vpTest
												.getRightValue())]);
						cityId = citys.get(
								Integer.parseInt(vpTest.getLeftVaue()) - 1)
								.getCityId();
						// The region id is looked up by region name.
						regionId = cdc.getRegionsById(detailsCity.get(name)[Integer
								.parseInt(vpTest.getRightValue())]);
						// An area choice clears the second-type filter, and a type choice clears
						// the area filters, so only one of them applies at a time.
						pageNum = 0;
						typeId = "";
						shopList.clear();
						refresh();
					} else {
						String name = types.get(
								Integer.parseInt(vpTest.getLeftVaue()) - 1)
								.getTotalTypeName();
						Logger.v(
								"tag",
								"查询操作"
										+ name
										+ "and"
										+ detailsType.get(name)[Integer
												.parseInt(vpTest.getRightValue())]);
						typeButton
								.setText(name
										+ "-"
										+ detailsType
												.get(name)[Integer.parseInt(vpTest
												.getRightValue())]);
						totalTypeId = types
								.get(Integer.parseInt(vpTest.getLeftVaue()) - 1)
								.getTotalTypeId();
						// The second-type id is looked up by name within the chosen main category.
						typeId = ttdc.getSecondById(detailsType.get(name)[Integer
								.parseInt(vpTest.getRightValue())], totalTypeId);
						pageNum = 0;
						cityId = "";
						regionId = "";
						shopList.clear();
						refresh();
					}

				} else {
					// With no right entry picked, the button gets its default label back. Left
					// index 0 clears all filters; any other left index leaves the popup open and
					// the filters as they were.
					if (typeTag)
						cityButton.setText("区域");
					else
						typeButton.setText("类别");
					if (Integer.parseInt(vpTest.getLeftVaue()) == 0) {
						allClear();
					}
				}
				Logger.v("tag", vpTest.getLeftVaue() + "--"
						+ vpTest.getRightValue());
			} else {
				// A sort choice relabels the button and then goes through allClear, which
				// refetches from page 1 in the new order.
				orderRule = vpTest.getLeftVaue();
				egButton.setText("0".equals(orderRule) ? orderNames[0]
						: orderNames[1]);
				allClear();
				Logger.v("tag", "value:" + vpTest.getLeftVaue());
			}
		}
	};

	/**
	 * Builds arrTypes with "全部" first and then each main type name, and maps each name to its
	 * second-type names. For example, 3 main types give arrTypes a length of 4.
	 */
	void getTypeDate() {
		types = ttdc.getTotalTypes();
		arrTypes = new String[types.size() + 1];
		for (int i = 0; i < types.size() + 1; i++) {
			if (i == 0) {
				arrTypes[i] = "全部";
				arrSecondTypes = new String[0];
			} else {
				arrTypes[i] = types.get(i - 1).getTotalTypeName();
				secoundTyps = ttdc.getSecondType(types.get(i - 1)
						.getTotalTypeId());
				arrSecondTypes = new String[secoundTyps.size()];
				for (int j = 0; j < secoundTyps.size(); j++) {
					arrSecondTypes[j] = secoundTyps.get(j).getTypeName();
				}
			}
			detailsType.put(arrTypes[i], arrSecondTypes);
		}
	}

	/**
	 * Same shape as getTypeDate, for the cities of the current city's province and each city's
	 * regions, with "全部区域" first.
	 */
	void getCityDate() {
		citys = cdc.getCityByProId(ct.getProId() + "");
		arrCitys = new String[citys.size() + 1];
		for (int i = 0; i < citys.size() + 1; i++) {
			if (i == 0) {
				arrCitys[i] = "全部区域";
				arrRegion = new String[0];
			} else {
				arrCitys[i] = citys.get(i - 1).getCityName();
				rs = cdc.getRegions(String.valueOf(citys.get(i - 1).getCityId()));
				arrRegion = new String[rs.size()];
				for (int j = 0; j < rs.size(); j++) {
					arrRegion[j] = rs.get(j).getRegionName();
				}
			}
			detailsCity.put(arrCitys[i], arrRegion);
		}
	}
}
