/*
 * Shows the current user's saved addresses in a swipe list, or a "no address" text when there are
 * none. The list comes from a "list" extra on the launching intent; if that extra is missing or
 * empty, a worker thread sends an AddressRequest instead. Both sources end as a message to the
 * main-thread handler, which switches visibility and rebuilds the adapter. A swipe delete shares
 * the state and addressId fields with the request thread, and a successful reply resets them.
 * Adding and editing open AddOrUpdateAddressActivity with request code 110, and the "list" it
 * returns replaces the shown data.
 */
package com.obbero.zzhs.activity;

import android.annotation.SuppressLint;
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

/**
 * 我的地址
 */
@SuppressLint("HandlerLeak")
public class AddressActivity extends TitleActivity {
	public static final String USER_NAME = "USER_NAME";
	public static final String USER_TOKEN = "USER_TOKEN";
	private TitleBarView mTitleBar;
	private ZzhsApplication application;
	private SwipeListView mListView;
	private User userInfo;
	private UserDataControl udc;
	private ArrayList<Address> data = new ArrayList<Address>();
	private AddressSwipeAdapter mAdapter;
	private AddressResponse mResponse;
	/**
	 * Sent as the request's state: 0 for a plain fetch, set to 1 by a swipe delete, and set back
	 * to 0 only after a MSG_SUCCESS reply; an error reply leaves it and addressId as they are.
	 */
	private int state = 0;
	private String addressId = "";
	private TextView text;
	private ProgressDialog dialog;
	/**
	 * MSG_ERROR covers a null response, a null result or a nonzero code; ERROR covers an
	 * HttpApiException; handleMessage treats any code other than MSG_ERROR and MSG_SUCCESS like
	 * ERROR.
	 */
	private static final int MSG_SUCCESS = 0;
	private static final int MSG_ERROR = 1;
	private static final int ERROR = 2;
	private static final int DELETE_SUCCESS = 3;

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
		mTitleBar.setTitle(getResources().getString(R.string.am_my_adssres));
		mTitleBar.addRightText("添加");
		mListView = (SwipeListView) findViewById(R.id.listv);
		text = (TextView) findViewById(R.id.text);
		udc = new UserDataControl(AddressActivity.this);
		userInfo = udc.getCurrentUser();
		// Null when the activity is started without the extra; then the else branch fetches from
		// the server with state 0.
		data = (ArrayList<Address>) getIntent().getSerializableExtra("list");
		if (data != null && data.size() > 0) {
			Message msg = new Message();
			Bundle bdata = new Bundle();
			bdata.putSerializable("result", data);
			msg.setData(bdata);
			msg.what = MSG_SUCCESS;
			// A passed-in list takes the same MSG_SUCCESS path as a server reply, so handleMessage
			// alone draws the screen.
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
		// The edit screen gets state 3 and no address here; a tap on an existing row sends 2 plus
		// the address as "info".
		intent.putExtra("state", 3);
		intent.setClass(AddressActivity.this, AddOrUpdateAddressActivity.class);
		startActivityForResult(intent, 110);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {

		// Add and edit share request code 110, and resultCode is not checked, so any returned
		// intent is read; a null or empty list is not posted and the screen is not redrawn.
		if (110 == requestCode && intent != null) {
			data = (ArrayList<Address>) intent.getSerializableExtra("list");
			if (data != null && data.size() > 0) {
				Message msg = new Message();
				Bundle bdata = new Bundle();
				bdata.putSerializable("result", data);
				msg.setData(bdata);
				msg.what = MSG_SUCCESS;
				handler.sendMessage(msg);
			}

			Logger.v("tag", "size:" + (data != null ? data.size() : 0));
		}
		super.onActivityResult(requestCode, resultCode, intent);
	}

	private void moveToNoFinish(Class<? extends Activity> cls) {
		Intent intent = new Intent();
		intent.setClass(AddressActivity.this, cls);
		startActivity(intent);
	}

	/**
	 * handleMessage has already shown the list before this runs; this corrects it to the empty
	 * text when the result list is null or empty.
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

	/**
	 * Reads state, addressId and userInfo when it runs, so a delete must set the first two before
	 * starting the thread. It only posts messages, so every view change stays on the main thread.
	 */
	Runnable runnable = new Runnable() {
		@Override
		public void run() {
			AddressRequest request = new AddressRequest();
			Message msg = new Message();
			Bundle data = new Bundle();
			request.setState(state);
			// Needs a current user: a null userInfo throws here, on the worker thread.
			request.setMemberId(userInfo.getMemberId() + "");
			request.setToken(userInfo.getToken());
			request.setAddressId(addressId);
			try {
				mResponse = DefaultHttpApiClient.getDefaulHttpApiClient().executeNew(request);
				if (mResponse != null && mResponse.getResult() != null) {
					if (mResponse.getCode() == 0) {
						// Only code 0 with a non-null result counts as success; the local Bundle
						// named data hides the list field.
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

	@SuppressLint("ResourceAsColor")
	private void initView() {
		// Each non-empty result builds a new adapter over the data field; the list's right-view
		// width keeps the adapter's swipe buttons the size the list expects.
		mAdapter = new AddressSwipeAdapter(this, data, mListView.getRightViewWidth());
		mAdapter.setOnRightItemClickListener(new AddressSwipeAdapter.onRightItemClickListener() {
			@Override
			public void onRightItemClick(View v, int position) {
				dialog = new ProgressDialog(AddressActivity.this);
				dialog.setTitle("请等待");
				dialog.setMessage("正在删除...");
				dialog.setCancelable(false);
				dialog.show();
				// position indexes the same data list the adapter was built on.
				addressId = data.get(position).getAddressId();
				state = 1;
				// The delete reply carries a list, which replaces the shown one on success and
				// clears the progress dialog.
				new Thread(runnable).start();
				Logger.v("tag", "删除第  " + (position+1) + " 对话记录ID:" + data.get(position).getAddressId());
			}
		});
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent();
				intent.putExtra("state", 2);
				intent.putExtra("info", data.get(position));
				intent.setClass(AddressActivity.this, AddOrUpdateAddressActivity.class);
				startActivityForResult(intent, 110);
				Logger.v("tag", "修改第  " + (position+1) + " 对话记录ID:" + data.get(position).getCollName());
			}
		});
	}

	/**
	 * Created during field setup on the main thread, so its messages run on the main looper.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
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
				// Reset so the next request is a plain fetch rather than another delete.
				addressId = "";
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
