/*
 * Order screen with two swipeable pages, both TabFragment, labelled by the arguments "0" and "1",
 * and two TextView tab indicators. Tapping an indicator jumps to its page without animation.
 * Scrolling restyles the indicators, and selecting a page calls that fragment's onStart. onCreate
 * must find the views, build the fragments and adapter, set the adapter and only then attach the
 * page listener. All title bar callbacks are empty, so only the hardware back key closes the
 * screen.
 */
package com.obbero.zzhs.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewConfiguration;
import android.widget.TextView;

import com.obbero.zzhs.R;
import com.obbero.zzhs.data.User;
import com.obbero.zzhs.datacontrol.UserDataControl;
import com.obbero.zzhs.fragment.TabFragment;
import com.obbero.zzhs.utils.Logger;
import com.obbero.zzhs.view.TitleBarView;
import com.obbero.zzhs.view.TitleBarView.TitleBarListener;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class SollMainActivity extends FragmentActivity implements OnClickListener, OnPageChangeListener, TitleBarListener {

	private ViewPager mViewPager;
	private FragmentPagerAdapter mAdapter;

	// 存放Fgenment
	private List<Fragment> mTabs = new ArrayList<Fragment>();
	// 需要几个Fragment
	private String[] mTitles = new String[] { "0", "1" };

	private List<TextView> mTabIndicators = new ArrayList<TextView>();

	private TitleBarView mTitleBar;
	/**
	 * Page index last seen in onPageScrolled.
	 */
	private int currentPosition;

	private User userInfo;
	private UserDataControl udc;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_soll_main);

		setOverflowButtonAlways();
		// 初始化控件
		initView();
		initDatas();
		// mAdapter is null until initDatas has run, so the adapter can only be set after it.
		mViewPager.setAdapter(mAdapter);
		initEvent();
	}

	private void initEvent() {
		mViewPager.setOnPageChangeListener(this);
	}

	private void initDatas() {

		// 初始化每一个Fragment
		for (String title : mTitles) {
			TabFragment tabFragment = new TabFragment();
			Bundle bundle = new Bundle();
			bundle.putString("title", title);
			tabFragment.setArguments(bundle);
			mTabs.add(tabFragment);
		}

		// Returns the prebuilt fragments from mTabs by position instead of creating new ones.
		mAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {

			@Override
			public int getCount() {
				return mTabs.size();
			}

			@Override
			public Fragment getItem(int position) {
				return mTabs.get(position);
			}
		};
	}

	private void initView() {
		udc = new UserDataControl(this);
		userInfo = udc.getCurrentUser();
		mViewPager = (ViewPager) findViewById(R.id.id_viewpager);

		TextView one = (TextView) findViewById(R.id.tab_one);
		mTabIndicators.add(one);

		TextView two = (TextView) findViewById(R.id.tab_tow);
		mTabIndicators.add(two);

		one.setOnClickListener(this);
		two.setOnClickListener(this);

		mTitleBar = (TitleBarView) findViewById(R.id.title_bar);
		mTitleBar.setTitle("我的订单");

		mTitleBar.setListener(this);

	}

	/**
	 * 总是显示溢出按钮
	 */
	private void setOverflowButtonAlways() {
		try {
			ViewConfiguration config = ViewConfiguration.get(this);
			// Uses reflection to set ViewConfiguration's private sHasPermanentMenuKey flag to
			// false on this instance. Any failure, such as the field not existing, is caught and
			// printed and leaves the configuration as it was.
			Field menuKeyField = ViewConfiguration.class.getDeclaredField("sHasPermanentMenuKey");
			menuKeyField.setAccessible(true);
			menuKeyField.setBoolean(config, false);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		clickTab(v);
	}

	private void clickTab(View v) {
		switch (v.getId()) {

		case R.id.tab_one:
			// The second argument, false, switches to the page at once without a smooth scroll.
			mViewPager.setCurrentItem(0, false);
			break;
		case R.id.tab_tow:
			mViewPager.setCurrentItem(1, false);
			break;
		}
	}

	/**
	 * 重置其他的TextView的颜色
	 */
	private void resetOtherTabs() {
		for (int i = 0; i < mTabIndicators.size(); i++) {
			// Clears the drawable and greys the text on every indicator. onPageScrolled then
			// restyles only the current one.
			mTabIndicators.get(i).setCompoundDrawables(null, null, null, null);
			mTabIndicators.get(i).setTextColor(getResources().getColor(R.color.text_color_gray));
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		// Loaded on each scroll callback. setCompoundDrawables uses the drawable's own bounds, so
		// they are set to its minimum size first.
		Drawable tread_off = getResources().getDrawable(R.drawable.option);
		tread_off.setBounds(0, 0, tread_off.getMinimumWidth(), tread_off.getMinimumHeight());
		// position is the page at the left of the visible area, so during a swipe the highlight
		// stays on the left page until the next page fully arrives.
		if (position >= 0) {
			resetOtherTabs();
			TextView left = mTabIndicators.get(position);
			left.setCompoundDrawables(null, null, null, tread_off);
			left.setTextColor(getResources().getColor(R.color.text_color));
			currentPosition = position;
			Logger.v("tag", "position ----= " + position);
		}
	}

	@Override
	public void onPageSelected(int position) {
		Logger.v("tag", "onPageSelected ----= " + position);
		// Calls the fragment's onStart directly, outside its normal lifecycle, each time a page is
		// selected.
		mTabs.get(position).onStart();
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		Logger.v("tag", "onPageScrollStateChanged ----= " + state);
	}

	/*----------------------------------------监听按键-----------------------------------------*/
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/*----------------------------------------点击监听-----------------------------------------*/
	@Override
	public void onClickBackButton() {

	}

	@Override
	public void onClickRegisterButton() {
	}

	@Override
	public void onClickSettingButton() {
	}

	@Override
	public void onClickSearchButton() {
	}

	@Override
	public void onClickSlideButton() {
	}

	@Override
	public void onClickMoreButton() {
	}

	@Override
	public void onClickCartButton() {
	}

	@Override
	public void onClickMsgHintButton() {
	}

	@Override
	public void onClickArrowDownButton() {
	}

	private void moveTo(Class cls) {
		Intent intent = new Intent();
		intent.setClass(getApplicationContext(), cls);
		startActivity(intent);
	}

	@Override
	public void onClickSaveButton() {
	}

	@Override
	public void onClickLeftCityButton(View view) {
	}

	@Override
	public void onClickMenuButton() {
	}

	@Override
	public void onClickType(View view) {
	}

	@Override
	public void onClickSreachInfo(View view) {
	}

	@Override
	public void onClickRightText() {
	}

	@Override
	public void onClickRightSreachText() {
	}

	@Override
	public void onClickSreach() {
	}

}
