/*
 * Shows the current user's shipping addresses in a swipeable list, lets the user delete one from a
 * swipe-revealed right view, and returns a tapped address to the caller. The list comes either
 * from the "list" intent extra or, when that is missing or empty, from a background request run by
 * runnable. Both paths end as a MSG_SUCCESS message to handler, which rebuilds the adapter through
 * initData and initView. Deletion reuses runnable with state set to 1 and addressId set, and
 * handler puts both back to their defaults after a success. The add button opens
 * AddOrUpdateAddressActivity with request code 110, and the list it returns replaces the shown
 * one.
 */
package com.obbero.zzhs.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import com.obbero.zzhs.R;
import com.obbero.zzhs.adapter.AddressSwipeAdapter;
import com.obbero.zzhs.api.DefaultHttpApiClient;
import com.obbero.zzhs.api.HttpApiException;
import com.obbero.zzhs.api.model.Address;
import com.obbero.zzhs.api.request.AddressRequest;
import com.obbero.zzhs.api.response.AddressResponse;
import com.obbero.zzhs.data.User;
import com.obbero.zzhs.datacontrol.UserDataControl;
import com.obbero.zzhs.globel.ZzhsApplication;
import com.obbero.zzhs.utils.Logger;
import com.obbero.zzhs.utils.Util;
import com.obbero.zzhs.view.SwipeListView;
import com.obbero.zzhs.view.TitleBarView;

import java.util.ArrayList;

public class ProduckAddressActivity extends TitleActivity {
	private SwipeListView mListView;
	private TitleBarView mTitleBar;
	private TextView text;
	private AddressSwipeAdapter mAdapter;
	public static final String USER_TOKEN = "USER_TOKEN";
	public static final String USER_NAME = "USER_NAME";
	private ArrayList<Address> data = new ArrayList<Address>();
	private AddressResponse mResponse;
	private ProgressDialog dialog;
	/**
	 * Request state sent by runnable: 0 for a plain load, 1 when a swipe delete sets it;
	 * MSG_SUCCESS resets it to 0.
	 */
	private int state = 0;
	/**
	 * Id of the address to delete, sent with every request; empty for a plain load.
	 */
	private String addressId = "";
	private User userInfo;
	private UserDataControl udc;

	/**
	 * MSG_ERROR covers a response that is null, has a null result or has a nonzero code; ERROR
	 * covers an HttpApiException thrown by the request.
	 */
	private static final int MSG_SUCCESS = 0;
	private static final int MSG_ERROR = 1;
	private static final int ERROR = 2;
	private static final int DELETE_SUCCESS = 3;
	private ZzhsApplication application;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_address);
		ZzhsApplication.getInstance().addActivity(this);
		application = (ZzhsApplication) getApplicationContext();
		init();
	}

	void init() {
		mTitleBar = (TitleBarView) findViewById(R.id.am_address_bar);
		mTitleBar.setListener(this);
		mTitleBar.setTitle("收货地址");
		mTitleBar.addRightText("添加");
		mListView = (SwipeListView) findViewById(R.id.listv);
		text = (TextView) findViewById(R.id.text);
		// May be null when the caller passed no list, which sends init to the network branch.
		data = (ArrayList<Address>) getIntent().getSerializableExtra("list");
		udc = new UserDataControl(this);
		userInfo = udc.getCurrentUser();
		// A non-empty passed-in list goes through handler like fetched data, so both sources share
		// one display path and no request is made.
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

	@Override
	public void onClickRightText() {
		super.onClickRightText();
		Logger.v("tag", "onClickRightText");
		Intent intent = new Intent();
		// The extra state 3 goes to the add screen; the result comes back to onActivityResult
		// under request code 110.
		intent.putExtra("state", 3);
		intent.setClass(this, AddOrUpdateAddressActivity.class);
		startActivityForResult(intent, 110);
	}

	/**
	 * Runs on a worker thread and reads state, addressId and userInfo, so userInfo must be set
	 * before it starts; results go only through handler messages, never to views directly.
	 */
	Runnable runnable = new Runnable() {

		@Override
		public void run() {
			AddressRequest request = new AddressRequest();
			Message msg = new Message();
			Bundle data = new Bundle();
			request.setState(state);
			request.setMemberId(userInfo.getMemberId() + "");
			request.setToken(userInfo.getToken());
			request.setAddressId(addressId);
			try {
				mResponse = DefaultHttpApiClient.getDefaulHttpApiClient()
						.executeNew(request);
				if (mResponse != null && mResponse.getResult() != null) {
					// Only code 0 with a non-null result counts as success; after a delete the
					// returned list replaces the shown one.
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
	 * Created during instance setup on the main thread, so handleMessage runs there and may touch
	 * views; every branch cancels the delete dialog when one exists.
	 */
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			Bundle bundle = msg.getData();
			if (msg.what == MSG_ERROR) {
				if (dialog != null) {
					dialog.cancel();
				}
				text.setVisibility(View.VISIBLE);
				mListView.setVisibility(View.GONE);
				text.setText("您还没有地址信息");
			} else if (msg.what == MSG_SUCCESS) {
				if (dialog != null) {
					dialog.cancel();
				}
				text.setVisibility(View.GONE);
				mListView.setVisibility(View.VISIBLE);
				data = (ArrayList<Address>) bundle.getSerializable("result");
				initData();

				// Clears the delete parameters so the next run of runnable is a plain load.
				addressId = "";
				state = 0;

			} else {
				if (dialog != null) {
					dialog.cancel();
				}
				text.setVisibility(View.VISIBLE);
				mListView.setVisibility(View.GONE);
				text.setText(getResources().getString(R.string.error));
				Util.toastMessage(getApplicationContext(), getResources()
						.getString(R.string.error), Toast.LENGTH_LONG);
			}
		};
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent intent) {
		// Only request code 110 is handled and resultCode is not checked; a missing or empty
		// returned list posts nothing, so the list view is not rebuilt.
		if (110 == requestCode) {
			if (intent != null) {
				data = (ArrayList<Address>) intent
						.getSerializableExtra("list");
				if (data != null && data.size() > 0) {
					Message msg = new Message();
					Bundle bdata = new Bundle();
					bdata.putSerializable("result", data);
					msg.setData(bdata);
					msg.what = MSG_SUCCESS;
					handler.sendMessage(msg);
				}
				Logger.v(
						"tag",
						"size:" + (data != null ? data.size() : 0) + "onActivityResult");
			}

		}
		super.onActivityResult(requestCode, resultCode, intent);
	}

	private void moveToNoFinish(Class<? extends Activity> cls) {
		Intent intent = new Intent();
		intent.setClass(this, cls);
		startActivity(intent);
	}

	private void initData() {
		// Empty or null data shows the text view instead of the list.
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
		// A new adapter is built from the current data each time, sized by the width of the
		// swipe-revealed right view.
		mAdapter = new AddressSwipeAdapter(this, data,
				mListView.getRightViewWidth());
		mAdapter.setOnRightItemClickListener(new AddressSwipeAdapter.onRightItemClickListener() {
			@Override
			public void onRightItemClick(View v, int position) {
				dialog = new ProgressDialog(ProduckAddressActivity.this);
				dialog.setTitle("请等待");
				dialog.setMessage("正在删除...");
				dialog.setCancelable(false);
				dialog.show();
				// The position indexes data, the same list the adapter was built from.
				addressId = data.get(position).getAddressId();
				state = 1;
				new Thread(runnable).start();
				Logger.v("tag", "删除第  " + (position + 1) + " 对话记录ID:"
						+ data.get(position).getAddressId());
			}
		});
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent();
				// Hands the tapped Address back with result code 200 and closes this screen.
				intent.putExtra("address", data.get(position));
				setResult(200, intent);
				finish();
			}
		});
	}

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
		// Back press finishes the activity directly.
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& (event.getAction() == KeyEvent.ACTION_DOWN)) {
			finish();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}

	}

	@Override
	protected void onStart() {
		super.onStart();
		Logger.v("tag", "onStart");
	}

}
