/*
 * Shows the award list for the user to pick from and returns the tapped award to the caller. Each
 * onStart runs init, which uses the "list" extra when it is non-empty and otherwise fetches the
 * awards on a background thread. Both paths deliver a MSG_SUCCESS bundle to handler, which stores
 * the list and builds the adapter through initData. Tapping an item's image sets result code 300
 * with that award under "Award" and finishes.
 */
package com.obbero.zzhs.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.obbero.zzhs.R;
import com.obbero.zzhs.api.DefaultHttpApiClient;
import com.obbero.zzhs.api.HttpApiException;
import com.obbero.zzhs.api.model.Award;
import com.obbero.zzhs.api.request.AwardRequest;
import com.obbero.zzhs.api.response.AwardResponse;
import com.obbero.zzhs.data.User;
import com.obbero.zzhs.datacontrol.UserDataControl;
import com.obbero.zzhs.globel.ZzhsApplication;
import com.obbero.zzhs.utils.ImageLoader;
import com.obbero.zzhs.utils.Logger;
import com.obbero.zzhs.utils.Util;
import com.obbero.zzhs.view.TitleBarView;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;

/**
 * 
 * @title：AwardSeleftActivity.java
 * @description:礼包列表页面
 */
@EActivity(R.layout.activity_award)
public class AwardSeleftActivity extends TitleActivity {
	private TitleBarView mTitleBar;
	private static final int MSG_SUCCESS = 0;// 成功
	private static final int MSG_ERROR = 1;// 失败

	private static final int ERROR = 2;// 失败
	private ListView mListView;
	private ProgressDialog dialog;
	private AwardAdapter mAdapter;
	private ZzhsApplication application;
	private int state = 0;
	private TextView text;
	/**
	 * AndroidAnnotations fills this from the caller's "list" extra. handler replaces it with each
	 * successfully fetched list.
	 */
	@Extra("list")
	ArrayList<Award> data = new ArrayList<Award>();

	private String awardId = "";

	private AwardResponse mResponse;

	private User userInfo;
	private UserDataControl udc;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_award);
		ZzhsApplication.getInstance().addActivity(this);
		application = (ZzhsApplication) getApplicationContext();

	}

	/**
	 * A non-empty incoming list is wrapped in the same message the fetch would send, so both
	 * sources go through one success path in handler.
	 */
	void init() {
		mTitleBar = (TitleBarView) this.findViewById(R.id.title_bar);
		mTitleBar.setListener(this);
		mTitleBar.setTitle("合伙人礼包");
		mListView = (ListView) this.findViewById(R.id.lv_list);
		text = (TextView) this.findViewById(R.id.text);
		udc = new UserDataControl(this);
		userInfo = udc.getCurrentUser();
		Logger.v("tag", "接收礼包--:" + data.size());
		if (data != null && data.size() > 0) {
			Message msg = new Message();
			Bundle bdata = new Bundle();
			bdata.putSerializable("result", data);
			msg.setData(bdata);
			msg.what = MSG_SUCCESS;
			handler.sendMessage(msg);

		} else {
			new Thread(runnable).start();

		}

	}

	private void moveToNoFinish(Class<? extends Activity> cls) {

		Intent intent = new Intent();
		intent.setClass(this, cls);
		startActivity(intent);

	}

	/**
	 * A null or empty list shows text and hides the list. Otherwise a new adapter is built over
	 * the current data on every call.
	 */
	private void initData() {
		if (data == null || data.size() == 0) {
			text.setVisibility(View.VISIBLE);
			mListView.setVisibility(View.GONE);
		} else {
			initView();
			text.setVisibility(View.GONE);
			mListView.setVisibility(View.VISIBLE);
		}

	}

	private void initView() {
		mAdapter = new AwardAdapter(this, R.layout.activity_award_item, data);
		mListView.setAdapter(mAdapter);
	}

	/**
	 * Wraps the list it is given, which is data at the time it is built. getCount returns 0 for a
	 * null list.
	 */
	class AwardAdapter extends BaseAdapter {
		private Context context;
		private List<Award> list;
		private ImageLoader mImageLoader;
		private LayoutInflater inflater;
		private int item;

		public AwardAdapter(Context context_, int item_, List<Award> list_) {
			context = context_;
			list = list_;
			item = item_;
			inflater = LayoutInflater.from(context);
			mImageLoader = new ImageLoader(context);
		}

		public int getCount() {
			return list != null ? list.size() : 0;
		}

		public Object getItem(int position) {
			return list.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		/**
		 * Rows are recycled through the ViewHolder kept in the view's tag. Each call re-tags the
		 * image button with its position, so the shared click listener can look up which award was
		 * tapped.
		 */
		public View getView(int position, View view, ViewGroup viewgroup) {

			ViewHolder viewHolder;
			if (view == null) {
				view = inflater.inflate(item, null);
				viewHolder = new ViewHolder();
				viewHolder.select_image = (ImageButton) view.findViewById(R.id.select_image);
				
				view.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) view.getTag();
			}

			mImageLoader.DisplayImage(list.get(position).getImageUrl(), viewHolder.select_image, false);
			viewHolder.select_image.setTag(position);
			viewHolder.select_image.setOnClickListener(click);

			return view;
		}

		class ViewHolder {
			private ImageButton select_image;
			private TextView text;

		}

		private View.OnClickListener click = new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// The tag is the position set in getView, so list.get returns the award for the
				// row that was tapped.
				int position = (Integer) view.getTag();
				Logger.v("tag", " 礼品:" + list.get(position).getTitle());

				Intent intent = new Intent();
				intent.putExtra("Award", list.get(position));
				// Result code 300 matches the request code the caller used. The caller checks only
				// the request code and the presence of the intent.
				setResult(300, intent);
				finish();
			}
		};

	}

	/**
	 * Runs off the main thread and uses the same award request as the application screen. A null
	 * response or result, or a non-zero code, posts MSG_ERROR, and an HttpApiException posts
	 * ERROR.
	 */
	Runnable runnable = new Runnable() {

		@Override
		public void run() {
			AwardRequest request = new AwardRequest();
			Message msg = new Message();
			Bundle data = new Bundle();
			request.setUserId(userInfo.getMemberId() + "");
			request.setToken(userInfo.getToken());

			try {
				mResponse = DefaultHttpApiClient.getDefaulHttpApiClient().executeNew(request);
				if (mResponse != null && mResponse.getResult() != null) {
					if (mResponse.getCode() == 0) {
						data.putSerializable("result", mResponse.getResult());
						msg.setData(data);
						msg.what = MSG_SUCCESS;
						handler.sendMessage(msg);
					} else {
						handler.sendEmptyMessage(MSG_ERROR);
					}
				} else {
					handler.sendEmptyMessage(MSG_ERROR);
				}
			} catch (HttpApiException e) {
				e.printStackTrace();
				mResponse = null;
				handler.sendEmptyMessage(ERROR);
			}
		}
	};
	/**
	 * MSG_ERROR shows a "no award info" text in place of the list. MSG_SUCCESS stores the received
	 * list and hands it to initData. Any other code shows the generic error both as text and as a
	 * toast.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			Bundle bundle = msg.getData();
			if (msg.what == MSG_ERROR) {
				if (dialog != null) {
					dialog.cancel();
				}
				text.setVisibility(View.VISIBLE);
				mListView.setVisibility(View.GONE);
				text.setText("没有礼包信息!");

			} else if (msg.what == MSG_SUCCESS) {

				if (dialog != null) {
					dialog.cancel();
				}
				text.setVisibility(View.GONE);
				mListView.setVisibility(View.VISIBLE);
				// The fetched list replaces data before initData runs, so the adapter and later
				// clicks use this list.
				data = (ArrayList<Award>) bundle.getSerializable("result");
				initData();
				awardId = "";
				state = 0;
			} else {
				if (dialog != null) {
					dialog.cancel();
				}
				text.setVisibility(View.VISIBLE);
				mListView.setVisibility(View.GONE);
				text.setText(getResources().getString(R.string.error));
				Util.toastMessage(getApplicationContext(), getResources().getString(R.string.error), Toast.LENGTH_LONG);
			}

		}
	};

	@Override
	public void onClickBackButton() {
		super.onClickBackButton();
		finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		Logger.v("tag", "onDestroy");
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Finishing without setResult returns no intent, so the caller keeps its earlier choice.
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
		Logger.v("tag", "onRestart");

	}

	@Override
	protected void onStart() {
		super.onStart();
		Logger.v("tag", "onStart");
		// init runs on every onStart, so coming back to this screen reloads the list from data or
		// from a new fetch.
		init();

	}

	@Override
	protected void onStop() {
		super.onStop();
		Logger.v("tag", "onStop");
	}
}
