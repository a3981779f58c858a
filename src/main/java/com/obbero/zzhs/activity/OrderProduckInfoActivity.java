/*
 * Shows one order, passed in as an intent extra: its number, time and pickup address, plus its
 * product list. Depending on the order's status, it also shows either the two refund buttons or
 * the ship-confirm button. AndroidAnnotations injects the views, extras and application and binds
 * the click methods, so init runs from onStart, after that injection. Each button records a status
 * code in stuate and shows a non-cancelable progress dialog, which onPause cancels.
 */
package com.obbero.zzhs.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obbero.zzhs.R;
import com.obbero.zzhs.adapter.ProduckAdapter;
import com.obbero.zzhs.api.model.OrderInfo;
import com.obbero.zzhs.data.User;
import com.obbero.zzhs.datacontrol.UserDataControl;
import com.obbero.zzhs.globel.ZzhsApplication;
import com.obbero.zzhs.utils.Logger;
import com.obbero.zzhs.view.ListViewForScrollView;
import com.obbero.zzhs.view.TitleBarView;

import org.androidannotations.annotations.App;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

/**
 * 订单详情Activity
 * */
@EActivity(R.layout.activity_order_content)
public class OrderProduckInfoActivity extends TitleActivity
{
	@App
	ZzhsApplication application;
	private TitleBarView mTitleBar;

	private ProgressDialog dialog;

	@ViewById
	LinearLayout bottom_btn_layout;
	@ViewById
	ListViewForScrollView lv_system_message;
	@ViewById
	Button one_btn;
	@ViewById
	Button tow_btn;
	@ViewById
	Button three_btn;
	@ViewById
	TextView order_number;
	@ViewById
	TextView order_time;
	@ViewById
	TextView order_address;

	private ProduckAdapter adapter;

	private static final int OK = 6;
	private static final int ERROR = 5;
	private static final int NO = 7;

	@Extra
	String type;
	@Extra
	OrderInfo order;

	/**
	 * 11 同意退款，12 拒绝退款，3 确认发货
	 */
	private int stuate;

	private UserDataControl udc;
	private User userInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_content);
		ZzhsApplication.getInstance().addActivity(this);
	}

	/**
	 * Expects the order extra to be set, since its fields are read without a check. A missing
	 * current user is replaced by an empty User, so userInfo is not null after this.
	 */
	void init()
	{
		udc = new UserDataControl(this);
		userInfo = udc.getCurrentUser();
		if (userInfo == null)
		{
			userInfo = new User();
		}

		mTitleBar = (TitleBarView) findViewById(R.id.title_bar);
		mTitleBar.setListener(this);
		mTitleBar.setTitle("订单详情");
		Logger.e("tag", "listView=====" + lv_system_message);
		order_number.setText(order.getOrdersNum());
		order_time.setText(order.getTime());
		order_address.setText(order.getTakeGoodsAddress());
		// Without a product list, the product ListView gets no adapter.
		if (order.getOrdersProduct() != null)
		{

			adapter = new ProduckAdapter(this, R.layout.activity_produck_item, order.getOrdersProduct());
			lv_system_message.setAdapter(adapter);
		}

		Logger.e("tag", "type=====" + type);

		// The whole button bar is set invisible first; the branches below choose only which of the
		// three buttons are visible inside it.
		bottom_btn_layout.setVisibility(View.INVISIBLE);
		// Status 7 shows the first two buttons, which log agreeing to and refusing a refund;
		// status 2 shows only the third, which logs confirming shipment.
		if (7 == order.getStatus())
		{
			one_btn.setVisibility(View.VISIBLE);
			tow_btn.setVisibility(View.VISIBLE);
			three_btn.setVisibility(View.GONE);
		}
		else if (2 == order.getStatus())
		{
			one_btn.setVisibility(View.GONE);
			tow_btn.setVisibility(View.GONE);
			three_btn.setVisibility(View.VISIBLE);
		}
		else
		{
			bottom_btn_layout.setVisibility(View.INVISIBLE);
		}

	}

	/**
	 * Bound by AndroidAnnotations to the view with id one_btn; records 11 in stuate and shows a
	 * progress dialog the user cannot dismiss.
	 */
	@Click
	void one_btn()
	{
		Logger.e("tag", "同意退款");

//		同意退款TODO
		stuate=11;
		dialog = new ProgressDialog(this);
		dialog.setTitle("请等待");
		dialog.setMessage("正在修改订单状态...");
		dialog.setCancelable(false);
		dialog.show();
	}

	/**
	 * Same steps as one_btn, but shows the dialog first and then records 12.
	 */
	@Click
	void tow_btn()
	{

		Logger.e("tag", "拒绝退款");

//		拒绝退款TODO
		dialog = new ProgressDialog(this);
		dialog.setTitle("请等待");
		dialog.setMessage("正在修改订单状态...");
		dialog.setCancelable(false);
		dialog.show();
		stuate=12;
	}

	/**
	 * Same steps again, recording 3 after the dialog is shown.
	 */
	@Click
	void three_btn()
	{
		Logger.e("tag", "确认发货");
		dialog = new ProgressDialog(this);
		dialog.setTitle("请等待");
		dialog.setMessage("正在修改订单状态...");
		dialog.setCancelable(false);
		dialog.show();
		stuate=3;
	}

	/**
	 * 移去web
	 * 
	 * @param name
	 * @param url
	 */
	void MoveWebBrowser(String name, String url)
	{
		Intent intent = new Intent();
		intent.setClass(this, WebActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("KEY_URL", url);
		bundle.putString("title", name);
		intent.putExtras(bundle);
		startActivity(intent);
	}

	/** 2 按键侦听 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Only the back key's down event finishes the screen and returns true to consume it; any
		// other key goes to the default handling.
		boolean flag = false;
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

	private long exitTime = 0;

	/**
	 * 移动去
	 * 
	 * @param cls
	 */
	private void moveTo(Class<? extends Activity> cls)
	{
		Intent intent = new Intent();
		intent.setClass(this, cls);
		startActivity(intent);
	}

	private void moveToNoFinish(String title, String typeId, Class<? extends Activity> cls)
	{
		Intent intent = new Intent();
		// Passes title and typeId as string extras to the started activity.
		intent.putExtra("title", title);
		intent.putExtra("typeId", typeId);
		intent.setClass(this, cls);
		startActivity(intent);
	}

	private void moveToNoFinish(Class<? extends Activity> cls)
	{
		Intent intent = new Intent();
		intent.setClass(this, cls);
		startActivity(intent);
	}

	/** 4 再次打开 */
	@Override
	protected void onRestart()
	{
		super.onRestart();
		Logger.v("tag", "onRestart");

	}

	@Override
	protected void onResume()
	{
		super.onResume();
		Logger.v("tag", "onResume");

	}

	/** 5 界面已显示 */
	@Override
	protected void onStart()
	{
		super.onStart();
		Logger.v("tag", "onStart");
		init();
	}

	/** 7 已隐藏 */
	@Override
	protected void onPause()
	{

		super.onPause();
		// Each button click makes a new dialog, so only the most recent one is canceled here,
		// keeping it from staying up after the screen leaves the foreground.
		if(dialog!=null){
			dialog.cancel();
		}
		Logger.v("tag", "onPause");
	}


	@Override
	protected void onStop()
	{

		super.onStop();
		Logger.v("tag", "onStop");
	}

	@Override
	public void onClickBackButton()
	{
		super.onClickBackButton();
		finish();
	}

}
