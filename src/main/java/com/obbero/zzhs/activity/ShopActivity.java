/*
 * Shows one shop, passed in the launching Intent under "shop": its name goes in the title bar, its
 * image above the list, and its products fill a pull-to-refresh list one page at a time. The
 * pull-down and load-more callbacks each post a delayed task, and that task starts a new thread
 * running shopInfoRunnable. shopInfoRunnable builds a request from the shop and the current user,
 * fetches one page and reports the result to mHandler as a message. mHandler runs on the UI
 * thread. It merges pages into proList, creates the adapter on page 1, and switches between the
 * list and an error text. pageNum, isLoad and response are shared between the worker thread and
 * that handler.
 */
package com.obbero.zzhs.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.obbero.zzhs.R;
import com.obbero.zzhs.adapter.ShopListProduckAdapter;
import com.obbero.zzhs.api.DefaultHttpApiClient;
import com.obbero.zzhs.api.HttpApiException;
import com.obbero.zzhs.api.model.Produck;
import com.obbero.zzhs.api.request.ShopProduckRequest;
import com.obbero.zzhs.api.response.HotProduckResponse;
import com.obbero.zzhs.data.Shop;
import com.obbero.zzhs.data.User;
import com.obbero.zzhs.datacontrol.UserDataControl;
import com.obbero.zzhs.globel.Constants;
import com.obbero.zzhs.globel.ZzhsApplication;
import com.obbero.zzhs.utils.ImageLoader;
import com.obbero.zzhs.utils.Logger;
import com.obbero.zzhs.utils.Util;
import com.obbero.zzhs.view.TitleBarView;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.App;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

import zrc.widget.SimpleFooter;
import zrc.widget.SimpleHeader;
import zrc.widget.ZrcAbsListView;
import zrc.widget.ZrcListView;
import zrc.widget.ZrcListView.OnItemClickListener;
import zrc.widget.ZrcListView.OnScrollListener;
import zrc.widget.ZrcListView.OnScrollStateListener;
import zrc.widget.ZrcListView.OnStartListener;

@EActivity(R.layout.activity_shop_content)
public class ShopActivity extends TitleActivity {

	@App
	ZzhsApplication application;

	@ViewById
	ScrollView scroll;

	@ViewById
	ImageView shop_image;

	@ViewById
	TextView text;

	/**
	 * Read from the Intent in init; every request takes the shop id from it.
	 */
	private Shop shop;
	private TitleBarView mTitleBar;
	/**
	 * Written by the worker thread on each fetch and overwritten by the next one.
	 */
	private HotProduckResponse response;
	/**
	 * The adapter is given this same list object, so clearing it or adding to it changes the rows
	 * it shows once notifyDataSetChanged runs.
	 */
	private List<Produck> proList = new ArrayList<Produck>();
	ShopListProduckAdapter adapter;

	/**
	 * Message codes for mHandler: MSG_ERROR when the request throws, MSG_SUCCEED for a page with
	 * products, NO_REFESH for a null response or one without a product list.
	 */
	private static final int MSG_ERROR = 5;
	private static final int MSG_SUCCEED = 6;
	private User userInfo;
	private UserDataControl udc;
	private static final int NO_REFESH = 7;

	private ZrcListView listView;// 列表控件
	private Handler handler;
	/**
	 * Set by onScroll and compared with the adapter's last index to decide when to load more.
	 */
	private int lastVisibleIndex;// 当前显示的最后一个项目
	/**
	 * Last page requested successfully. At 0 nothing has loaded yet, so the next fetch asks for
	 * page 1.
	 */
	private int pageNum = 0;
	private ImageLoader imgLoader;
	/**
	 * True once any page has arrived and false after a failed fetch. The error text replaces the
	 * list only while this is false and proList is empty.
	 */
	private boolean isLoad = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shop_content);
		ZzhsApplication.getInstance().addActivity(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		Logger.v("tag", "onDestroy");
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
	protected void onResume() {
		super.onResume();
		// Returns the outer scroll view to the top each time the activity comes back to the
		// foreground.
		scroll.smoothScrollTo(0, 0);
		
	}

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
		// listView is only assigned in init, so init must already have run when onStart is
		// reached.
		listView.refresh();
	}

	@Override
	protected void onStop() {
		super.onStop();
		Logger.v("tag", "onStop");
	}

	@AfterViews
	void init() {
		imgLoader = new ImageLoader(this);
		// Precondition: the Intent carries a Shop under "shop". Without it, shop is null and the
		// next lines throw.
		shop = (Shop) (getIntent().getSerializableExtra("shop"));
		mTitleBar = (TitleBarView) findViewById(R.id.title_bar);
		mTitleBar.setListener(this);
		mTitleBar.setTitle(shop.getShopName());

		imgLoader.DisplayImage(shop.getImgUrl(), shop_image, false);

		listView = (ZrcListView) findViewById(R.id.zListView);

		udc = new UserDataControl(this);
		// Every request reads the token and member id from this user, on the worker thread.
		userInfo = udc.getCurrentUser();

		// Created on the UI thread, so the delayed posts in refresh and loadMore run there. Only
		// the fetch itself moves to a new thread.
		handler = new Handler();

		// 设置刷新样式
		final float density = getResources().getDisplayMetrics().density;
		// Converts 50 dp to pixels. For example, a density of 2.0 gives an offset of 100 px.
		listView.setFirstTopOffset((int) (50 * density));

		// 设置下拉刷新的样式
		SimpleHeader header = new SimpleHeader(this);
		header.setTextColor(0xff0066aa);
		header.setCircleColor(0xff33bbee);
		listView.setHeadable(header);

		// 设置加载更多的样式
		SimpleFooter footer = new SimpleFooter(this);
		footer.setCircleColor(0xff33bbee);
		listView.setFootable(footer);

		// 设置列表项出现动画
		listView.setItemAnimForTopIn(R.anim.topitem_in);
		listView.setItemAnimForBottomIn(R.anim.bottomitem_in);

		// 下拉刷新事件回调
		listView.setOnRefreshStartListener(new OnStartListener() {
			@Override
			public void onStart() {
				refresh();
			}
		});

		// 加载更多事件回调
		listView.setOnLoadMoreStartListener(new OnStartListener() {
			@Override
			public void onStart() {
				loadMore();
			}
		});

		// 点击事件回调(与ListView相同)
		listView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(ZrcListView parent, View view, int position, long id) {
				Logger.v("tag", "position:" + position);
			}
		});

		// 滑动监听事件
		listView.setOnScrollListener(new OnScrollListener() {
			@Override
			public void onScrollStateChanged(ZrcAbsListView view, int scrollState) {

			}

			@Override
			public void onScroll(ZrcAbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// Index of the last row on screen. For example, with the first visible row at 3
				// and 5 rows visible, it is 7.
				lastVisibleIndex = firstVisibleItem + visibleItemCount - 1;
			}
		});

		// 滑动状态监听事件
		listView.setOnScrollStateListener(new OnScrollStateListener() {
			@Override
			public void onChange(int cur) {
				Logger.v("tag", "状态:" + cur);
				// The canScrollList result is only logged; nothing below depends on it.
				boolean scol = listView.canScrollList(cur);
				Logger.v("tag", "canScrollList:" + scol);
				// Starts loading more only at list state 1 and only when the last row is on
				// screen. For example, with 20 rows loaded, lastVisibleIndex must be 19.
				if (cur == 1 && adapter != null) {
					if (lastVisibleIndex == adapter.getCount() - 1) {
						Logger.v("tag", "加载更多");
						listView.startLoadMore();
					}
				}
			}
		});
	}

	// 下拉刷新
	private void refresh() {
		// Refresh and load-more run the same runnable after a one-second delay on a new thread.
		// A refresh sets pageNum back first, so it asks for page 1 again.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				Logger.v("tag", "refresh");
				new Thread(new Runnable() {
					@Override
					public void run() {
						// Set back under the fetch's lock, so a load-more still running cannot take
						// the page below it afterwards.
						synchronized (shopInfoRunnable) {
							pageNum = 0;
							shopInfoRunnable.run();
						}
					}
				}).start();
			}
		}, 1000);
	}

	// 加载更多
	private void loadMore() {
		// Does not reset pageNum, so the fetch asks for the page after the last one loaded.
		// Because run is synchronized, it cannot overlap a refresh.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				Logger.v("tag", "loadMore");
				new Thread(shopInfoRunnable).start();
			}
		}, 1000);
	}

	/**
	 * Closes the screen after the base class handles the title bar's back button.
	 */
	@Override
	public void onClickBackButton() {
		super.onClickBackButton();
		finish();
	}

	/**
	 * Runs off the UI thread and passes its result to mHandler as a message. pageNum is raised
	 * before the request and lowered again on error or an empty result, so the next attempt asks
	 * for the same page. For example, 2 becomes 3 for the request and goes back to 2 on failure.
	 * Synchronized, so two fetches never overlap on pageNum, isLoad and response.
	 */
	Runnable shopInfoRunnable = new Runnable() {// 提交线程查询

		@Override
		public synchronized void run() {
			ShopProduckRequest request = new ShopProduckRequest();
			// The ids, the page size and the page number are all sent as strings.
			request.setShopUserId(shop.getShopId() + "");
			request.setToken(userInfo.getToken());
			request.setUserId(userInfo.getMemberId() + "");
			request.setPageCount(Constants.PAGE_COUNT + "");
			pageNum = pageNum + 1;
			request.setPageNum(pageNum + "");
			try {
				// The NO_REFESH branch gets this response in msg.obj and reads its message text.
				response = DefaultHttpApiClient.getDefaulHttpApiClient().executeNew(request);

			} catch (HttpApiException e) {
				// The page number is lowered again here, before MSG_ERROR is posted, so a retry
				// asks for the same page.
				e.printStackTrace();
				isLoad = false;
				pageNum = pageNum - 1;
				mHandler.sendEmptyMessage(MSG_ERROR);
				return;
			}

			Message msg = new Message();
			Bundle bundle = new Bundle();

			// Both a missing response and a response without a product list go to NO_REFESH.
			// msg.obj may then be null, and the handler checks for that.
			if (response == null || response.getProduck() == null) {
				pageNum = pageNum - 1;
				isLoad = false;
				msg.obj = response;
				msg.what = NO_REFESH;
				mHandler.sendMessage(msg);
				return;
			}
			// Code and text travel in the bundle. arg1 carries the page number so the handler can
			// tell page 1 apart from later pages.
			bundle.putInt("code", response.getCode());
			bundle.putString("msg", response.getMsg());
			msg.setData(bundle);
			msg.obj = response.getProduck();
			msg.arg1 = pageNum;
			msg.what = MSG_SUCCEED;
			mHandler.sendMessage(msg);
		}

	};

	/**
	 * Built when the activity is constructed, with no Looper argument, so it is bound to the UI
	 * thread's looper. All view changes happen here, never on the worker thread.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_ERROR:
				if (!isLoad && proList.size() == 0) {
					listView.setVisibility(View.GONE);
					text.setVisibility(View.VISIBLE);
					text.setText(getResources().getString(R.string.shop_error));
				}
				// Both fail and stop are called because either a refresh or a load-more may have
				// started the failed fetch.
				listView.setRefreshFail(getResources().getString(R.string.shop_error));
				listView.stopLoadMore();
				Util.toastMessage(getApplicationContext(), getResources().getString(R.string.shop_error), Toast.LENGTH_SHORT);
				break;
			case MSG_SUCCEED:
				isLoad = true;
				Bundle bundle = msg.getData();
				// Page 1 (the first load or a refresh) replaces the rows. Later pages are appended to
				// the same proList.
				if (msg.arg1 == 1) {
					proList.clear();
				}
				// The unchecked cast assumes getProduck returns an ArrayList of Produck. Any other
				// type throws ClassCastException here.
				proList.addAll((ArrayList<Produck>) msg.obj);
				// The adapter is built and attached when page 1 arrives; later pages only notify it,
				// so the list keeps its scroll position.
				if (msg.arg1 == 1) {
					adapter = new ShopListProduckAdapter(ShopActivity.this, R.layout.activity_shop_list_item, proList);
					listView.setAdapter(adapter);
				}
				listView.setRefreshSuccess();
				listView.stopLoadMore();
				adapter.notifyDataSetChanged();
				// isLoad was set just above, so a successful page always shows the list again and
				// hides any earlier error text.
				if (isLoad) {
					listView.setVisibility(View.VISIBLE);
					text.setVisibility(View.GONE);
				}
				Logger.v("tag", "收到多少个商家:" + proList.size());
				break;
			case NO_REFESH:
				Bundle bundle2 = msg.getData();
				// Reads the response sent with the message, not the activity's field, which the
				// worker thread may overwrite.
				HotProduckResponse response = (HotProduckResponse) msg.obj;
				if (!isLoad && proList.size() == 0) {
					listView.setVisibility(View.GONE);
					text.setVisibility(View.VISIBLE);
					// Uses fixed text when this request got no response.
					text.setText(response != null ? response.getMsg() : "请检查网络");
				}
				listView.setRefreshSuccess();
				listView.stopLoadMore();
				Util.toastMessage(getApplicationContext(), response != null ? response.getMsg() : "请检查网络", Toast.LENGTH_SHORT);
				break;
			}
		}
	};

	// 跳转页面
	private void moveToNoFinish(Class<? extends Activity> cls) {
		Intent intent = new Intent();
		intent.setClass(this, cls);
		startActivity(intent);
	}

}
