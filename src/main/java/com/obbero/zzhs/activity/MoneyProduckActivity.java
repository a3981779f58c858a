/*
 * Shows the products of the shop passed in the intent as a paged list with pull-to-refresh, and
 * lets the user share a product. Pull-to-refresh and load-more both post a one-second delayed
 * start that runs shopInfoRunnable on a new thread. That runnable asks the server for page
 * pageNum+1 and posts the outcome to mHandler, which updates proList, the adapter and the
 * empty-state text on the UI thread. pageNum, response and isLoad are shared between the worker
 * and UI threads. The adapter's share button opens the share panel, first showing a hint popup to
 * non-partners, and reports a completed share to the server on another thread.
 */
package com.obbero.zzhs.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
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
import com.obbero.zzhs.api.model.Produck;
import com.obbero.zzhs.api.request.ShareRequest;
import com.obbero.zzhs.api.request.ShopProduckRequest;
import com.obbero.zzhs.api.response.HotProduckResponse;
import com.obbero.zzhs.data.Shop;
import com.obbero.zzhs.data.User;
import com.obbero.zzhs.datacontrol.CityDataControl;
import com.obbero.zzhs.datacontrol.UserDataControl;
import com.obbero.zzhs.globel.Constants;
import com.obbero.zzhs.globel.ZzhsApplication;
import com.obbero.zzhs.utils.ImageLoader;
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
import java.util.List;

import zrc.widget.SimpleFooter;
import zrc.widget.SimpleHeader;
import zrc.widget.ZrcAbsListView;
import zrc.widget.ZrcListView;

/**
 * 商品列表
 */
public class MoneyProduckActivity extends TitleActivity {
	/**
	 * Read from the "shop" intent extra in init; its id selects whose products are fetched and its
	 * name becomes the title.
	 */
	private Shop shop;
	private Button btn;
	private ZzhsApplication application;
	private ZrcListView listView;
	/**
	 * Last server reply, written by the worker thread inside the synchronized fetch.
	 */
	private HotProduckResponse response;
	/**
	 * The rows shown by the list. The adapter keeps this same list object, so it is only cleared
	 * and appended, never replaced.
	 */
	private List<Produck> proList = new ArrayList<Produck>();
	private MoneyProduckAdapter adapter;

	/**
	 * Message codes sent from shopInfoRunnable to mHandler: a request that threw, a reply with
	 * products, and a null reply or one without products.
	 */
	private static final int MSG_ERROR = 5;
	private static final int MSG_SUCCEED = 6;
	private static final int NO_REFESH = 7;
	private CityDataControl cdc;
	private UserDataControl udc;
	/**
	 * Plain main-thread handler used only to delay the refresh and load-more starts.
	 */
	private Handler handler;
	/**
	 * Index of the last row on screen, updated on every scroll and compared with the adapter's
	 * last index to start load-more.
	 */
	private int lastVisibleIndex;
	private int MaxDateNum;
	private View moreView;
	/**
	 * Last page fetched successfully; 0 means none, so the next fetch asks for page 1.
	 */
	private int pageNum = 0;
	private City ct;
	private String cityId = "";
	private User userInfo;
	/**
	 * Becomes true once any page has loaded. Together with an empty list, it decides whether a
	 * failure hides the list and shows textNoMore.
	 */
	private boolean isLoad = false;
	private TextView textNoMore;
	private TitleBarView mTitleBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_money_produck);
		ZzhsApplication.getInstance().addActivity(this);
		application = (ZzhsApplication) getApplicationContext();
		init();
	}

	ShareUtils shareUtil;

	/**
	 * Must run after setContentView because it looks up views. It reads the shop and the current
	 * user, which every fetch needs, configures the list and ends by triggering the first refresh.
	 */
	void init() {
		shareUtil = new ShareUtils();
		shop = (Shop) getIntent().getSerializableExtra("shop");
		mTitleBar = (TitleBarView) findViewById(R.id.title_bar);
		mTitleBar.setListener(this);
		mTitleBar.setTitle("" + shop.getShopName());
		listView = (ZrcListView) findViewById(R.id.zListView);
		moreView = getLayoutInflater().inflate(R.layout.like_more_data, null);
		btn = (Button) moreView.findViewById(R.id.bt_load);
		textNoMore = (TextView) findViewById(R.id.text);
		cdc = new CityDataControl(this);
		udc = new UserDataControl(this);
		userInfo = udc.getCurrentUser();
		// Falls back to a fixed city name when the application has no location or the location has
		// no city.
		ct = cdc.getCity(application.getMyLocation() != null
				&& application.getMyLocation().getCity() != null ? application
				.getMyLocation().getCity() : "沈阳市");

		handler = new Handler();
		float density = getResources().getDisplayMetrics().density;
		// Converts 50 dp to pixels for the first row's offset; at density 2.0 that is 100 px.
		listView.setFirstTopOffset((int) (50 * density));

		// 下拉刷新头
		SimpleHeader header = new SimpleHeader(this);
		header.setTextColor(0xff0066aa);
		header.setCircleColor(0xff33bbee);
		listView.setHeadable(header);

		// 加载更多尾
		SimpleFooter footer = new SimpleFooter(this);
		footer.setCircleColor(0xff33bbee);
		listView.setFootable(footer);

		// 设置列表项出现动画
		listView.setItemAnimForTopIn(R.anim.topitem_in);
		listView.setItemAnimForBottomIn(R.anim.bottomitem_in);

		// 下拉刷新事件回调
		listView.setOnRefreshStartListener(new ZrcListView.OnStartListener() {
			@Override
			public void onStart() {
				refresh();
			}
		});

		// 加载更多事件回调
		listView.setOnLoadMoreStartListener(new ZrcListView.OnStartListener() {
			@Override
			public void onStart() {
				loadMore();
			}
		});
		// Starting a refresh here fires the refresh listener above, which performs the first page
		// load.
		listView.refresh();
		listView.setOnScrollListener(new ZrcListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(ZrcAbsListView view,
					int scrollState) {

			}

			@Override
			public void onScroll(ZrcAbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// Example: first visible row 5 with 6 rows visible gives a last index of 10.
				lastVisibleIndex = firstVisibleItem + visibleItemCount - 1;

			}
		});

		// 滚动状态监听
		listView.setOnScrollStateListener(new ZrcListView.OnScrollStateListener() {

			@Override
			public void onChange(int state) {
				Logger.v("tag", "状态:" + state);
				// canScrollList is only logged and does not affect the decision below.
				boolean canScroll = listView.canScrollList(state);
				Logger.v("tag", "canScrollList:" + canScroll);

				// 适配器已经绑定，并且最后一条显示在页面上
				if (adapter != null && state == 1
						&& lastVisibleIndex == adapter.getCount() - 1) {
					Logger.v("tag", "加载更多");
					// 加载更多
					listView.startLoadMore();

				}
			}
		});

	}

	/**
	 * Finishes the activity after the title bar's own back handling.
	 */
	@Override
	public void onClickBackButton() {
		super.onClickBackButton();
		finish();
	}

	// 跳转activity，当前页面不关闭
	private void moveToNoFinish(Class<? extends Activity> cls) {
		// Starts the target with no extras and keeps this activity on the back stack.
		Intent intent = new Intent();
		intent.setClass(this, cls);
		startActivity(intent);
	}

	/**
	 * Refresh and load-more run the same shopInfoRunnable. Refresh sets pageNum back first, so it
	 * asks for page 1, and page 1 replaces the rows; load-more asks for the page after the last one
	 * that succeeded.
	 */
	private void refresh() {
		// The one-second delay postpones the fetch. The fetch itself runs on a new thread, so the
		// network call stays off the main thread.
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

	/**
	 * Leaves pageNum as it is, so it asks for the page after the last successful one. If a refresh
	 * is still fetching, it waits for the same lock.
	 */
	private void loadMore() {
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				Logger.v("tag", "loadMore");
				new Thread(shopInfoRunnable).start();
			}
		}, 1000);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		Logger.v("tag", "onDestroy");

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The activity finishes on the back key's press rather than its release.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			finish();
			return true;
		}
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
		// Reloads the current user, so a login or token change made in another screen applies to
		// later requests and shares.
		userInfo = udc.getCurrentUser();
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

	/**
	 * 根据主页面传的值，访问网络
	 * */

	Runnable shopInfoRunnable = new Runnable() {

		// Synchronized, so a refresh and a load-more never overlap on pageNum and response.
		@Override
		public synchronized void run() {
			// Builds the request from the shop id, the current user's token and member id, and the
			// fixed page size.
			ShopProduckRequest request = new ShopProduckRequest();
			request.setShopUserId(shop.getShopId() + "");
			request.setToken(userInfo.getToken());
			request.setUserId(userInfo.getMemberId() + "");
			request.setPageCount(Constants.PAGE_COUNT + "");
			// pageNum is raised before the call, and each failure path lowers it again. After
			// pages 1 and 2, a failed request for page 3 leaves pageNum at 2, so the next
			// load-more retries page 3.
			int page = ++pageNum;
			request.setPageNum(page + "");

			try {
				// Runs on a background thread; results reach the UI only through mHandler
				// messages.
				response = DefaultHttpApiClient
						.getDefaulHttpApiClient().executeNew(request);
			} catch (HttpApiException e) {
				e.printStackTrace();
				isLoad = false;
				pageNum--;
				mHandler.sendEmptyMessage(MSG_ERROR);
				return;
			}

			Message msg = new Message();
			Bundle bundle = new Bundle();
			// A null reply, or one without a product list, counts as no data. The page is given
			// back and the reply object goes along for the toast text.
			if (response == null || response.getProduck() == null) {
				isLoad = false;
				pageNum--;
				msg.obj = response;
				msg.what = NO_REFESH;
				mHandler.sendMessage(msg);
			} else {
				// The code and message ride in the bundle, the products in obj and the requested
				// page in arg1.
				bundle.putInt("code", response.getCode());
				bundle.putString("msg", response.getMsg());
				msg.setData(bundle);
				msg.obj = response.getProduck();
				msg.arg1 = page;
				msg.what = MSG_SUCCEED;
				mHandler.sendMessage(msg);

			}

		}
	};

	/**
	 * Created as a field while the activity is built on the main thread, so it binds to the main
	 * looper. Every change to the list and views happens here.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_ERROR:
				// Ends whichever of refresh or load-more was running, since both use the same
				// fetch.
				listView.setRefreshFail();
				listView.stopLoadMore();
				// The empty-state text replaces the list only when nothing has ever loaded; rows
				// already shown stay visible.
				if (!isLoad && proList.size() == 0) {
					listView.setVisibility(View.GONE);
					textNoMore.setVisibility(View.VISIBLE);
				}

				textNoMore.setText(getResources().getString(
						R.string.shop_error));

				Util.toastMessage(getApplicationContext(),
						getResources().getString(R.string.shop_error),
						Toast.LENGTH_SHORT);
				break;

			case MSG_SUCCEED:
				isLoad = true;
				// Page 1 (msg.arg1, the page asked for) replaces the rows, later pages are appended.
				// proList is changed in place, because the adapter holds that same list.
				if (msg.arg1 == 1) {
					proList.clear();
				}
				proList.addAll((ArrayList<Produck>) msg.obj);

				// The adapter is built once, at the first page; later pages only notify it, so the
				// list keeps its place.
				if (adapter == null) {
					adapter = new MoneyProduckAdapter(MoneyProduckActivity.this,
							R.layout.activity_money_item, proList);
					listView.setAdapter(adapter);
				}
				adapter.notifyDataSetChanged();

				listView.setRefreshSuccess();
				listView.stopLoadMore();

				// An empty page 1 leaves the current visibility unchanged, so the list is made
				// visible only when it has rows.
				if (isLoad && proList.size() != 0) {
					listView.setVisibility(View.VISIBLE);
					textNoMore.setVisibility(View.GONE);
				}
				break;
			case NO_REFESH:
				listView.setRefreshFail();
				listView.stopLoadMore();
				if (!isLoad && proList.size() == 0) {
					listView.setVisibility(View.GONE);
					textNoMore.setVisibility(View.VISIBLE);
				}

				textNoMore.setText("暂时没有符合条件的商家哦,请先看看其他的吧!");

				// msg.obj is the response of the call that just failed, or null.
				HotProduckResponse response = (HotProduckResponse) msg.obj;
				Util.toastMessage(MoneyProduckActivity.this
						.getApplicationContext(), response != null ? response
						.translateErrorToCn(response.getMsg())
						: "暂时没有符合条件的商家哦,请先看看其他的吧!", Toast.LENGTH_SHORT);
				break;
			default:
				break;
			}
		}

	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// 优先使用SSO授权登录的handler
		UMSocialService mController = shareUtil.getmController();
		// Looks up the SSO handler registered for this request code and hands it the result, so an
		// authorization started from the share panel can finish. Results with no matching handler
		// are ignored.
		UMSsoHandler ssoHandler = mController.getConfig().getSsoHandler(
				requestCode);
		if (ssoHandler != null) {
			ssoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
	}

	/**
	 * 商家商品item的适配器
	 */

	class MoneyProduckAdapter extends BaseAdapter {
		private Context context;
		private List<Produck> list;
		private LayoutInflater inflater;
		/**
		 * Layout resource inflated for each new row.
		 */
		private int item;
		private ImageLoader mImageLoader;
		private ZzhsApplication application;
		private ShareUtils share;

		/**
		 * 构造函数
		 * 
		 * @param context
		 * @param item
		 * @param list
		 */
		public MoneyProduckAdapter(Context context, int item,
				List<Produck> list) {
			this.context = context;
			// Keeps the caller's list rather than a copy, so the activity's changes to proList
			// appear after notifyDataSetChanged.
			this.list = list;
			this.item = item;
			inflater = LayoutInflater.from(context);
			mImageLoader = new ImageLoader(context);
			application = (ZzhsApplication) context.getApplicationContext();
			share = new ShareUtils();
			udc = new UserDataControl(context);
		}

		@Override
		public int getCount() {
			// A null list counts as zero rows.
			return list != null ? list.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The row position serves as the id.
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			// Rows are recycled: a new row is inflated once and its views are stored in a
			// ViewHolder tag, and later binds reuse that tag.
			ViewHolder viewHolder;
			if (convertView == null) {
				convertView = inflater.inflate(item, null);
				viewHolder = new ViewHolder();

				viewHolder.title = (TextView) convertView
						.findViewById(R.id.message_info);
				viewHolder.content = (TextView) convertView
						.findViewById(R.id.message_time);
				viewHolder.img = (ImageView) convertView
						.findViewById(R.id.message_image);
				viewHolder.money = (TextView) convertView
						.findViewById(R.id.message_money);
				viewHolder.ratio = (TextView) convertView
						.findViewById(R.id.message_ratio);
				viewHolder.count = (TextView) convertView
						.findViewById(R.id.message_count);
				viewHolder.shareBtn = (ImageButton) convertView
						.findViewById(R.id.share_btn);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
				mImageLoader.DisplayImage(list.get(position).getImage(), viewHolder.img, false);

			viewHolder.title.setText(list.get(position).getProduckName());
			viewHolder.content.setText(list.get(position).getProduckDetailed());
			viewHolder.money.setText("￥ " + list.get(position).getActualPrice());
			// Built as HTML so the label and the number get different colors. For example, a scale
			// of 10 shows a gray label followed by an orange " 10%".
			String ratio = "<font color='#c0c0c0'>佣金:</font><font color='#ff5f3a'> "
					+ list.get(position).getScale() + "%";
			viewHolder.ratio.setText(Html.fromHtml(ratio));
			viewHolder.count.setText("售出 "
					+ list.get(position).getProduckSoldCount());
			// The position goes in the button's tag because one shared listener serves every row.
			viewHolder.shareBtn.setTag(position);
			viewHolder.shareBtn.setOnClickListener(click);

			return convertView;
		}

		/**
		 * Shared by all rows: the clicked view's tag gives the row and its id picks the action.
		 */
		private View.OnClickListener click = new View.OnClickListener() {
			public void onClick(View v) {
				int position = (Integer) v.getTag();
				int id = v.getId();
				switch (id) {
				// 分享按钮
				case R.id.share_btn:
					Logger.v("tag", "分享按钮-" + position);
					// The share link is the product's share URL with the sharing member id and
					// product id appended. It is stored with the image, title and description in
					// Constants before the share panel is configured.
					Constants.DEFUAL_SHAREURL = list.get(position)
							.getProduckShareUrl()
							+ "shareUserId="
							+ userInfo.getMemberId()
							+ "&produckId="
							+ list.get(position).getProduckId();
					Constants.SHARE_IMAGE = list.get(position).getImage();
					Constants.SHARE_TITLE = list.get(position).getProduckName();
					// A product with no description gets a default text instead.
					Constants.SHARE_CONTENT = list.get(position)
							.getProduckDetailed() != null ? list.get(position)
							.getProduckDetailed() : "商家暂无描述信息!";
					share.configPlatforms((MoneyProduckActivity) context,
							Constants.DEFUAL_SHAREURL);
					share.setShareContent((MoneyProduckActivity) context,
							Constants.DEFUAL_SHAREURL);
					// Non-partners (flag 0) see the hint popup first; everyone else goes straight
					// to the share panel.
					if (userInfo.getIsPartner() == 0) {
						showHint(position);
					} else {
						shareUp(position);
					}
					break;
				case R.id.shop_item_layout:
					Logger.v("tag", "进入商品-" + position);
					if (userInfo.getToken() != null) {
						Intent intent = new Intent();
						intent.putExtra("produck", list
								.get(position));
						intent.setClass(context,
								ProduckInfoActivity_.class);
						context.startActivity(intent);
					} else {
						moveToNoFinish(LoginActivity.class);
						Util.toastMessage(context.getApplicationContext(),
								context.getResources().getString(
										R.string.please_login), Toast.LENGTH_SHORT);
					}

					break;
				default:
					break;
				}
			}
		};
		private PopupWindow popupWindowImage;
		private View shouView;
		private UserDataControl udc;

		/** 提示窗口 */
		@SuppressLint("NewApi")
		public void showHint(final int position) {
			// Inflates the hint layout into a new full-screen popup on each call. Being focusable
			// lets the popup's layout receive the back key.
			shouView = LayoutInflater.from(context).inflate(
					R.layout.alert_iamge, null);
			popupWindowImage = new PopupWindow(context);
			popupWindowImage.setBackgroundDrawable(null);
			popupWindowImage.setWidth(Util.getDeviceWidth());
			popupWindowImage.setHeight(Util.getDeviceHeight());
			popupWindowImage.setOutsideTouchable(false);
			popupWindowImage.setFocusable(true);
			popupWindowImage.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

			RelativeLayout layout = (RelativeLayout) shouView
					.findViewById(R.id.alert_imag_layout);
			layout.setOnKeyListener(new View.OnKeyListener() {

				@Override
				public boolean onKey(View v, int keyCode, KeyEvent event) {

					// Back on key-down closes the popup; returning false lets the event continue
					// to other handlers.
					if (event.getAction() == KeyEvent.ACTION_DOWN) {
						switch (keyCode) {

						case KeyEvent.KEYCODE_BACK:
							popupWindowImage.dismiss();
							break;

						}
					}

					return false;
				}
			});
			// Alpha 120 of 255 makes the background translucent, so the screen behind shows
			// through dimmed.
			shouView.getBackground().setAlpha(120);
			Button btn_1 = (Button) shouView.findViewById(R.id.btn_1);
			Button btn_2 = (Button) shouView.findViewById(R.id.btn_2);
			// The first button closes the popup and continues with sharing.
			btn_1.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					popupWindowImage.dismiss();

					shareUp(position);
				}
			});
			// The second button leads to the partner application when the user has a token, and
			// otherwise to login with a prompt.
			btn_2.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					popupWindowImage.dismiss();
					if (userInfo.getToken() != null) {

						moveToNoFinish(ApplyPartnerActivity_.class);
					} else {
						moveToNoFinish(LoginActivity.class);
						Util.toastMessage(context,
								context.getString(R.string.please_login),
								Toast.LENGTH_SHORT);
					}

				}
			});

			popupWindowImage.setContentView(shouView);
			// Anchored to the window's decor view, so the full-screen popup covers the activity.
			popupWindowImage.showAsDropDown(getWindow().getDecorView());
		}

		// 跳转activity，当前页面不关闭
		private void moveToNoFinish(Class<? extends Activity> cls) {
			// Uses the adapter's context, which is this activity, so the new screen opens on top
			// of it.
			Intent intent = new Intent();
			intent.setClass((MoneyProduckActivity) context, cls);
			context.startActivity(intent);
		}

		void shareUp(final int position) {
			// Opens the share panel. A completed share on one of the listed platforms is reported
			// with that platform's label; any other platform sends no report.
			share.mController.openShare((MoneyProduckActivity) context,
					new SocializeListeners.SnsPostListener() {

						@Override
						public void onStart() {
							Logger.v("tag",
									"分享-onStart---" + Constants.DEFUAL_SHAREURL);
						}

						@Override
						public void onComplete(SHARE_MEDIA platform, int eCode,
								SocializeEntity entity) {
							if ("WEIXIN".equals(platform.name())) {
								sendShare("微信好友分享", position);
							} else if ("WEIXIN_CIRCLE".equals(platform.name())) {
								sendShare("微信朋友圈分享", position);
							} else if ("QZONE".equals(platform.name())) {
								sendShare("QQ空间分享", position);
							} else if ("QQ".equals(platform.name())) {
								sendShare("腾讯QQ分享", position);
							} else if ("TENCENT".equals(platform.name())) {
								sendShare("腾讯微博分享", position);
							} else if ("EMAIL".equals(platform.name())) {
								sendShare("电子邮件分享", position);
							} else if ("SMS".equals(platform.name())) {
								sendShare("短信分享", position);
							}
						}
					});
		}

		/*
		 * 微商家分享
		 */

		private String shareName;
		private int shareId;

		void sendShare(String name, int position) {
			// The label and product id go into fields that mHttpRunnable reads on its thread,
			// since the runnable takes no arguments.
			shareName = name;
			shareId = list.get(position).getProduckId();

			new Thread(mHttpRunnable).start();
		}

		Runnable mHttpRunnable = new Runnable() {

			@Override
			public void run() {
				// Records the share for the current member and product. The server's reply is not
				// used, and a failure is only printed.
				ShareRequest request = new ShareRequest();
				request.setMemberId(userInfo.getMemberId() + "");
				request.setToken(userInfo.getToken());
				Logger.e("tag", "3333产品ID" + shareId + "---shareName--"
						+ shareName);
				request.setProduckId(shareId + "");
				request.setShareSouse(shareName);
				try {
					DefaultHttpApiClient
							.getDefaulHttpApiClient().executeNew(request);
				} catch (HttpApiException e) {
					e.printStackTrace();
				}

			}
		};

		/**
		 * Holds a row's views so getView can reach them without searching the layout again.
		 */
		class ViewHolder {
			private TextView title;
			private TextView content;
			private ImageView img;
			private TextView money;
			private TextView ratio;
			private TextView count;
			private ImageButton shareBtn;
		}
	}

}
