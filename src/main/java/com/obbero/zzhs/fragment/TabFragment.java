/*
 * Shows one tab of a member's order list as a paged, pull-to-refresh list, and lets the user act
 * on rows. Each start of the fragment rebuilds the views and adapter over the shared list and
 * reloads page 1. A refresh or load-more call fetches a page on a worker thread and leaves the
 * reply in the response field. It then posts a message so mUIHandler applies the reply to the list
 * on the UI thread. pageNum is bumped before each request and walked back when a fetch fails, and
 * the inner adapter binds orders to rows and sends a status update whose reply replaces the rows
 * through its own handler.
 */
package com.obbero.zzhs.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obbero.zzhs.R;
import com.obbero.zzhs.api.DefaultHttpApiClient;
import com.obbero.zzhs.api.HttpApiException;
import com.obbero.zzhs.api.model.Order;
import com.obbero.zzhs.api.request.OrderRequest;
import com.obbero.zzhs.api.request.SendOrderRequest;
import com.obbero.zzhs.api.response.OrderResponse;
import com.obbero.zzhs.async.OrderAsyncTask;
import com.obbero.zzhs.data.User;
import com.obbero.zzhs.datacontrol.UserDataControl;
import com.obbero.zzhs.globel.Constants;
import com.obbero.zzhs.utils.ImageLoader;
import com.obbero.zzhs.utils.Logger;
import com.obbero.zzhs.utils.Util;
import com.obbero.zzhs.view.PullDownView;

import java.util.ArrayList;
import java.util.List;

public class TabFragment extends Fragment implements PullDownView.OnPullDownListener{

	/**
	 * Argument key whose value is the tab index as a string; it picks the layout and is sent as
	 * the request flag.
	 */
	public static final String TITLE = "title";
	/**
	 * Message codes for mUIHandler; the refresh and more codes are posted by onRefresh and onMore.
	 */
	private static final int WHAT_DID_LOAD_DATA = 0;
	private static final int WHAT_DID_REFRESH = 1;
	private static final int WHAT_DID_MORE = 2;

	private View view;
	/**
	 * Defaults to "0", so a fragment built without arguments shows the first tab's layout.
	 */
	private String mTitle = "0";

	private Context context;
	private PullDownView mPullDownView;
	private ListView mListView;
	private OrderAdapter mAdapter;
	private UserDataControl udc;
	private User userInfo;
	private TextView textNoMore;
	/**
	 * Reply of the latest fetch, written on the worker thread and read by mUIHandler after the
	 * posted message arrives.
	 */
	private OrderResponse response;
	/**
	 * Count of pages loaded: 0 before any fetch, 1 after the first page, and so on.
	 */
	private int pageNum = 0;
	/**
	 * Backing rows for the adapter; the same list object is handed to OrderAdapter, so changes
	 * made by either side show in the other.
	 */
	private List<Order> list = new ArrayList<Order>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if (getArguments() != null) {
			mTitle = getArguments().getString(TITLE);
			Logger.v("tag", mTitle);
		}
		// Each new view starts with no pages and an empty list.
		pageNum = 0;
		list = new ArrayList<Order>();
		// Tabs "0" and "1" get their own layouts; Integer.parseInt throws NumberFormatException if
		// the argument is not a number.
		switch (Integer.parseInt(mTitle)) {
		case 0:
			view = inflater.inflate(R.layout.activity_fragment_one, null);
			break;
		case 1:
			view = inflater.inflate(R.layout.activity_fragment_tow, null);
			break;
		default:
			break;
		}
		Logger.v("tag", "onCreateView---" + mTitle);
		return view;
	}

	public void onHiddenChanged(boolean hidden) {
		Logger.e("tag", mTitle + "--onHiddenChanged-" + hidden);
		super.onHiddenChanged(hidden);
	}

	public void onAttach(Activity activity) {
		Logger.v("tag", "onAttach--" + mTitle);
		super.onAttach(activity);
	}

	public void onStop() {
		Logger.e("tag", "onStop--" + mTitle);
		// Resets the page count; onStart resets it again before reloading.
		pageNum = 0;
		super.onStop();
	}

	public void onStart() {
		Logger.e("tag", "onStart--" + mTitle);
		super.onStart();
		pageNum = 0;
		
		// init runs on every start, so returning to this tab rebuilds the adapter and reloads page
		// 1.
		init();
	}

	public void onResume() {
		Logger.e("tag", "onResume--" + mTitle);
		super.onResume();
	}

	public void onDestroy() {
		Logger.v("tag", "onDestroy--" + mTitle);
		super.onDestroy();
	}

	public void onDetach() {
		Logger.v("tag", "onDetach--" + mTitle);
		super.onDetach();
	}

	public void onPause() {
		Logger.e("tag", "onPause--" + mTitle);
		super.onPause();
	}

	/**
	 * Takes the current user, looks up the views inside the inflated layout, attaches a new
	 * adapter over list, and then calls onRefresh; view must already be set by onCreateView.
	 */
	void init() {
		// 初始化数据.
		context = getActivity();
		udc = new UserDataControl(context);
		// userInfo supplies the member id and token that moreData puts in every request.
		userInfo = udc.getCurrentUser();
		
		textNoMore = (TextView) view.findViewById(R.id.text);
		mPullDownView = (PullDownView) view.findViewById(R.id.pull_down_view);
		mPullDownView.setOnPullDownListener(this);
		mListView = mPullDownView.getListView();
		
		// 初始化数据
		mAdapter = new OrderAdapter(context, R.layout.activity_order_item, list, mTitle);
		mListView.setAdapter(mAdapter);
		mPullDownView.enableAutoFetchMore(true, 1);
		
		mPullDownView.setHideFooter();
		mPullDownView.setShowFooter();
		mPullDownView.setHideHeader();
		mPullDownView.setShowHeader();

		// Starts the first load; with pageNum at 0, moreData asks for page 1.
		onRefresh();
		
	}

	/**
	 * Pull-to-refresh: asks for page 1 again. The fetch runs on a worker thread; the result goes
	 * through the response field and is read on the UI thread in mUIHandler. The pages shown before
	 * the pull go in arg1, so a failed pull keeps counting the rows it leaves.
	 */
	@Override
	public void onRefresh() {
		// Example: with three pages shown, shownPages is 3 and the request below asks for page 1;
		// on success mUIHandler clears list and keeps only that page.
		final int shownPages = pageNum;
		pageNum = 0;
		new Thread(new Runnable() {
			@Override
			public void run() {
				response = moreData();
				Message msg = mUIHandler.obtainMessage(WHAT_DID_REFRESH, shownPages, 0);
				msg.sendToTarget();
				// Called on the worker thread after the message is posted, so it may run before
				// the handler has applied the result.
				mPullDownView.RefreshComplete();
			}
		}).start();
	}

	@Override
	public void onMore() {
		// Loads the next page. With one page shown, moreData asks for page 2 and mUIHandler
		// appends its rows. A non-zero code sets pageNum back to 1.
		new Thread(new Runnable() {
			@Override
			public void run() {
				response = moreData();
				Message msg = mUIHandler.obtainMessage(WHAT_DID_MORE);
				msg.sendToTarget();
				mPullDownView.notifyDidMore();
			}
		}).start();
	}

	/**
	 * Built with the no-argument constructor, so it handles messages on the looper of the thread
	 * that built the fragment; all changes to list and the views happen here.
	 */
	private Handler mUIHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {

			// Expects a list of orders in msg.obj, appended unless exactly one page is loaded; a
			// null obj walks pageNum back and shows the reply's message.
			case WHAT_DID_LOAD_DATA:
				if (msg.obj != null) {
					List<Order> newInfo = (List<Order>) msg.obj;
					if (newInfo != null) {
						mPullDownView.setVisibility(View.VISIBLE);
						textNoMore.setVisibility(View.GONE);
						if (1 != pageNum) {
							list.addAll(newInfo);
						} 
						mAdapter.notifyDataSetChanged();
					} else {
						pageNum--;
						textNoMore.setText(response.getMsg());
						Util.toastMessage(context, response.getMsg(), Toast.LENGTH_SHORT);
					}
				} else {
					pageNum--;
					textNoMore.setText(response.getMsg());
					Util.toastMessage(context, response.getMsg(), Toast.LENGTH_SHORT);
				}
				break;

			case WHAT_DID_REFRESH:
				if (response != null) {
					if (response.getCode()==0) {
						mPullDownView.setVisibility(View.VISIBLE);
						textNoMore.setVisibility(View.GONE);
						if (response.getResult() != null) {
							// After a successful pull pageNum is 1, so the else branch replaces
							// the rows.
							if (1!=pageNum) {
								list.addAll(response.getResult());
							} else {
								list.clear();
								list.addAll(response.getResult());
							}
							mAdapter.notifyDataSetChanged();
						}
					} else {
						// A non-zero code gives back the pages shown before the pull, whose rows
						// stay. Example: after pages 1 and 2 a failed pull leaves pageNum at 2, and
						// the next 更多 asks for page 3.
						pageNum = msg.arg1;
						textNoMore.setText(response.getMsg());
						Util.toastMessage(context, response.getMsg(), Toast.LENGTH_SHORT);
					}
				} else {
					// A null response means the HTTP call threw; moreData has already undone its
					// increment, and arg1 restores the count from before the pull.
					pageNum = msg.arg1;
					textNoMore.setText("系统繁忙请稍候重试~!");
					Util.toastMessage(context, "系统繁忙请稍候重试!", Toast.LENGTH_SHORT);
				}
				break;
			case WHAT_DID_MORE:
				// Only the non-zero-code case steps pageNum back here; a thrown call was already
				// stepped back in moreData, so the null branch leaves it alone.
				if (response != null) {
					if (response.getCode()==0) {
						mPullDownView.setVisibility(View.VISIBLE);
						textNoMore.setVisibility(View.GONE);
						if (response.getResult() != null) {
							list.addAll(response.getResult());
							mAdapter.notifyDataSetChanged();
						}
					} else {
						pageNum--;
						textNoMore.setText(response.getMsg());
						Util.toastMessage(context, response.getMsg(), Toast.LENGTH_SHORT);
					}
				} else {
					textNoMore.setText("系统繁忙请稍候重试~!");
					Util.toastMessage(context, "系统繁忙请稍候重试!", Toast.LENGTH_SHORT);
				}
				break;
				
			}
		}

	};

	/**
	 * Builds and sends the request for the next page and returns null when the HTTP call throws,
	 * after taking the page back.
	 */
	private OrderResponse moreData() {
		
		// Every request carries the page size from Constants, the page number, the member's id and
		// token, and the tab index as flag.
		OrderRequest request= new OrderRequest();
		request.setPageCount(Constants.PAGE_COUNT+"");
		// Incremented before the request is built; a failed call is rolled back here, a failed reply
		// by the handler.
		pageNum++;
		request.setPageNum(pageNum+"");
		request.setMemberId(userInfo.getMemberId()+"");
		request.setToken(userInfo.getToken());
		request.setFlag(mTitle);
		try {
			// Writes the field as well as returning the reply; the caller assigns the same value
			// again.
			response= DefaultHttpApiClient.getDefaulHttpApiClient().executeNew(request);
		} catch (HttpApiException e) {
			e.printStackTrace();
			pageNum--;
			return null;
		}
		return response;
	}

	/**
	 * Binds orders to rows and handles taps. The status button sends a status update for status
	 * "3" orders, and a tap on the row body starts OrderAsyncTask with the order id.
	 */
	class OrderAdapter extends BaseAdapter {

		private List<Order> list;
		private LayoutInflater inflater;
		private Context context;
		private int item;
		private ImageLoader mImageLoader;
		private UserDataControl udc;
		private User userInfo;
		private String title;
		/**
		 * Row index and status for the pending update, set by the click listener just before
		 * useRunnable starts on a new thread, which reads them.
		 */
		private int positionOut;
		private int stuate;
		public OrderAdapter(Context context, int item, List<Order> list, String title) {
			this.context = context;
			this.list = list;
			this.item = item;
			this.title = title;
			this.inflater = LayoutInflater.from(context);
			mImageLoader = new ImageLoader(context);
			udc = new UserDataControl(context);
			userInfo = udc.getCurrentUser();
		}

		@Override
		public int getCount() {
			// A null list counts as empty.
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
		@SuppressLint("NewApi") @Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder;
			// Inflates the row and looks up its views only for a new row; recycled rows reuse the
			// ViewHolder kept in the tag.
			if (convertView == null) {
				convertView = inflater.inflate(item, null);
				viewHolder = new ViewHolder();
				viewHolder.title = (TextView) convertView.findViewById(R.id.message_info);
				viewHolder.content = (TextView) convertView.findViewById(R.id.message_time);
				viewHolder.code = (TextView) convertView.findViewById(R.id.message_code);
				viewHolder.img = (ImageView) convertView.findViewById(R.id.message_image);
				viewHolder.btn= (ImageButton) convertView.findViewById(R.id.share_btn);
				viewHolder.layout= (RelativeLayout) convertView.findViewById(R.id.shop_item_layout);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			mImageLoader.DisplayImage(list.get(position).getProPic(), viewHolder.img, false);

			viewHolder.title.setText(list.get(position).getProName());
			
			// An empty consume code leaves the line blank; otherwise the code is shown after its
			// label.
			viewHolder.code.setText("".equals(list.get(position).getConsumeCode())?"":"消费码:"+list.get(position).getConsumeCode());
			
			// The label and the amount get separate colours through Html.fromHtml.
			String priceHtml="<font color='#D5D5D5'>总价:</font><font color='#ff5f3a'>¥"+list.get(position).getProMoney()+"</font>";
			viewHolder.content.setText(Html.fromHtml(priceHtml));
			
			// The row index goes under the order_id key so the shared click listener can find the
			// order; it is set again on each bind because recycled views move between rows.
			viewHolder.btn.setTag(R.id.order_id, position);
			viewHolder.layout.setTag(R.id.order_id, position);
			
			viewHolder.btn.setOnClickListener(click);
			viewHolder.layout.setOnClickListener(click);
			
			// Status strings 2, 3, 9 and 6 each pick their own button icon; any other status,
			// including null, gets list_icon_005.
			if ("2".equals(list.get(position).getStatus())) {
				viewHolder.btn.setBackground(context.getResources().getDrawable(R.drawable.list_icon_002));
			} else if ("3".equals(list.get(position).getStatus())) {
				viewHolder.btn.setBackground(context.getResources().getDrawable(R.drawable.list_icon_001));
			} else if ("9".equals(list.get(position).getStatus())) {
				viewHolder.btn.setBackground(context.getResources().getDrawable(R.drawable.list_icon_004));
			} else if ("6".equals(list.get(position).getStatus())) {
				viewHolder.btn.setBackground(context.getResources().getDrawable(R.drawable.list_icon_003));
			} else {
				viewHolder.btn.setBackground(context.getResources().getDrawable(R.drawable.list_icon_005));
			}
			
			return convertView;
		}
		class ViewHolder {
			private TextView title;
			private TextView content;
			private ImageView img;
			private ImageButton btn;
			private RelativeLayout layout;
			private TextView code;
		}
		
		
		private  View.OnClickListener click = new View.OnClickListener() {
			public void onClick(View v) {
				// Serves both the button and the row body, since getView tags both with the
				// position.
				int position=(Integer) v.getTag(R.id.order_id);
				switch (v.getId()) {
				case R.id.share_btn:
					// Buttons of orders in any other status do nothing when tapped.
					if ("3".equals(list.get(position).getStatus())) {
						Logger.e("tag", "确认发货");
						positionOut=position;
						stuate=3;
						new Thread(useRunnable).start();
					}
					break;
				case R.id.shop_item_layout:
					OrderAsyncTask async=new OrderAsyncTask(context);
					async.execute(list.get(position).getOrdersId());
					break;
					
				}
			}
		};
		
		/**
		 * Runs off the UI thread and reports through mHandler: ERROR when the call throws or
		 * returns null, OK with code, message and result when the code is 0, and NO with code and
		 * message otherwise.
		 */
		Runnable useRunnable=new Runnable() {
			@Override
			public void run() {
				SendOrderRequest request= new SendOrderRequest();
				OrderResponse response=null;
				request.setToken(userInfo.getToken());
				request.setStatus(stuate);
				request.setUserId(String.valueOf(userInfo.getMemberId()));
				// Reads positionOut when the thread runs, so it uses the index saved by the latest
				// tap.
				request.setOrdersId(list.get(positionOut).getOrdersId());
				try {
					response= DefaultHttpApiClient.getDefaulHttpApiClient().executeNew(request);
				} catch (HttpApiException e) {
					e.printStackTrace();
					mHandler.sendEmptyMessage(ERROR);
					return;
				}
				Message msg = new Message();
				Bundle data = new Bundle();
				if (response!=null && response.getCode()==0) {
					data.putInt("code", response.getCode());
					data.putString("msg", response.getMsg());
					data.putSerializable("order", response.getResult());
					msg.setData(data);
					msg.what = OK;
					mHandler.sendMessage(msg);
				} else if(response!=null){
					msg.what = NO;
					data.putInt("code", response.getCode());
					data.putString("msg", response.getMsg());
					msg.setData(data);
					mHandler.sendMessage(msg);
				} else {
					mHandler.sendEmptyMessage(ERROR);
				}
			}
		};
		
		/**
		 * Codes for mHandler only; they never meet mUIHandler's codes because each message goes to
		 * its own handler.
		 */
		private static final int OK = 6;
		private static final int NO = 7;
		private static final int ERROR = 5;
		
		private Handler mHandler = new Handler() {
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case ERROR:
					Util.toastMessage(context, context.getResources().getString(R.string.shop_error), Toast.LENGTH_SHORT);
					break;
				case OK:
					Bundle data = msg.getData();
					if (list!=null) {
						// The order list from the reply replaces the rows in place, in the list
						// object shared with the fragment, so later pages still reach the rows shown.
						List<Order> orders = (List<Order>) data.getSerializable("order");
						list.clear();
						if (orders != null) {
							list.addAll(orders);
						}
						mAdapter.notifyDataSetChanged();
					} 
					// The reply's message is shown whether or not list is set.
					Util.toastMessage(context, data.getString("msg"), Toast.LENGTH_SHORT);
					break;
				case NO:
					Bundle datano = msg.getData();
					Util.toastMessage(context, datano.getString("msg"), Toast.LENGTH_SHORT);
					break;
				}
			};
		};
	}
}
