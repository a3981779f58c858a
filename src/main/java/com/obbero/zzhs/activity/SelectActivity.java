/*
 * Main screen with three bottom tabs, each hosting its own activity through an Intent. Before
 * building the tabs it records that first launch is done and stores the device size through Util.
 * Tab 0, home, is then selected.
 */
package com.obbero.zzhs.activity;

import android.app.Activity;
import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TabHost;

import com.obbero.zzhs.R;
import com.obbero.zzhs.globel.ZzhsApplication;
import com.obbero.zzhs.utils.SharedPreferencesUtil;
import com.obbero.zzhs.utils.Util;

/**
 * 主界面：底部标签切换首页、赚钱、我的
 */
public class SelectActivity extends TabActivity {
	private TabHost tabHost;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select);
		ZzhsApplication.getInstance().addActivity(this);
		// 已完成首次启动，下次启动不再显示引导页
		SharedPreferencesUtil.saveToFile(getApplicationContext(), "FRIST", "1");
		// Runs before any tab is added, so the size is stored before the tab host starts the first
		// tab's activity.
		Util.setDeviceWidthHeight(this);
		tabHost = getTabHost();
		addTab("home", "首页", HomeActivity.class);
		addTab("money", "赚钱", MoneyActivity.class);
		addTab("me", "我的", AboutMeMainActivity.class);
		tabHost.setCurrentTab(0);
	}

	/**
	 * The tag identifies the tab and the label is shown as its indicator text.
	 */
	private void addTab(String tag, String label, Class<? extends Activity> cls) {
		tabHost.addTab(tabHost.newTabSpec(tag).setIndicator(label)
				.setContent(new Intent(this, cls)));
	}
}
