/*
 * Lists the messages stored on the device in a swipe list, and shows a text in its place when
 * there are none or loading fails. Each start looks up the views again, reloads the messages
 * through MessageDataControl and registers a receiver for the action
 * com.obbero.zzhs.broadcast.MSG. Every broadcast with that action reloads the list. Clicking the
 * right-side item of a row deletes that row's stored message and reloads. The receiver is
 * unregistered in onDestroy.
 */
package com.obbero.zzhs.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.obbero.zzhs.R;
import com.obbero.zzhs.adapter.SwipeAdapter;
import com.obbero.zzhs.data.MyMessage;
import com.obbero.zzhs.datacontrol.MessageDataControl;
import com.obbero.zzhs.globel.ZzhsApplication;
import com.obbero.zzhs.utils.Logger;
import com.obbero.zzhs.view.SwipeListView;
import com.obbero.zzhs.view.TitleBarView;

import java.util.ArrayList;

/**
 * 我的消息列表Activity
 * */
public class MyMessageActivity extends TitleActivity
{
	private ZzhsApplication application;
	private TitleBarView mTitleBar;
	private MessageDataControl mdc;

	private SwipeListView mListView;
	private SwipeAdapter mAdapter;
	/**
	 * Holds the messages shown by the swipe list; initData replaces it on every reload, and null
	 * here means loading failed.
	 */
	private ArrayList<MyMessage> data = new ArrayList<MyMessage>();

	private TextView text;
	private MyMessageReceiver myMessageReceiver;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_msg);
		ZzhsApplication.getInstance().addActivity(this);

		application = (ZzhsApplication) getApplicationContext();
	}

	/**
	 * Called from onStart rather than onCreate, so every return to the screen looks up the views
	 * again, makes a fresh MessageDataControl and reloads the messages.
	 */
	void init()
	{
		mTitleBar = (TitleBarView) findViewById(R.id.title_bar);
		mTitleBar.setListener(this);
		mTitleBar.setTitle(getResources().getString(R.string.my_message));
		mListView = (SwipeListView) findViewById(R.id.listv);
		text = (TextView) findViewById(R.id.text);
		mdc = new MessageDataControl(this);
		initData();

	}

	private void initData()
	{

		try
		{
			// The cast only checks for ArrayList at run time; any exception here, a failed cast
			// included, leaves data null, so the empty text is shown instead of the list.
			data = (ArrayList<MyMessage>) mdc.getMessages();
		}
		catch (Exception e)
		{
			data = null;

		}
		if (data == null || data.size() == 0)
		{
			text.setVisibility(View.VISIBLE);
			mListView.setVisibility(View.GONE);

		}
		else
		{
			// Builds a new SwipeAdapter over the freshly loaded data on each reload that finds
			// messages, before the list is made visible.
			initView();
			text.setVisibility(View.GONE);
			mListView.setVisibility(View.VISIBLE);

		}
	}

	private void initView()
	{
		mAdapter = new SwipeAdapter(this, data, mListView.getRightViewWidth());
		mAdapter.setOnRightItemClickListener(new SwipeAdapter.onRightItemClickListener()
		{

			@Override
			public void onRightItemClick(View v, int position)
			{
				// Looks the stored message up again by the clicked row's uid and deletes that
				// record; the row disappears through the initData reload that follows. The log
				// counts rows from 1, so position 0 prints as 1.
				MyMessage tmpMsg=mdc.getMyMessage(data.get(position).getUid());
				mdc.deleteMessageByUserID(tmpMsg);
				Logger.v("tag", "删除第  " + (position + 1) + " 对话记录ID:" + data.get(position).getUid());
				initData();
				mAdapter.notifyDataSetChanged();//刷新
				

			}
		});
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id)
			{
			}
		});

	}

	@Override
	public void onClickBackButton()
	{
		super.onClickBackButton();
		finish();
	}

	@Override
	protected void onDestroy()
	{

		super.onDestroy();
		unregisterReceiver(myMessageReceiver);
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
		init();
		// The same receiver object is kept across starts and is unregistered in onDestroy.
		if (myMessageReceiver == null)
		{
			myMessageReceiver = new MyMessageReceiver();
		}

		IntentFilter filter = new IntentFilter();

		filter.addAction("com.obbero.zzhs.broadcast.MSG");

		registerReceiver(myMessageReceiver, filter);

	}

	@Override
	protected void onStop()
	{

		super.onStop();
		Logger.v("tag", "onStop");
	}

	private class MyMessageReceiver extends BroadcastReceiver
	{

		@Override
		public void onReceive(Context context, Intent intent)
		{
			Log.v("tag", "收到消息");
			// mAdapter stays null while no messages have been loaded, so the refresh is skipped
			// then; when messages exist, initData has already built a fresh adapter over them.
			initData();
			if (mAdapter != null)
			{
				mAdapter.notifyDataSetChanged();// 刷新

			}

		}

	}

}
