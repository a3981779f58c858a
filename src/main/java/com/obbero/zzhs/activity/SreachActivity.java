/*
 * Shows a shop search page with two lists: saved search history, with a footer button that clears
 * it, and local shop suggestions for the typed text. init loads history and shops through
 * HistroyDataControl and ShopDataControl. Once onClickSreachInfo is handed the title bar's edit
 * box, each text change queries local shops and swaps which list is visible. Picking a history row
 * or a suggestion, or tapping the search text, opens SreachInfoActivity with the name as the
 * "shopName" extra. Typed and picked names are stored as history. onClickRightSreachText does
 * nothing useful until onClickSreachInfo has set edit.
 */
package com.obbero.zzhs.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.obbero.zzhs.R;
import com.obbero.zzhs.adapter.HistoryAdapter;
import com.obbero.zzhs.adapter.ShopSreachAdapter;
import com.obbero.zzhs.data.History;
import com.obbero.zzhs.data.Shop;
import com.obbero.zzhs.data.User;
import com.obbero.zzhs.datacontrol.HistroyDataControl;
import com.obbero.zzhs.datacontrol.ShopDataControl;
import com.obbero.zzhs.datacontrol.UserDataControl;
import com.obbero.zzhs.globel.ZzhsApplication;
import com.obbero.zzhs.utils.Logger;
import com.obbero.zzhs.utils.Util;
import com.obbero.zzhs.view.TitleBarView;

import java.util.ArrayList;

/**
 * 搜索页面,联想搜索和历史搜索
 * Class: SreachActivity
 */
public class SreachActivity extends TitleActivity {

	/**
	 * History rows. onTextChanged keeps only one of this list and shopListView visible at a time.
	 */
	private ListView listv;
	private ListView shopListView;

	private TitleBarView mTitleBar;
	private RelativeLayout layout;
	/**
	 * Suggestions currently shown. afterTextChanged replaces it only when a query finds matches,
	 * and the suggestion click reads it by position.
	 */
	private ArrayList<Shop> shopList = new ArrayList<Shop>();
	private ShopSreachAdapter sadapter;
	private HistoryAdapter hadapter;
	private HistroyDataControl hdc;
	private ZzhsApplication application;
	private ShopDataControl sdc;
	private User userInfo;
	private UserDataControl udc;
	/**
	 * The same list object is handed to hadapter, so clearing it in place empties the shown
	 * history.
	 */
	private ArrayList<History> hList = new ArrayList<History>();
	/**
	 * Null until onClickSreachInfo runs; onClickRightSreachText checks for that.
	 */
	private EditText edit;
	/**
	 * Footer holding the clear-history button. It is attached to listv only when history is
	 * non-empty.
	 */
	private View likeMoreView;
	private Button btn;
	private ImageView img;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// hdc and sdc are created before init because init reads history and shops through them.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shop_sreach);
		ZzhsApplication.getInstance().addActivity(this);
		application = (ZzhsApplication) getApplicationContext();
		Util.setDeviceWidthHeight(SreachActivity.this);
		hdc = new HistroyDataControl(SreachActivity.this);
		sdc = new ShopDataControl(SreachActivity.this);
		init();
	}

	/**
	 * Tapping the page background pulls focus onto the layout and hides the soft keyboard.
	 * Returning false lets the touch go on to any other handling.
	 */
	void getFocusable() {
		layout.setFocusable(true);
		layout.setFocusableInTouchMode(true);
		layout.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				v.setFocusable(true);
				v.setFocusableInTouchMode(true);
				v.requestFocus();
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
				return false;
			}
		});

	}

	/**
	 * Looks up views, reads the current user, and fills the history list. hadapter is created only
	 * in the non-empty branch, which is also the only place the footer, and so the clear button,
	 * is attached.
	 */
	void init() {
		mTitleBar = (TitleBarView) findViewById(R.id.title_bar);
		mTitleBar.setListener(SreachActivity.this);
		layout = (RelativeLayout) findViewById(R.id.shop_sreach_layout);
		listv = (ListView) findViewById(R.id.listv_sreach);
		shopListView = (ListView) findViewById(R.id.listv_sreach_info);
		likeMoreView = getLayoutInflater().inflate(R.layout.like_more_data,
				null);
		btn = (Button) likeMoreView.findViewById(R.id.bt_load);
		btn.setText("清除历史记录");
		img = (ImageView) likeMoreView.findViewById(R.id.more_img);
		img.setVisibility(View.VISIBLE);
		btn.setOnClickListener(click);
		udc = new UserDataControl(SreachActivity.this);
		userInfo = udc.getCurrentUser();
		getFocusable();
		hList = hdc.getCurrentHistory();
		// Starting suggestion list; the first query with matches replaces it.
		shopList = sdc.getShops();

		// With no saved history, listv gets no adapter, item listener or footer.
		if (hList != null && hList.size() > 0) {
			hadapter = new HistoryAdapter(SreachActivity.this,
					R.layout.activity_sreach_history_item, hList);
			listv.setAdapter(hadapter);
			listv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					Logger.v("tag", "搜索商家:" + hList.get(position).getName());
					Intent intent = new Intent();
					intent.setClass(SreachActivity.this,
							SreachInfoActivity.class);
					intent.putExtra("shopName", hList.get(position).getName());
					startActivity(intent);
				}
			});
			listv.addFooterView(likeMoreView);
		}
	}

	/**
	 * Deletes stored history, empties hList in place and drops the footer. notifyDataSetChanged
	 * then makes listv show no rows.
	 */
	private View.OnClickListener click = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			hdc.deleteHistory();
			hList.removeAll(hList);
			listv.removeFooterView(likeMoreView);
			hadapter.notifyDataSetChanged();
		}
	};

	/**
	 * With non-empty text, stores it as history unless hdc.getHistory reports it already, then
	 * opens the detail search with that name. memberId falls back to 1 when there is no current
	 * user. Empty text shows a toast, and a null edit is only logged.
	 */
	@Override
	public void onClickRightSreachText() {
		Logger.v("tag", "onClickRightSreachText");
		if (edit != null) {
			if (!"".equals(edit.getText().toString())) {
				if (!hdc.getHistory(edit.getText().toString())) {
					History info = new History();
					info.setMemberId(null != userInfo ? userInfo.getMemberId()
							: 1);
					info.setName(edit.getText().toString());
					hdc.insertHistory(info);
				}
				Intent intent = new Intent();
				intent.setClass(SreachActivity.this,
						SreachInfoActivity.class);
				intent.putExtra("shopName", edit.getText().toString());
				startActivity(intent);
			} else {
				Util.toastMessage(SreachActivity.this, "请先输入商家名称", Toast.LENGTH_SHORT);
			}
		} else {
			Logger.v("tag", "null == edit??");
		}
		super.onClickRightSreachText();
	}

	@Override
	public void onClickBackButton() {
		super.onClickBackButton();
		finish();
	}

	/**
	 * Keeps the given view as the search box and attaches a watcher that drives both the
	 * suggestions and which list is visible.
	 */
	@Override
	public void onClickSreachInfo(View view) {
		Logger.v("tag", "onClickSreachInfo");
		super.onClickSreachInfo(view);
		edit = (EditText) view;
		edit.addTextChangedListener(new TextWatcher() {
			@Override
			public void afterTextChanged(Editable s) {
				Logger.v("tag", "变化:" + s);
				// Queries local shops with the whole current text on every change.
				ArrayList<Shop> found = sdc.getShop(s.toString());
				// When nothing matches, the previous suggestion adapter and its shopList stay in place.
				if (found != null && found.size() > 0) {
					shopList = found;
					sadapter = new ShopSreachAdapter(SreachActivity.this,
							R.layout.activity_sreach_item, shopList);
					shopListView.setAdapter(sadapter);
					shopListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent,
								View view, int position, long id) {
							// shopList is the list the shown suggestions were built on, so the
							// position indexes a shown row.
							Logger.v("tag",
									"搜索商家:"
											+ shopList.get(position)
													.getShopName());
							// A picked suggestion is saved as history with the same member-id
							// fallback of 1, then opened like a typed search.
							History info = new History();
							info.setMemberId(null != userInfo ? userInfo
									.getMemberId() : 1);
							info.setName(shopList.get(position).getShopName());
							hdc.insertHistory(info);
							Intent intent = new Intent();
							intent.setClass(SreachActivity.this,
									SreachInfoActivity.class);
							intent.putExtra("shopName", shopList.get(position)
									.getShopName());
							startActivity(intent);
						}
					});
					sadapter.notifyDataSetChanged();
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// start 0 with count 0 happens when text is removed from the front, e.g. deleting
				// the only character of "a" gives start 0, before 1, count 0, which brings the
				// history list back. Any other change shows suggestions.
				if (count == 0 && start == 0) {
					shopListView.setVisibility(View.GONE);
					listv.setVisibility(View.VISIBLE);
				} else {
					listv.setVisibility(View.GONE);
					shopListView.setVisibility(View.VISIBLE);
				}
				Logger.v("tag", "变化后:" + s + ";" + start + ";" + before + ";"
						+ count);
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		Logger.v("tag", "onDestroy");
	}

	/**
	 * 按返回键直接关闭页面
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back on key-down finishes the page at once and reports the key as handled. Other keys go
		// to the default handling.
		boolean flag = false;
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			this.finish();
			flag = true;
		} else {
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}

	@Override
	protected void onPause() {
		// This and the other lifecycle overrides only log after calling super.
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
