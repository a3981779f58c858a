/*
 * Pages the current user's share records from the server into a pull-to-refresh list. A pull-down
 * runs refresh, and reaching the end runs loadMore. Both wait one second on the UI handler, then
 * run shareRunnable on a worker thread. shareRunnable builds a MyShareRequest from the page size,
 * pageNum and the user's id and token, executes it, and posts the outcome to mHandler. mHandler,
 * on the UI thread, merges the page into shareList, creates the adapter once, switches between the
 * list and the empty text, and reports failures. init runs once from onCreate and starts the first
 * refresh.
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
import android.widget.Toast;

import com.obbero.zzhs.R;
import com.obbero.zzhs.adapter.ShareAdapter;
import com.obbero.zzhs.api.DefaultHttpApiClient;
import com.obbero.zzhs.api.HttpApiException;
import com.obbero.zzhs.api.model.MyShare;
import com.obbero.zzhs.api.request.MyShareRequest;
import com.obbero.zzhs.api.response.MyShareResponse;
import com.obbero.zzhs.data.User;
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

/**
 * 我的分享Activity
 *
 */
public class MyShareActivity extends TitleActivity
{
	private ZzhsApplication application;
	private TitleBarView mTitleBar;

	private ZrcListView listView;
	// 分享记录列表
	private ArrayList<MyShare> shareList = new ArrayList<MyShare>();
	private ShareAdapter adapter;

	/**
	 * Message codes for mHandler: MSG_ERROR when the request throws, SHARE when a page arrives,
	 * NO_REFESH when the response is null, has a nonzero code or has no result.
	 */
	private static final int MSG_ERROR = 5;
	private static final int SHARE = 6;
	private static final int NO_REFESH = 7;

	private TextView textNoMore;
	private View moreView;

	private MyShareResponse myShareResponse = null;
	private int MaxDateNum;

	private Button btn;
	private User userInfo;
	private UserDataControl udc;

	/** Handler */
	private Handler handler;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_share);
		ZzhsApplication.getInstance().addActivity(this);

		application = (ZzhsApplication) getApplicationContext();
		init();
	}

	void init()
	{
		mTitleBar = (TitleBarView) findViewById(R.id.title_bar);
		mTitleBar.setListener(this);
		mTitleBar.setTitle(getResources().getString(R.string.am_my_message));
		listView = (ZrcListView) findViewById(R.id.zListView);
		textNoMore = (TextView) findViewById(R.id.text);
		moreView = getLayoutInflater().inflate(R.layout.like_more_data, null);
		btn = (Button) moreView.findViewById(R.id.bt_load);
		udc = new UserDataControl(this);
		userInfo = udc.getCurrentUser();
		// Created in onCreate on the UI thread, so the delayed runnables of refresh and loadMore
		// run there before they start their worker threads.
		handler = new Handler();
		// Converts 50 dp to pixels for the first item's top offset; at a density of 2.0 that is
		// (int) (50 * 2.0) = 100 px.
		final float scale = getResources().getDisplayMetrics().density;
		listView.setFirstTopOffset((int) (50 * scale));

		// 设置下拉刷新的样式（可选，但如果没有Header则无法下拉刷新）
		SimpleHeader header = new SimpleHeader(this);
		header.setTextColor(0xff0066aa);
		header.setCircleColor(0xff33bbee);
		listView.setHeadable(header);

		// 设置加载更多的样式（可选）
		SimpleFooter footer = new SimpleFooter(this);
		footer.setCircleColor(0xff33bbee);
		listView.setFootable(footer);

		// 设置列表项出现动画（可选）
		listView.setItemAnimForTopIn(R.anim.topitem_in);
		listView.setItemAnimForBottomIn(R.anim.bottomitem_in);

		// 下拉刷新事件回调（可选）
		listView.setOnRefreshStartListener(new ZrcListView.OnStartListener()
		{
			@Override
			public void onStart()
			{
				refresh(); // 刷新数据的方法
			}
		});

		// 加载更多事件回调（可选）
		listView.setOnLoadMoreStartListener(new ZrcListView.OnStartListener()
		{
			@Override
			public void onStart()
			{
				loadMore(); // 加载数据的方法
			}
		});

		// 获得数据，刷新列表
		listView.refresh(); // 调用即可

		// 点击事件（可选）
		listView.setOnItemClickListener(new ZrcListView.OnItemClickListener()
		{
			@Override
			public void onItemClick(ZrcListView parent, View view, int position, long id)
			{
				Logger.v("tag", "position:" + position);
			}
		});

		listView.setOnScrollListener(new ZrcListView.OnScrollListener()
		{
			@Override
			public void onScrollStateChanged(ZrcAbsListView view, int scrollState)
			{}

			@Override
			public void onScroll(ZrcAbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount)
			{
				// Records the index of the last visible row for the scroll-state listener; 3
				// visible rows starting at row 10 give 10 + 3 - 1 = 12.
				lastVisibleIndex = firstVisibleItem + visibleItemCount - 1;

			}
		});

		listView.setOnScrollStateListener(new ZrcListView.OnScrollStateListener()
		{
			@Override
			public void onChange(int state)
			{
				Logger.v("tag", "状态:" + state);
				boolean canScroll = listView.canScrollList(state);
				Logger.v("tag", "canScrollList:" + canScroll);
				// Starts a load-more only when state is 1, an adapter exists and the last visible
				// row is the adapter's last item; before the first page arrives the adapter is
				// null and nothing happens.
				if (adapter != null && state == 1
						&& lastVisibleIndex == adapter.getCount() - 1)
				{
					Logger.v("tag", "加载更多");
					listView.startLoadMore(); // 开始加载更多
				}
			}
		});

	}

	/**
	 * Written by the scroll callback and read by the scroll-state callback.
	 */
	private int lastVisibleIndex;


	@Override
	public void onClickBackButton()
	{
		super.onClickBackButton();
		finish();
	}

	/**
	 * Waits one second on the UI handler, then fetches on a new thread. refresh and loadMore run
	 * the same runnable; refresh sets pageNum back first, so a pull-down asks for page 1 again
	 * and that page replaces shareList.
	 */
	private void refresh()
	{
		handler.postDelayed(new Runnable()
		{
			@Override
			public void run()
			{
				Logger.v("tag", "refresh");
				new Thread(new Runnable()
				{
					@Override
					public void run()
					{
						// Set back under the fetch's lock, so a load-more still running cannot take
						// the page below it afterwards.
						synchronized (shareRunnable)
						{
							pageNum = 0;
							shareRunnable.run();
						}
					}
				}).start();
			}
		}, 1000);
	}

	/**
	 * Number of the last page asked for. shareRunnable raises it before each request and lowers it
	 * again on failure, so a retry asks for the same page. refresh resets it to 0, so its request
	 * is page 1.
	 */
	private int pageNum = 0;

	private void loadMore()
	{
		handler.postDelayed(new Runnable()
		{
			@Override
			public void run()
			{
				Logger.v("tag", "loadMore");
				// Runs shareRunnable without resetting pageNum, so it asks for the page after the
				// last one fetched, e.g. page 3 after pages 1 and 2.
				new Thread(shareRunnable).start();
			}
		}, 1000);
	}

	/**
	 * 获得商品分享记录线程
	 */
	Runnable shareRunnable = new Runnable()
	{
		// Synchronized, so a refresh and a load-more never overlap on pageNum and myShareResponse.
		@Override
		public synchronized void run()
		{
			MyShareRequest request = new MyShareRequest();

			// Page size comes from Constants.PAGE_COUNT; member id and token come from the user
			// read in init.
			request.setPageCount(String.valueOf(Constants.PAGE_COUNT));
			pageNum++;
			request.setPageNum(String.valueOf(pageNum));
			request.setMemberId(String.valueOf(userInfo.getMemberId()));
			request.setToken(userInfo.getToken());
			try
			{
				// The NO_REFESH branch gets this in msg.obj to show the server's message on the UI
				// thread.
				myShareResponse = DefaultHttpApiClient
						.getDefaulHttpApiClient().executeNew(request);
			}
			catch (HttpApiException e)
			{
				e.printStackTrace();
				// On a thrown error the page number is restored, e.g. a failed request for page 3
				// leaves pageNum at 2, and isLoad is cleared before the UI is told.
				pageNum--;
				isLoad = false;
				mHandler.sendEmptyMessage(MSG_ERROR);
				return;
			}
			Message msg = new Message();
			Bundle data = new Bundle();

			// A null response, a code other than 0 and a null result all take the NO_REFESH path.
			if (myShareResponse != null && myShareResponse.getCode() == 0 && myShareResponse.getResult() != null)
			{
				data.putInt("code", myShareResponse.getCode());
				data.putString("msg", myShareResponse.getMsg());
				msg.setData(data);
				msg.obj = myShareResponse.getResult();
				// arg1 carries the page number that mHandler compares with 1.
				msg.arg1 = pageNum;
				msg.what = SHARE;
				mHandler.sendMessage(msg);
			}
			else
			{
				pageNum--;
				isLoad = false;
				msg.obj = myShareResponse;
				msg.what = NO_REFESH;
				mHandler.sendMessage(msg);
			}
		}
	};

	/**
	 * Set true by mHandler once a page has been shown and set false by shareRunnable on each
	 * failure; the failure branches read it before showing the empty-state text.
	 */
	private boolean isLoad = false;

	/**
	 * Built along with the activity on the UI thread, so handleMessage runs there and can touch
	 * the list, adapter and shareList, which the worker thread leaves alone.
	 */
	private Handler mHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			switch (msg.what)
			{
				case MSG_ERROR:
					// Marks the refresh as failed and ends any load-more. Then, if isLoad is false
					// and shareList is empty, it swaps the list for the no-records text. The toast
					// shows in either case.
					listView.setRefreshFail(getResources().getString(
							R.string.shop_error));
					listView.stopLoadMore();
					if (!isLoad)
					{
						if (shareList.size() == 0)
						{
							listView.setVisibility(View.GONE);
							textNoMore.setVisibility(View.VISIBLE);
							textNoMore.setText("暂时没有分享记录哦,请先看看其他的吧");
						}
					}
					Util.toastMessage(getApplicationContext(),
							getResources().getString(R.string.shop_error),
							Toast.LENGTH_SHORT);
					break;
				case SHARE:
					msg.getData();
					// Assumes getResult returns an ArrayList of MyShare. Page 1 replaces the list;
					// each later page is appended to the same list.
					if (msg.arg1 == 1)
					{
						shareList.clear();
					}
					shareList.addAll((ArrayList<MyShare>) msg.obj);

					isLoad = true;
					// The adapter over the whole shareList is set once, with the first page.
					if (adapter == null)
					{
						adapter = new ShareAdapter(MyShareActivity.this,
								R.layout.activity_my_share_item, shareList);
						listView.setAdapter(adapter);
					}
					// Each page replaces the item click listener set in init with one that does
					// nothing.
					listView.setOnItemClickListener(new ZrcListView.OnItemClickListener()
					{
						@Override
						public void onItemClick(ZrcListView parent,
								View view, int position, long id) {
						}
					});
					// Redraws the list from shareList, then ends both the pull-down refresh and
					// any load-more in progress.
					adapter.notifyDataSetChanged();
					listView.setRefreshSuccess();
					listView.stopLoadMore();
					if (isLoad)
					{
						listView.setVisibility(View.VISIBLE);
						textNoMore.setVisibility(View.GONE);
					}

					Logger.v("tag", "收到多少:" + shareList.size());

					break;

				case NO_REFESH:
					msg.getData();
					// msg.obj is null when the server gave no response, and the refresh text and
					// toast then fall back to a fixed network message. Otherwise both show the
					// server's message, translated for the refresh text.
					MyShareResponse response = (MyShareResponse) msg.obj;
					listView.setRefreshFail(response != null ? response
							.translateErrorToCn(response.getMsg()) : "请检查网络");
					listView.stopLoadMore();
					if (!isLoad)
					{
						if (shareList.size() == 0)
						{
							listView.setVisibility(View.GONE);
							textNoMore.setVisibility(View.VISIBLE);
							textNoMore.setText("暂时没有分享记录哦,请先看看其他的吧");
						}
					}
					Util.toastMessage(getApplicationContext(),
							response != null ? response.getMsg()
									: "请检查网络", Toast.LENGTH_SHORT);
					break;
			}
		}
	};

	void MoveWebBrowser(String name, String url)
	{
		Intent intent = new Intent();
		intent.setClass(this, WebActivity.class);
		Bundle bundle = new Bundle();
		// WebActivity receives the URL under KEY_URL and the page title under title.
		bundle.putString("KEY_URL", url);
		bundle.putString("title", name);
		intent.putExtras(bundle);
		startActivity(intent);
	}

	@Override
	protected void onDestroy()
	{

		super.onDestroy();
		Logger.v("tag", "onDestroy");

	}

	/** 2 按键侦听 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		boolean flag = false;
		// Only the back key's down event finishes the screen and returns true to consume it; any
		// other key goes to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN)
		{
			this.finish();
			flag = true;
		}
		else
		{
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;

	}

	/** 7 已隐藏 */
	@Override
	protected void onPause()
	{

		super.onPause();
		Logger.v("tag", "onPause");
	}

	/** 4 再次打开 */
	@Override
	protected void onRestart()
	{
		super.onRestart();
		Logger.v("tag", "onRestart");

	}

	/** 5 界面已显示 */
	@Override
	protected void onStart()
	{
		super.onStart();
		Logger.v("tag", "onStart");

	}

	@Override
	protected void onStop()
	{

		super.onStop();
		Logger.v("tag", "onStop");
	}

}
