/*
 * Personal-center screen that picks between a logged-out and a logged-in layout every time it
 * becomes visible, and fetches order and shop counts in the background. onStart calls initView,
 * which reads the current user through UserDataControl. When that user has a token, initView sets
 * islogin and starts mHttpRunnable on a new thread, and the result reaches the UI thread through
 * mHandler as MSG_NUM or NUM_ERROR. The islogin flag gates the menu entries in doClientEvent and
 * the logout button. A confirmed logout deletes the stored user and saved preferences and then
 * calls application.exit().
 */
package com.obbero.zzhs.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obbero.zzhs.R;
import com.obbero.zzhs.api.DefaultHttpApiClient;
import com.obbero.zzhs.api.HttpApiException;
import com.obbero.zzhs.api.model.Nums;
import com.obbero.zzhs.api.request.NumsRequest;
import com.obbero.zzhs.api.response.NumsResponse;
import com.obbero.zzhs.data.User;
import com.obbero.zzhs.datacontrol.UserDataControl;
import com.obbero.zzhs.globel.ZzhsApplication;
import com.obbero.zzhs.utils.Logger;
import com.obbero.zzhs.utils.SharedPreferencesUtil;
import com.obbero.zzhs.utils.ToastView;
import com.obbero.zzhs.utils.Util;
import com.obbero.zzhs.view.TitleBarView;

import java.util.Date;

/**
 * 个人中心首页
 */
public class AboutMeMainActivity extends TitleActivity implements
		View.OnClickListener {

	private RelativeLayout loginLayout;
	private RelativeLayout amLayout;
	private Button login;
	private ImageView myshopImg,orderImg;
	
	private RelativeLayout mMyIndent; // 我的订单
	private RelativeLayout mMyCollect; // 我的商品收藏
	private RelativeLayout mMyCollectivePurchase; // 我的团购

	private Button outBack;// 退出登录

	private static final int ORDER_INFO_BACK = 0;
	/**
	 * NUM_ERROR and MSG_NUM are the what codes mHandler handles; the worker thread sends one of
	 * them.
	 */
	private static final int NUM_ERROR = 1;
	private static final int MSG_NUM = 2;
	private TextView name, username;
	private TextView address, myMoney, myFriend, myMessage;// 地址、提现、推荐、消息
	private TextView myOrder, myShop;//订单与商品
	private TextView myOrderNumber, myShopNumber;//订单与商品数量

	private UserDataControl udc;
	private User currentUserInfo;
	private ZzhsApplication application;
	/**
	 * Set only in initView, so it reflects the login state as of the last onStart; click handlers
	 * read it to decide between navigating and showing the please-login toast.
	 */
	private Boolean islogin = false;
	private Dialog dialogTow;
	
	private TitleBarView amTitleBar;

	/**
	 * The Handler is created with this activity, so handleMessage runs on the thread that built
	 * it, which is where the count TextViews can be updated; the worker thread posts here instead
	 * of touching views itself.
	 */
	private Handler mHandler = new Handler() {

		public void handleMessage(Message msg) {

			switch (msg.what) {

			case MSG_NUM:
				Nums num = (Nums) msg.obj;
				myOrderNumber.setText(num.getOrderNum());
				myShopNumber.setText(num.getShopNum());
				break;
				
			// Fallback when the request threw, returned nothing or carried no Nums: both counts
			// show "0" instead of keeping older values.
			case NUM_ERROR:
				myOrderNumber.setText("0");
				myShopNumber.setText("0");
				break;

			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about_am_main);

		udc = new UserDataControl(this);
		application = (ZzhsApplication) getApplicationContext();

		amTitleBar = (TitleBarView) findViewById(R.id.aboutme_title_bar);
		amTitleBar.setListener(this);
		amTitleBar.setTitle("个人中心");

		outBack = (Button) findViewById(R.id.button);
		loginLayout = (RelativeLayout) findViewById(R.id.login_layout);
		amLayout = (RelativeLayout) findViewById(R.id.info_layout);
		login = (Button) findViewById(R.id.button_login);
		name = (TextView) findViewById(R.id.am_live_house);
		username = (TextView) findViewById(R.id.am_name);
		address = (TextView) findViewById(R.id.leftinfo1);
		myMoney = (TextView) findViewById(R.id.leftinfo2);
		myFriend = (TextView) findViewById(R.id.leftinfo3);
		myMessage = (TextView) findViewById(R.id.leftinfo4);
		myOrder = (TextView) findViewById(R.id.order_textview);
		myShop = (TextView) findViewById(R.id.myshop_textview);
		myOrderNumber = (TextView) findViewById(R.id.order_number);
		myShopNumber = (TextView) findViewById(R.id.shop_number);
		orderImg = (ImageView) findViewById(R.id.wait_pay);
		myshopImg = (ImageView) findViewById(R.id.wait_evaluate);

		// Tapping the user info block opens MenberActivity with request code 120; onActivityResult
		// hands every code to the superclass, so no result is handled here.
		amLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(AboutMeMainActivity.this, MenberActivity.class);
				startActivityForResult(intent, 120);
			}
		});

		outBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if(islogin){
					Util util = new Util();
					dialogTow = util.onCreateTwoBtnDialog(
							AboutMeMainActivity.this, "提示", "是否退出登录?", "确定",
							"取消");
					util.setTwoBtnDialogListener(new Util.OnClickTwoBtnDialogListener() {

						@Override
						public void onClickBtn2() {
							if (dialogTow != null) {
								dialogTow.dismiss();
							}
						}

						@Override
						public void onClickBtn1() {
							if (dialogTow != null) {
								dialogTow.dismiss();
							}

							udc.deleteUserByUserID(currentUserInfo.getMemberId()
									+ "");
							udc.getCurrentUser();

							SharedPreferencesUtil.deleteToFile(
									getApplicationContext(),
									"USER_NAME");
							SharedPreferencesUtil.deleteToFile(getBaseContext(),
									"USER_TOKEN");

							application.exit();
						}
					});
					dialogTow.show();
				} else {
					Util.toastMessage(AboutMeMainActivity.this, getResources().getString(R.string.please_login), Toast.LENGTH_SHORT);
				}
			}
		});
	}

	@SuppressLint("NewApi")
	void changeColor(int color, boolean value) { // 是否登录状态改变颜色
		address.setTextColor(color);
		myMoney.setTextColor(color);
		myFriend.setTextColor(color);
		myMessage.setTextColor(color);
		myOrder.setTextColor(color);
		myShop.setTextColor(color);
		myOrderNumber.setTextColor(color);
		myShopNumber.setTextColor(color);
		// value false gives the logged-out look: the logout button is removed from layout and the
		// gray icon drawables are used; true restores the button and the highlighted icons.
		if(!value) {
			outBack.setVisibility(View.GONE);
			orderImg.setBackground(getResources().getDrawable(R.drawable.left_btn_none));
			myshopImg.setBackground(getResources().getDrawable(R.drawable.commission_01));
		} else {
			outBack.setVisibility(View.VISIBLE);
			orderImg.setBackground(getResources().getDrawable(R.drawable.left_btn_check));
			myshopImg.setBackground(getResources().getDrawable(R.drawable.commission_01_a));
		}
	}

	private void initView() {
		// A user counts as logged in only when a record exists and it carries a non-null token.
		// Each initUser call re-reads the user and reassigns currentUserInfo, so the else branch
		// uses the record from the second call.
		if (initUser() == null || initUser().getToken() == null) {
			amLayout.setVisibility(View.INVISIBLE);
			loginLayout.setVisibility(View.VISIBLE);
			changeColor(getResources().getColor(R.color.text_color_gray), false);
			islogin = false;
		} else {
			amLayout.setVisibility(View.VISIBLE);
			loginLayout.setVisibility(View.INVISIBLE);
			username.setText(currentUserInfo.getPhone());
			name.setText(currentUserInfo.getRealName());
			changeColor(getResources().getColor(R.color.about_me_font), true);
			islogin = true;
			// Counts are requested again on every logged-in onStart, so returning from another
			// screen refreshes them.
			new Thread(mHttpRunnable).start();
		}

		Log.i("TAG", "START 4  " + new Date().getTime());
	}

	private User initUser() {
		currentUserInfo = udc.getCurrentUser();
		Logger.v("tag", "TOKEN   " + currentUserInfo.getToken());
		Logger.v("tag", "ID   " + currentUserInfo.getMemberId());
		return currentUserInfo;
	}

	/**
	 * Dispatches by view id. The login entry opens LoginActivity with request code 100 and an
	 * empty bundle; every other entry needs islogin and otherwise shows the please-login toast.
	 */
	public void doClientEvent(View view) {
		Intent intent = new Intent();
		Bundle bundle = new Bundle();

		switch (view.getId()) {

		case R.id.button_login:

			Logger.v("tag", "登陆");
			intent.setClass(this, LoginActivity.class);
			intent.putExtras(bundle);
			startActivityForResult(intent, 100);// 跳转到登陆界面

			break;

		case R.id.ll_wait_pay:

			if(islogin) {
				moveToNoFinish(SollMainActivity.class);
			} else {
				Util.toastMessage(AboutMeMainActivity.this, getResources().getString(R.string.please_login), Toast.LENGTH_SHORT);
			}
			break;

		case R.id.ll_wait_evaluate:
			if(islogin) {
				moveToNoFinish(CommissionActivity.class);
			} else {
				Util.toastMessage(AboutMeMainActivity.this, getResources().getString(R.string.please_login), Toast.LENGTH_SHORT);
			}
			break;

		case R.id.am_my_address:
			if(islogin) {
				moveToNoFinish(AddressActivity.class);
			} else {
				Util.toastMessage(AboutMeMainActivity.this, getResources().getString(R.string.please_login), Toast.LENGTH_SHORT);
			}
			break;

		case R.id.am_my_money:

			if(islogin) {
				// An isPartner value of 0 opens the partner application screen; any other value
				// only shows the isPartner toast.
				if (currentUserInfo.getIsPartner() == 0) {
					moveToNoFinish(ApplyPartnerActivity_.class);
				} else {
					Util.toastMessage(AboutMeMainActivity.this, getResources().getString(R.string.isPartner), Toast.LENGTH_SHORT);
				}
			} else {
				Util.toastMessage(AboutMeMainActivity.this, getResources().getString(R.string.please_login), Toast.LENGTH_SHORT);
			}
			break;

		case R.id.am_my_friend:

			if(islogin) {
				moveToNoFinish(AllPartnerActivity.class);
			} else {
				Util.toastMessage(AboutMeMainActivity.this, getResources().getString(R.string.please_login), Toast.LENGTH_SHORT);
			}
			break;

		case R.id.am_my_message:
			if(islogin) {
				moveToNoFinish(MyShareActivity.class);
			} else {
				Util.toastMessage(AboutMeMainActivity.this, getResources().getString(R.string.please_login), Toast.LENGTH_SHORT);
				}
			break;
		}
	}
	/**
	 * 返回值主方法
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		switch (requestCode) {
		default:// 让父类处理回调结果
			super.onActivityResult(requestCode, resultCode, data);
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		Logger.v("tag", "onResume");
	}

	@Override
	public void onClick(View v) {
		Logger.v("tag", "onClick");
	}

	@Override
	protected void onStart() {
		super.onStart();
		Logger.v("tag", "onStart");
		initView();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	public void onClickMsgHintButton() {
		super.onClickMsgHintButton();
		Logger.v("tag", "onClickMsgHintButton");
		moveToNoFinish(MyMessageActivity.class);
	}

	/**
	 * Starts the target without finishing this activity, so pressing back returns here.
	 */
	private void moveToNoFinish(Class<? extends Activity> cls) {
		Intent intent = new Intent();
		intent.setClass(this, cls);
		startActivity(intent);
	}

	/**
	 * 调用网络请求
	 */
	Runnable mHttpRunnable = new Runnable() { // 在新线程中请求网络
		// Runs off the UI thread and calls initUser again for the member id and token. An
		// HttpApiException is only printed and leaves response null, which ends in NUM_ERROR.
		public void run() {
			NumsRequest request = new NumsRequest();
			request.setMemberId(initUser().getMemberId() + "");
			request.setToken(initUser().getToken());
			NumsResponse response = null;
			try {
				response = DefaultHttpApiClient.getDefaulHttpApiClient().executeNew(request);
			} catch (HttpApiException e) {
				e.printStackTrace();				
			}
			
			Message msg = new Message();
			Bundle bundle = new Bundle();
			if (response == null || response.getNums() == null) {
				mHandler.sendEmptyMessage(NUM_ERROR);
				return;
			}
			// Code and message travel in the bundle next to the Nums object, but handleMessage
			// reads only obj.
			bundle.putInt("code", response.getCode());
			bundle.putString("msg", response.getMsg());
			msg.setData(bundle);
			msg.obj = response.getNums();
			msg.what = MSG_NUM;
			mHandler.sendMessage(msg);
		}
	};

	/**
	 * Time of the last back press that showed the exit hint; starting at 0 makes the first press
	 * always show the hint.
	 */
	private long exitTime = 0;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			// Double-press window of 2000 ms. For example, a press at 10000 ms shows the hint and
			// stores 10000. A press at 11500 gives 1500, so it goes home. A press at 12500 instead
			// gives 2500 and shows the hint again.
			if ((System.currentTimeMillis() - exitTime) > 2000) {
				ToastView toast = new ToastView(getApplicationContext(),
						"再按一次退出程序");
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
				exitTime = System.currentTimeMillis();
			} else {
				ToastView.cancel();
				// Launching the home screen sends the app to the background rather than finishing
				// this activity; returning true consumes the key so the default back handling does
				// not run.
				Intent intent = new Intent(Intent.ACTION_MAIN);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.addCategory(Intent.CATEGORY_HOME);
				this.startActivity(intent);
				return true;
			}
			return true;
		}
		// Other keys, and back events that are not ACTION_DOWN, keep their default handling.
		return super.onKeyDown(keyCode, event);
	}
}
