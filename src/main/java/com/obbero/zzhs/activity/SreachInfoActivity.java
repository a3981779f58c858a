/*
 * Shows server search results for the shop name passed in the "shopName" extra, in a
 * pull-to-refresh ZrcListView with paging. Refresh and load-more each post a delayed task that
 * starts a background thread running shopRunnable. shopRunnable builds a LocationShopRequest for
 * the current city and location, advances pageNum and posts SHOP, NO_REFESH or MSG_ERROR to
 * mHandler. On the main thread, mHandler replaces or appends to shopList, creates the adapter on
 * page 1, and switches between the list and a no-data text. Tapping a result opens ShopActivity_
 * with that Shop. init ends by asking the list to refresh, which starts the first load.
 */
package com.obbero.zzhs.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.obbero.zzhs.R;
import com.obbero.zzhs.adapter.ShopSreachAdapter;
import com.obbero.zzhs.api.DefaultHttpApiClient;
import com.obbero.zzhs.api.HttpApiException;
import com.obbero.zzhs.api.model.City;
import com.obbero.zzhs.api.request.LocationShopRequest;
import com.obbero.zzhs.api.response.ShopResponse;
import com.obbero.zzhs.data.Shop;
import com.obbero.zzhs.datacontrol.CityDataControl;
import com.obbero.zzhs.datacontrol.ShopDataControl;
import com.obbero.zzhs.globel.Constants;
import com.obbero.zzhs.globel.ZzhsApplication;
import com.obbero.zzhs.utils.Logger;
import com.obbero.zzhs.view.TitleBarView;

import java.util.ArrayList;
import java.util.List;

import zrc.widget.SimpleFooter;
import zrc.widget.SimpleHeader;
import zrc.widget.ZrcAbsListView;
import zrc.widget.ZrcListView;

/**
 * 搜索详情页面
 * Class: SreachInfoActivity
 */
public class SreachInfoActivity extends TitleActivity {

	private ZrcListView listView;
	private View moreView;
	private Button btn;
	private ShopSreachAdapter adapter;
	private ZzhsApplication application;
	private TitleBarView mTitleBar;
	private String shopName;
	private List<Shop> shopList = new ArrayList<Shop>();
	private ShopDataControl sdc;
	private CityDataControl cdc;
	/**
	 * City record looked up by the located city name, with a fixed city name when there is no
	 * location. It may be null, in which case requests use Constants.CITY_DEFAL.
	 */
	private City ct;
	/** 最后一个可见Item的位置 */
	private int lastVisibleIndex;
	private TextView textNoMore;

	/**
	 * Created in init and used only to delay the start of refresh and load-more.
	 */
	private Handler handler;
	// 商家
	private static final int SHOP = 6;
	// 错误
	private static final int MSG_ERROR = 5;
	// 请求不到数据
	private static final int NO_REFESH = 7;

	/**
	 * Set true on the first successful page and never reset. After that, a failed load keeps the
	 * list visible instead of showing textNoMore.
	 */
	private boolean isLoad = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sreach_info);
		ZzhsApplication.getInstance().addActivity(this);
		application = (ZzhsApplication) getApplicationContext();
		init();
	}

	void init() {
		mTitleBar = (TitleBarView) findViewById(R.id.title_bar);
		mTitleBar.setListener(SreachInfoActivity.this);
		mTitleBar.setTitle(getResources().getString(R.string.i_want_sreach));
		listView = (ZrcListView) findViewById(R.id.zListView);
		textNoMore = (TextView) findViewById(R.id.text);
		moreView = getLayoutInflater().inflate(R.layout.like_more_data, null);
		btn = (Button) moreView.findViewById(R.id.bt_load);
		sdc = new ShopDataControl(SreachInfoActivity.this);
		cdc = new CityDataControl(SreachInfoActivity.this);
		ct = cdc.getCity(null != application.getMyLocation() ? application
				.getMyLocation().getCity() : "沈阳市");
		shopName = getIntent().getStringExtra("shopName");
		Logger.v("tag", "shopName:" + shopName);

		handler = new Handler();
		// Converts 50 dp to pixels, e.g. density 2.0 gives a 100 px top offset.
		final float scale = getResources().getDisplayMetrics().density;
		listView.setFirstTopOffset((int) (50 * scale));
		SimpleHeader header = new SimpleHeader(this);
		header.setTextColor(0xff0066aa);
		header.setCircleColor(0xff33bbee);
		listView.setHeadable(header);
		SimpleFooter footer = new SimpleFooter(this);
		footer.setCircleColor(0xff33bbee);
		listView.setFootable(footer);
		// 列表项进入动画
		listView.setItemAnimForTopIn(R.anim.topitem_in);
		listView.setItemAnimForBottomIn(R.anim.bottomitem_in);
		// 下拉刷新监听事件
		listView.setOnRefreshStartListener(new ZrcListView.OnStartListener() {
			@Override
			public void onStart() {
				refresh();
			}
		});
		// 加载更多事件
		listView.setOnLoadMoreStartListener(new ZrcListView.OnStartListener() {
			@Override
			public void onStart() {
				loadMore();
			}
		});
		// 点击事件
		listView.setOnItemClickListener(new ZrcListView.OnItemClickListener() {
			@Override
			public void onItemClick(ZrcListView parent, View view,
					int position, long id) {
				Logger.v("tag", "position:" + position);
			}
		});
		// 滚动的时候拿到最后一个可见的ITEM是哪个,如果等于Adapter的数量说明要自动加载更多
		listView.setOnScrollListener(new ZrcListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(ZrcAbsListView view,
					int scrollState) {
			}

			@Override
			public void onScroll(ZrcAbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// Index of the last row on screen, e.g. first 3 with 5 visible gives 7. onChange
				// compares it with the adapter's last index.
				lastVisibleIndex = firstVisibleItem + visibleItemCount - 1;
			}
		});
		// 回到顶部和到底部的监听
		listView.setOnScrollStateListener(new ZrcListView.OnScrollStateListener() {
			@Override
			public void onChange(int state) {
				Logger.v("tag", "状态:" + state);
				// The result is only logged.
				boolean scol = listView.canScrollList(state);
				Logger.v("tag", "canScrollList:" + scol);
				// 如果Adapter不为NULL,则判断是否滚动到底部
				if (adapter != null) {
					// Until the first page has created adapter, nothing can start load-more from
					// here. After that, state 1 with the last row visible starts it.
					if (state == 1) {
						if (lastVisibleIndex == adapter.getCount() - 1) {
							Logger.v("tag", "加载更多");
							listView.startLoadMore(); // 开启LoadingMore功能
						}
					}
				}
			}
		});
		listView.refresh(); // 主动刷新
	}

	/**
	 * Both are written by the worker thread under shopRunnable's lock. pageNum is the last page
	 * asked for and is stepped back on any failure, so the next load asks for the same page again.
	 */
	private ShopResponse shopResponse = null;
	private int pageNum = 0;

	/** 刷新获取商家；同步执行，两次请求不会同时改 pageNum 和 shopResponse */
	Runnable shopRunnable = new Runnable() {
		@Override
		public synchronized void run() {
			LocationShopRequest locationShopRequest = new LocationShopRequest();
			locationShopRequest.setCityId(null != ct ? ct.getCityId() : String
					.valueOf(Constants.CITY_DEFAL));
			locationShopRequest.setPageCount(Constants.PAGE_COUNT + "");
			// Pre-increment: after a refresh sets pageNum to 0 this asks for page 1, and load-more
			// after pages 1 and 2 asks for page 3.
			locationShopRequest.setPageNum(++pageNum + "");
			locationShopRequest.setShopName(shopName);
			// Without a known location, both latitude and longitude are sent as "1".
			locationShopRequest
					.setLat(null != application.getMyLocation() ? application
							.getMyLocation().getLatitude() + "" : 1 + "");
			locationShopRequest
					.setLng(null != application.getMyLocation() ? application
							.getMyLocation().getLongitude() + "" : 1 + "");
			try {
				shopResponse = DefaultHttpApiClient
						.getDefaulHttpApiClient().executeNew(
								locationShopRequest);
			} catch (HttpApiException e1) {
				e1.printStackTrace();
				pageNum--;
				// A thrown request error is reported without a response object; mHandler shows the
				// generic shop error text.
				mHandler.sendEmptyMessage(MSG_ERROR);
				return;
			}
			Message msg = new Message();
			Bundle data = new Bundle();
			// A missing response or result counts as no data. The response itself, possibly null,
			// rides in msg.obj so the handler can show its message.
			if (null == shopResponse || null == shopResponse.getResult()) {
				pageNum--;
				msg.obj = shopResponse;
				msg.what = NO_REFESH;
				mHandler.sendMessage(msg);
			} else {
				data.putInt("code", shopResponse.getCode());
				data.putString("msg", shopResponse.getMsg());
				msg.setData(data);
				msg.obj = shopResponse.getResult();
				// Carries the page number so mHandler knows whether to replace or append.
				msg.arg1 = pageNum;
				msg.what = SHOP;
				mHandler.sendMessage(msg);
			}

		}
	};

	/**
	 * Created while the activity is constructed, so messages are handled on the main thread, and
	 * shopList, adapter and views are only touched there.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case NO_REFESH:
				Bundle data = msg.getData();
				// msg.obj is this request's response. When it is null no response came back, so
				// the network prompt is shown instead of a server message.
				ShopResponse response = (ShopResponse) msg.obj;
				// Shows the server message translated by the response, or a check-the-network
				// prompt when nothing came back.
				listView.setRefreshFail(null != response ? response
						.translateErrorToCn(response.getMsg()) : "请检查网络");
				listView.stopLoadMore();
				if (!isLoad) {
					listView.setVisibility(View.GONE);
					textNoMore.setVisibility(View.VISIBLE);
				}
				break;
			case MSG_ERROR:
				listView.setRefreshFail(getResources().getString(
						R.string.shop_error));
				listView.stopLoadMore();
				if (!isLoad) {
					listView.setVisibility(View.GONE);
					textNoMore.setVisibility(View.VISIBLE);
				}
				break;
			// 商家
			case SHOP:
				isLoad = true;
				Bundle ds = msg.getData();
				// Page 1 (the first load or a refresh) replaces the rows, and later pages are
				// appended to the same list.
				if (msg.arg1 == 1) {
					shopList.clear();
				}
				shopList.addAll((ArrayList<Shop>) msg.obj);
				// The adapter is built when page 1 arrives; later pages only notify it, so the list
				// keeps its scroll position.
				if (msg.arg1 == 1) {
					adapter = new ShopSreachAdapter(SreachInfoActivity.this,
							R.layout.activity_sreach_item, shopList);
					listView.setAdapter(adapter);
				}
				// Set again on every page. Tapping a row passes that Shop object as the "shop"
				// extra.
				listView.setOnItemClickListener(new ZrcListView.OnItemClickListener() {
					@Override
					public void onItemClick(ZrcListView parent, View view,
							int position, long id) {
						Intent intent = new Intent();
						intent.putExtra("shop", shopList
								.get(position));
						intent.setClass(SreachInfoActivity.this,
								ShopActivity_.class);
						startActivity(intent);
					}

				});
				// adapter exists here because the first page that reaches this case creates it.
				adapter.notifyDataSetChanged();
				listView.setRefreshSuccess(); // 通知加载成功
				listView.stopLoadMore();
				if (!isLoad) {
					listView.setVisibility(View.VISIBLE);
					textNoMore.setVisibility(View.GONE);
				}
				Logger.v("tag", "收到多少个商家:" + shopList.size());
				break;
			}
		}
	};

	@Override
	public void onClickBackButton() {
		super.onClickBackButton();
		finish();
	}

	/**
	 * 刷新调用接口
	 */
	private void refresh() {
		// Refresh and load-more both wait 2000 ms before starting the network thread. Each run
		// builds a new Thread over the same shopRunnable; a refresh sets pageNum back first, so
		// it fetches page 1 again.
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
		}, 2000);
	}

	/**
	 * Unlike refresh, pageNum is not reset, so this fetches the page after the last one that
	 * succeeded.
	 */
	private void loadMore() {
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				Logger.v("tag", "loadMore");
				new Thread(shopRunnable).start();
			}
		}, 2000);
	}

	/**
	 * 调起网页
	 */
	void MoveWebBrowser(String title, String url) {
		Intent intent = new Intent();
		intent.setClass(SreachInfoActivity.this, WebActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("KEY_URL", url);
		bundle.putString("title", title);
		intent.putExtras(bundle);
		startActivity(intent);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		Logger.v("tag", "onDestroy");
	}

	/**
	 * 按返回键直接关闭页面
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back on key-down closes the page directly, and other keys use the default handling.
		boolean flag = false;
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			this.finish();
			flag = true;
		} else {
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}

	@Override
	protected void onPause() {
		// Lifecycle overrides here only log after calling super.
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
