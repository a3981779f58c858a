/*
 * Shows a paged list of partners with pull-to-refresh and load-more on a ZrcListView. Each fetch
 * runs partnerRunnable on a new worker thread, which asks for the page after pageNum and reports
 * through mHandler. mHandler replaces the list on page 1, appends on later pages, and shows an
 * empty text when nothing has ever loaded. The "招募" title action shares the partner URL from the
 * latest stored response through ShareUtils, and onActivityResult hands the result to the sharing
 * library's SSO handler.
 */
package com.obbero.zzhs.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.obbero.zzhs.R;
import com.obbero.zzhs.adapter.PartnerAdapter;
import com.obbero.zzhs.api.DefaultHttpApiClient;
import com.obbero.zzhs.api.HttpApiException;
import com.obbero.zzhs.api.model.City;
import com.obbero.zzhs.api.model.Partner;
import com.obbero.zzhs.api.request.PartnerRequest;
import com.obbero.zzhs.api.response.PartnerResponse;
import com.obbero.zzhs.data.User;
import com.obbero.zzhs.datacontrol.CityDataControl;
import com.obbero.zzhs.datacontrol.UserDataControl;
import com.obbero.zzhs.globel.Constants;
import com.obbero.zzhs.globel.ZzhsApplication;
import com.obbero.zzhs.utils.Logger;
import com.obbero.zzhs.utils.ShareUtils;
import com.obbero.zzhs.utils.Util;
import com.obbero.zzhs.view.TitleBarView;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.sso.UMSsoHandler;

import java.util.ArrayList;

import zrc.widget.SimpleFooter;
import zrc.widget.SimpleHeader;
import zrc.widget.ZrcAbsListView;
import zrc.widget.ZrcListView;

/**
 * 
 * 所有合伙人列表
 * 
 */
@SuppressLint("HandlerLeak")
public class AllPartnerActivity extends TitleActivity {
	private PartnerAdapter adapter;
	private ZrcListView listView;
	private UserDataControl udc;
	private CityDataControl cdc;
	private User userInfo;
	private City city;
	private TitleBarView mTitleBar;
	private ZzhsApplication application;
	private ArrayList<Partner> parnerList = new ArrayList<Partner>();
	private ShareUtils share;
	/**
	 * PARTNER carries a page of results, NO_REFESH a null, unsuccessful or result-less response,
	 * and MSG_ERROR an HttpApiException.
	 */
	private static final int PARTNER = 6;
	private static final int MSG_ERROR = 5;
	private Handler handler;
	/**
	 * Set on each scroll; for example first item 3 with 10 visible gives 12.
	 */
	private int lastVisibleIndex;
	private View moreView; // 加载更多布局文件
	private Button btn; // 加载更多按钮
	private TextView textNoMore;
	private PartnerResponse partnerResponse = null;
	private int MaxDateNum;
	private static final int NO_REFESH = 7;
	/**
	 * Shared between threads; only partnerRunnable's synchronized run, or refresh while it holds
	 * the same lock, changes it.
	 */
	private int pageNum = 0;
	/**
	 * Becomes true after the first successful page; from then on failures keep the loaded list
	 * visible instead of the empty text.
	 */
	private boolean isLoad = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_all_partner);
		ZzhsApplication.getInstance().addActivity(this);
		application = (ZzhsApplication) getApplicationContext();
		init();
	}

	void init() {
		share = new ShareUtils();
		mTitleBar = (TitleBarView) findViewById(R.id.title_bar);
		mTitleBar.setListener(this);
		mTitleBar.setTitle(getResources().getString(R.string.am_my_friends));
		mTitleBar.addRightText("招募");

		listView = (ZrcListView) findViewById(R.id.zListView);
		textNoMore = (TextView) findViewById(R.id.text);
		moreView = getLayoutInflater().inflate(R.layout.like_more_data, null);
		btn = (Button) moreView.findViewById(R.id.bt_load);

		cdc = new CityDataControl(AllPartnerActivity.this);
		udc = new UserDataControl(AllPartnerActivity.this);
		userInfo = udc.getCurrentUser();
		// Looks the city up by the located city's name, with a fixed city name as the fallback
		// when no location or city is known.
		city = cdc.getCity((application.getMyLocation() != null && application.getMyLocation().getCity() != null) ? application.getMyLocation().getCity() : "沈阳市");

		// Bound to the main thread here and used only to delay the fetch starts.
		handler = new Handler();
		DisplayMetrics dm = getResources().getDisplayMetrics();
		float density = dm.density;
		// 50 density-independent pixels turned into pixels; at density 2 this is 100.
		listView.setFirstTopOffset((int) (50 * density));

		SimpleHeader header = new SimpleHeader(this);
		header.setTextColor(0xff0066aa);
		header.setCircleColor(0xff33bbee);
		listView.setHeadable(header);

		// 设置加载更多的样式(可选)
		SimpleFooter footer = new SimpleFooter(this);
		footer.setCircleColor(0xff33bbee);
		listView.setFootable(footer);

		// 设置列表项出现动画(可选)
		listView.setItemAnimForTopIn(R.anim.topitem_in);
		listView.setItemAnimForBottomIn(R.anim.bottomitem_in);

		// 下拉刷新事件回调(可选)
		listView.setOnRefreshStartListener(new ZrcListView.OnStartListener() {

			@Override
			public void onStart() {
				refresh();
			}
		});

		// 加载更多事件回调(可选)
		listView.setOnLoadMoreStartListener(new ZrcListView.OnStartListener() {

			@Override
			public void onStart() {
				loadMore();
			}
		});
		listView.refresh(); // 主动刷新
		listView.setOnItemClickListener(new ZrcListView.OnItemClickListener() {

			@Override
			public void onItemClick(ZrcListView parent, View view, int position, long id) {
				Logger.v("tag", "position:" + position);
			}
		});
		listView.setOnScrollListener(new ZrcListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(ZrcAbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(ZrcAbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				lastVisibleIndex = firstVisibleItem + visibleItemCount - 1;
			}
		});

		listView.setOnScrollStateListener(new ZrcListView.OnScrollStateListener() {
			@Override
			public void onChange(int state) {
				Logger.v("tag", "状态:" + state);
				boolean canScroll = listView.canScrollList(state);
				Logger.v("tag", "canScrollList:" + canScroll);
				// adapter is null until the first page arrives, so load-more cannot start before
				// then; it starts only in state 1 when the last adapter row is visible.
				if (adapter != null && state == 1 && lastVisibleIndex == adapter.getCount() - 1) {
					Logger.v("tag", "加载更多");
					listView.startLoadMore();
				}
			}
		});
	}

	@Override
	public void onClickRightText() {
		super.onClickRightText();
		// partnerResponse is whatever the latest completed fetch returned, even a failed one; an
		// exception keeps the previous value, and before any reply the toast is shown.
		if (partnerResponse != null && partnerResponse.getPartnerUrl() != null) {
			// Stored in the shared Constants field, which the share listener below also logs.
			Constants.DEFUAL_SHAREURL = partnerResponse.getPartnerUrl();
			share.configPlatforms(AllPartnerActivity.this, Constants.DEFUAL_SHAREURL);
			share.setShareContent(AllPartnerActivity.this, Constants.DEFUAL_SHAREURL);
			shareUp();
		} else {
			Util.toastMessage(getApplicationContext(), "成为合伙人后才能招募!", Toast.LENGTH_SHORT);
		}

	}

	void shareUp() {
		share.mController.openShare(AllPartnerActivity.this, new SocializeListeners.SnsPostListener() {

			@Override
			public void onStart() {
				Logger.v("tag", "分享-onStart---" + Constants.DEFUAL_SHAREURL);
			}

			@Override
			public void onComplete(SHARE_MEDIA platform, int eCode, SocializeEntity entity) {
				Logger.v("tag", "分享-完成");
			}

		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		/**
		 * 使用SSO授权必须添加如下代码
		 */
		UMSocialService mController = share.getmController();
		// The SSO handler is chosen by requestCode; a null one means this result is not for the
		// sharing library.
		UMSsoHandler ssoHandler = mController.getConfig().getSsoHandler(requestCode);
		if (ssoHandler != null) {
			ssoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
	}

	/**
	 * pageNum is incremented before the request, so the first call asks for page 1 (and a refresh,
	 * which sets it back to 0, too). On an exception or an empty response it is decremented, so
	 * the same page is asked for again; for example 0 -> page "1" -> fails -> back to 0.
	 * Synchronized, so a refresh and a load-more never overlap on pageNum and partnerResponse.
	 */
	Runnable partnerRunnable = new Runnable() {
		@Override
		public synchronized void run() {
			PartnerRequest request = new PartnerRequest();
			request.setPageCount(Constants.PAGE_COUNT + "");
			request.setPageNum((++pageNum) + "");
			request.setMemberId(userInfo.getMemberId() + "");
			request.setToken(userInfo.getToken());
			try {
				// This field is written on a worker thread and read on the main thread by
				// onClickRightText; the NO_REFESH branch gets it in msg.obj.
				partnerResponse = DefaultHttpApiClient.getDefaulHttpApiClient().executeNew(request);
			} catch (HttpApiException e) {
				e.printStackTrace();
				pageNum--;
				mHandler.sendEmptyMessage(MSG_ERROR);
				return;
			}
			Message msg = new Message();
			Bundle data = new Bundle();
			if (partnerResponse != null && partnerResponse.getCode() == 0 && partnerResponse.getResult() != null) {
				data.putInt("code", partnerResponse.getCode());
				data.putString("msg", partnerResponse.getMsg());
				msg.setData(data);
				msg.obj = partnerResponse.getResult();
				// Lets mHandler tell page 1, which clears the list, from later pages, which
				// append.
				msg.arg1 = pageNum;
				msg.what = PARTNER;
				mHandler.sendMessage(msg);
			} else {
				pageNum--;
				// 请求服务器异常
				msg.obj = partnerResponse;
				msg.what = NO_REFESH;
				mHandler.sendMessage(msg);
			}
		}
	};

	private Handler mHandler = new Handler() {
		@SuppressLint("ResourceAsColor")
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case PARTNER:
				Bundle data = msg.getData();
				// Page 1 (the first load or a refresh) replaces the list; each later page is appended.
				if (msg.arg1 == 1) {
					parnerList.clear();
				}
				// Assumes getResult() is an ArrayList<Partner>; another type throws
				// ClassCastException here on the main thread.
				parnerList.addAll((ArrayList<Partner>) msg.obj);
				// 加载合作商成功了~！
				isLoad = true;
				// The adapter is built once, over the whole accumulated list.
				if (adapter == null) {
					adapter = new PartnerAdapter(AllPartnerActivity.this, R.layout.activity_partner_item, parnerList);
					listView.setAdapter(adapter);
				}
				// On each successful page this replaces the listener set in init with one that
				// does nothing.
				listView.setOnItemClickListener(new ZrcListView.OnItemClickListener() {

					@Override
					public void onItemClick(ZrcListView parent, View view, int position, long id) {
					}
				});
				adapter.notifyDataSetChanged();
				// Ends both the refresh and the load-more indicators, whichever one started this
				// fetch.
				listView.setRefreshSuccess();
				listView.stopLoadMore();
				if (!isLoad) {
					listView.setVisibility(View.VISIBLE);
					textNoMore.setVisibility(View.GONE);
				} else {
					listView.setVisibility(View.VISIBLE);
					textNoMore.setVisibility(View.GONE);
				}
				Logger.v("tag", "收到多少个:" + parnerList.size());
				break;
			case NO_REFESH:
				Bundle datab = msg.getData();
				PartnerResponse response = (PartnerResponse) msg.obj;
				// Shows the server's message, or the network hint when no response object came
				// back.
				listView.setRefreshFail((response != null ? response.getMsg() : "请检查网络"));
				listView.stopLoadMore();
				if (!isLoad) {
					listView.setVisibility(View.GONE);
					textNoMore.setVisibility(View.VISIBLE);
					textNoMore.setText("暂时没有合伙人哦,请先看看其他的吧");
				}
				break;
			case MSG_ERROR:
				// An exception leaves pageNum where it was before the fetch, so the next load-more
				// asks for the same page.
				listView.setRefreshFail(getResources().getString(R.string.shop_error));
				listView.stopLoadMore();
				if (!isLoad) {
					listView.setVisibility(View.GONE);
					textNoMore.setVisibility(View.VISIBLE);
					textNoMore.setText("暂时没有合伙人哦,请先看看其他的吧");
				}
				break;
			}

		}
	};

	// 返回
	@Override
	public void onClickBackButton() {
		super.onClickBackButton();
		finish();
	}

	private void refresh() {
		// The thread starts one second later on the main-thread handler. Every start runs the same
		// partnerRunnable; a refresh asks for page 1 again.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				Logger.v("tag", "refresh");
				new Thread(new Runnable() {
					@Override
					public void run() {
						// Set back under the fetch's lock, so a load-more still running cannot take
						// the page below it afterwards.
						synchronized (partnerRunnable) {
							pageNum = 0;
							partnerRunnable.run();
						}
					}
				}).start();
			}
		}, 1000); // 1秒后执行
	}

	private void loadMore() {
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				Logger.v("tag", "loadMore");
				// Runs partnerRunnable directly, so it asks for pageNum + 1; its lock makes it
				// wait for any running fetch, including a refresh.
				new Thread(partnerRunnable).start();
			}
		}, 1000); // 1秒后执行
	}

	/**
	 * Opens WebActivity with the URL under "KEY_URL" and the name under "title" in one Bundle.
	 */
	void MoveWebBrowser(String name, String url) {
		Intent intent = new Intent();
		intent.setClass(AllPartnerActivity.this, WebActivity.class);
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
		// Back finishes at once instead of passing the key to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			finish();
			return true;
		} else
			return super.onKeyDown(keyCode, event);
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
	}

	@Override
	protected void onStop() {
		super.onStop();
		Logger.v("tag", "onStop");
	}
}
