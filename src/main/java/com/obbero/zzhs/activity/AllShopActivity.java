/*
 * Shows a paged list of products in a pull-to-refresh ZrcListView. init() sets up the list, and
 * its refresh and load-more listeners call refresh() or loadMore(). After a one-second delay on
 * the main thread, each starts a worker thread that runs the shared shopRunnable. That runnable
 * builds a HotProduckRequest from the city and location, advances pageNum and calls the HTTP
 * client. It then posts SHOP, NO_REFESH or MSG_ERROR to mHandler, which updates proList, the
 * adapter and the empty-view visibility on the main thread. A tap on a row opens product details
 * when the stored user has a token, or the login screen when it does not.
 */
package com.obbero.zzhs.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.obbero.zzhs.R;
import com.obbero.zzhs.adapter.HotProduckAdapter;
import com.obbero.zzhs.api.DefaultHttpApiClient;
import com.obbero.zzhs.api.HttpApiException;
import com.obbero.zzhs.api.model.City;
import com.obbero.zzhs.api.model.Produck;
import com.obbero.zzhs.api.request.HotProduckRequest;
import com.obbero.zzhs.api.response.HotProduckResponse;
import com.obbero.zzhs.data.User;
import com.obbero.zzhs.datacontrol.CityDataControl;
import com.obbero.zzhs.datacontrol.UserDataControl;
import com.obbero.zzhs.globel.Constants;
import com.obbero.zzhs.globel.ZzhsApplication;
import com.obbero.zzhs.utils.Logger;
import com.obbero.zzhs.utils.Util;
import com.obbero.zzhs.view.TitleBarView;

import java.util.ArrayList;

import zrc.widget.SimpleFooter;
import zrc.widget.SimpleHeader;
import zrc.widget.ZrcAbsListView;
import zrc.widget.ZrcListView;
import zrc.widget.ZrcListView.OnItemClickListener;
import zrc.widget.ZrcListView.OnScrollListener;
import zrc.widget.ZrcListView.OnScrollStateListener;
import zrc.widget.ZrcListView.OnStartListener;

public class AllShopActivity extends TitleActivity {

	/**
	 * Rows shown by the adapter; click positions index straight into it, so it must mirror the
	 * adapter's order.
	 */
	private ArrayList<Produck> proList = new ArrayList<Produck>();
	/**
	 * Written by the worker thread on each fetch and read only by that same run.
	 */
	private HotProduckResponse hotResponse = null;
	private TitleBarView mTitleBar;
	private View moreView;
	/**
	 * Number of the last page fetched; raised before each request and lowered again when a request
	 * fails.
	 */
	private int pageNum = 0;
	private TextView textNoMore;
	private View mClickedView;
	private HotProduckAdapter adapter;
	
	
	/**
	 * When non-empty, this replaces the city id taken from ct in every request.
	 */
	private String cityId = "";
	private CityDataControl cdc;
	private City ct;
	private String shopName;
	private ZrcListView listView;
	private UserDataControl udc;
	private User userInfo;
	private ZzhsApplication application;
	/**
	 * Set true when a page arrives and false on any failed fetch; with an empty proList it decides
	 * whether the empty-state text replaces the list.
	 */
	private boolean isLoad = false;
	/**
	 * Message codes understood by mHandler; the worker sends exactly one of them per run.
	 */
	private static final int SHOP = 6;
	private static final int MSG_ERROR = 5;
	private static final int NO_REFESH = 7;
	private Handler handler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_all_shop);
		ZzhsApplication.getInstance().addActivity(AllShopActivity.this);
		// Cast kept for its getMyLocation(), which supplies the city name and the request's
		// coordinates.
		application = (ZzhsApplication) getApplicationContext();
		init();
	}


	void init(){
		mTitleBar = (TitleBarView)findViewById(R.id.title_bar);
		mTitleBar.setListener(this);
		mTitleBar.setTitle(getResources().getString(R.string.all_type));
		listView = (ZrcListView)findViewById(R.id.zListView);
		textNoMore = (TextView)findViewById(R.id.text);
		moreView = getLayoutInflater().inflate(R.layout.like_more_data, null);
		cdc = new CityDataControl(this);
		udc = new UserDataControl(this);
		// Read once here, so a token obtained after this screen opens is not seen by the click
		// checks.
		userInfo = udc.getCurrentUser();
		// Looks up the city by the located city name; when the location or its city is null, a
		// fixed city name is used instead.
		ct = cdc.getCity(application.getMyLocation() != null&&application.getMyLocation().getCity() != null? application.getMyLocation().getCity():"沈阳市");

		shopName = getIntent().getStringExtra("shopName");
		Logger.v("tag","shopName:"+shopName);

		// Created on the main thread, so the delayed tasks in refresh() and loadMore() run there
		// and only then hand off to worker threads.
		handler = new Handler();

		float density = getResources().getDisplayMetrics().density;
		// Offset of 50 dp converted to pixels; at a density of 2.0 it becomes 100 px.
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
		listView.setOnRefreshStartListener(new OnStartListener() {

			@Override
			public void onStart() {
				refresh();
			}
		});

		listView.setOnLoadMoreStartListener(new OnStartListener() {

			@Override
			public void onStart() {
				loadMore();
			}
		});
		// Set after the refresh listener so that this call reaches refresh() and requests page 1
		// for the first time.
		listView.refresh();

		
		listView.setOnItemClickListener(new OnItemClickListener() {

				@Override
				public void onItemClick(ZrcListView parent, View view, int position,
						long id) {

					Logger.v("tag", "position:"+position);
					// Without a token, both branches open LoginActivity and show the login toast;
					// with one, the tapped Produck goes to the details screen as the "produck"
					// extra.
					if(userInfo.getToken() != null){
						if(userInfo.getToken()!=null){
							Intent intent = new Intent();
							intent.putExtra("produck", proList.get(position));
							intent.setClass(AllShopActivity.this, ProduckInfoActivity_.class);
							startActivity(intent);
						}else{
							moveToNoFinish(LoginActivity.class);
							Util.toastMessage(getApplicationContext(),getResources().getString(R.string.please_login), Toast.LENGTH_SHORT);
						}
					}else{
						moveToNoFinish(LoginActivity.class);
						Util.toastMessage(getApplicationContext(),getResources().getString(R.string.please_login), Toast.LENGTH_SHORT);
					}
				}

			});

		listView.setOnScrollListener(new OnScrollListener() {

			@Override
			public void onScrollStateChanged(ZrcAbsListView view,
					int scrollState) {

			}

			@Override
			public void onScroll(ZrcAbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// Position of the bottom visible row; for example, first 5 with 4 visible gives 8.
				lastVisibleIndex = firstVisibleItem+visibleItemCount-1;
			}
		});
		
		listView.setOnScrollStateListener(new OnScrollStateListener() {
			
			@Override
			public void onChange(int state) {
				Logger.v("tag", "状态:"+state);
				
				boolean scol = listView.canScrollList(state);
				Logger.v("tag", "canScrollList:"+scol);
				
				// start loading more once the last item is visible
				if(adapter != null){
					// adapter stays null until page 1 arrives, so nothing loads before then. With
					// 20 rows, state 1 triggers load-more only when lastVisibleIndex is 19.
					if(state == 1){
						if(lastVisibleIndex == adapter.getCount()-1){
							Logger.v("tag", "加载更多");
							listView.startLoadMore();
						}
					}
				}
				
				
			}
		});
	}
	
	/**
	 * Written by onScroll and read by the scroll-state listener, both on the main thread.
	 */
	private int lastVisibleIndex; 	
	
	@Override
	public void onClickBackButton() {
		super.onClickBackButton();
		finish();
	}


	/**
	 * Waits 1000 ms on the main thread, then starts shopRunnable on a new thread. A refresh sets
	 * pageNum back first, so it asks for page 1 again; loadMore() asks for the next page.
	 */
	private void refresh() {
		// load new data
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				Logger.v("tag", "refresh");
				new Thread(new Runnable() {
					@Override
					public void run() {
						// Set back under the fetch's lock, so a load-more still running cannot take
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
	 * Unlike refresh(), leaves pageNum as it is, so the runnable asks for the page after the last
	 * one fetched.
	 */
	private void loadMore() {
		// load more data
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				Logger.v("tag", "loadMore");
				// Each call starts a new thread, but all of them share one shopRunnable, so its
				// lock makes them run one after another.
				new Thread(shopRunnable).start();
			}
		}, 1000);
	}

	/**
	 * Runs on a worker thread started by refresh() or loadMore(). It touches no views; it reports
	 * back only through mHandler with SHOP, NO_REFESH or MSG_ERROR. Synchronized, so two fetches
	 * never overlap on pageNum and hotResponse.
	 */
	Runnable shopRunnable = new Runnable() {

		@Override
		public synchronized void run() {
			HotProduckRequest request = new HotProduckRequest();
			// Default city id when no city was found for the location.
			request.setCityId(ct != null ? ct.getCityId():String.valueOf(Constants.CITY_DEFAL));
			request.setPageCount(Constants.HOT_PAGE_COUNT);
			// After a refresh reset to 0, this makes the first request ask for page 1.
			pageNum = pageNum + 1;
			request.setPageNum(pageNum);
			if (!"".equals(cityId))
				request.setCityId(cityId);
			// Coordinates are sent as strings, and "1" is sent for both when there is no location.
			request.setLat((application.getMyLocation()!= null? application.getMyLocation()
					.getLatitude()+"":"1"));
			request.setLng((application.getMyLocation() != null? application.getMyLocation()
					.getLongitude()+"":"1"));
			try {
				hotResponse = DefaultHttpApiClient
						.getDefaulHttpApiClient().executeNew(request);

			} catch (HttpApiException e) {
				e.printStackTrace();
				// Rolls the page back so the next load-more asks for the same page again; for
				// example, 2 becomes 3 for the request and returns to 2 on the exception.
				pageNum = pageNum - 1;
				isLoad = false;
				mHandler.sendEmptyMessage(MSG_ERROR);
				return;
			}
			Message msg = new Message();
			Bundle data = new Bundle();
			if (hotResponse != null && hotResponse.getProduck() != null) {
				data.putInt("code", hotResponse.getCode());
				data.putString("msg", hotResponse.getMsg());
				msg.setData(data);
				msg.obj = hotResponse.getProduck();
				// The page number travels in arg1 so that mHandler can tell a first page, which
				// replaces the rows, from a later one, which is appended.
				msg.arg1 = pageNum;
				msg.what = SHOP;
				mHandler.sendMessage(msg);
			} else {
				// A null response or a null product list counts as a failure; the possibly null
				// response is passed on for the error text.
				pageNum = pageNum - 1;
				msg.obj = hotResponse;
				msg.what = NO_REFESH;
				isLoad = false;
				mHandler.sendMessage(msg);
			}

		}
	};

	/**
	 * Built during construction on the main thread, so handleMessage runs there and may touch
	 * views.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_ERROR:
				listView.setRefreshFail(getResources().getString(R.string.shop_error));
				// Stops both indicators, because either a refresh or a load-more could have
				// started this fetch.
				listView.stopLoadMore();
				if (!isLoad && proList.size() == 0) {
					listView.setVisibility(View.GONE);
					textNoMore.setVisibility(View.VISIBLE);
				}
				Util.toastMessage(getApplicationContext(), getResources().getString(R.string.shop_error),
						Toast.LENGTH_SHORT);
				break;
			case SHOP: {
				isLoad = true;
				Bundle data = null;
				data = msg.getData();
				// Page 1 (the first load or a refresh) replaces the rows, and later pages are
				// appended, always in the same proList. The click listeners index into proList, so
				// it must stay in the same order as the adapter.
				if (msg.arg1 == 1)
					proList.clear();
				proList.addAll((ArrayList<Produck>) msg.obj);
				
				// The adapter is built over proList when page 1 arrives; later pages only notify
				// it, so the list keeps its scroll position.
				if (msg.arg1 == 1) {
					adapter = new HotProduckAdapter(AllShopActivity.this, R.layout.activity_like_item, proList);
					listView.setAdapter(adapter);
				}
				// Sets the same login-gated click handling as init() again after each page
				// arrives.
				listView.setOnItemClickListener(new OnItemClickListener() {

					@Override
					public void onItemClick(ZrcListView parent, View view,
							int position, long id) {
						if(userInfo.getToken() != null){
							if(userInfo.getToken()!=null){
								Intent intent = new Intent();
								intent.putExtra("produck", proList.get(position));
								intent.setClass(AllShopActivity.this, ProduckInfoActivity_.class);
								startActivity(intent);
							}else{
								moveToNoFinish(LoginActivity.class);
								Util.toastMessage(getApplicationContext(),getResources().getString(R.string.please_login), Toast.LENGTH_SHORT);
							}
						}else{
							moveToNoFinish(LoginActivity.class);
							Util.toastMessage(getApplicationContext(),getResources().getString(R.string.please_login), Toast.LENGTH_SHORT);
						}
					}

				});

				// Needed for appended pages, which do not replace the adapter.
				adapter.notifyDataSetChanged();
				listView.setRefreshSuccess();
				listView.stopLoadMore();
				// isLoad was just set true, so this always shows the list and hides the empty
				// text, undoing an earlier failure's empty state.
				if (isLoad) {

					listView.setVisibility(View.VISIBLE);
					textNoMore.setVisibility(View.GONE);
				}
				Logger.v("tag", "收到多少个商家:"+proList.size());
				
			}
				
				break;
			case NO_REFESH: {
				Bundle data = msg.getData();

				// msg.obj is this request's response. When it is null, a fixed network hint is
				// shown instead of a server message.
				HotProduckResponse response = (HotProduckResponse) msg.obj;
				// The pull header shows the translated message while the toast below shows the raw
				// server message.
				listView.setRefreshFail(response != null ? response
						.translateErrorToCn(response.getMsg()) : "请检查网络");
				listView.stopLoadMore();
				if (!isLoad && proList.size() == 0) {
					listView.setVisibility(View.GONE);
					textNoMore.setVisibility(View.VISIBLE);
				}
				Util.toastMessage(getApplicationContext(),
						response != null ? response.getMsg() : "请检查网络",
						Toast.LENGTH_SHORT);
				break;
			}
			default:
				break;
			}
		};
	};
	
	/**
	 * Opens the target without finishing, so this screen stays on the back stack beneath it.
	 */
	private void moveToNoFinish(Class<? extends Activity> cls) {
		Intent intent = new Intent();
		intent.setClass(AllShopActivity.this, cls);
	    startActivity(intent);
	  }
	/**
	 * Opens WebActivity, passing the URL under "KEY_URL" and the name under "title".
	 */
	void MoveWebBrowser(String name, String url) {
		
		Intent intent = new Intent();
		intent.setClass(AllShopActivity.this, WebActivity.class);
    	Bundle bundle = new Bundle();
    	bundle.putString("KEY_URL", url);
    	bundle.putString("title", name);
    	intent.putExtras(bundle);
    	startActivity(intent);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		Logger.v("tag", "onDestroy");
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed on key-down and simply finishes; every other key goes to the default
		// handling.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * This lifecycle override and the ones around it only log after calling super.
	 */
	@Override
	protected void onPause() {
		super.onPause();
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
	}

	@Override
	protected void onStop() {
		super.onStop();
		Logger.v("tag", "onStop");
	}





}
