/*
 * Shows the user's position and a list of shop names with their coordinates, all built once in
 * onCreate from the "list" extra of LocationMap entries. The first entry is taken as the centre,
 * and its coordinates are shown as the user's own. The shops of every entry, the centre's
 * included, become one row each in the list. The back key and the title-bar back button both just
 * close the screen.
 */
package com.obbero.zzhs.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.obbero.zzhs.R;
import com.obbero.zzhs.api.model.LocationMap;
import com.obbero.zzhs.api.model.LocationShop;
import com.obbero.zzhs.view.TitleBarView;

import java.util.ArrayList;

/**
 * 
 * @title：ActivityOverlay.java
 * @description:商家位置. 没有地图组件可用, 以列表给出我的位置和每个商家的名字和位置
 */
public class ActivityOverlay extends TitleActivity {
	private TitleBarView mTitleBar;
	private TextView myLocation;
	private ListView shopList;
	private ArrayList<LocationMap> list;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_overlay);
		mTitleBar = (TitleBarView) findViewById(R.id.title_bar);
		mTitleBar.setListener(this);
		mTitleBar.setTitle("商家位置");
		myLocation = (TextView) findViewById(R.id.my_location);
		shopList = (ListView) findViewById(R.id.shop_list);

		// Unchecked cast of the extra. If the extra is missing, list is null, the location label
		// keeps its layout text and the list shows no rows.
		list = (ArrayList<LocationMap>) getIntent().getSerializableExtra("list");
		ArrayList<String> rows = new ArrayList<String>();
		if (list != null && list.size() > 0) {
			LocationMap center = list.get(0);
			if (isLocated(center)) {
				myLocation.setText("我的位置: " + center.getLat() + ", " + center.getLng());
			} else {
				myLocation.setText("我的位置: 未定位");
			}
			// Flattens all entries in order, so two entries with 2 and 3 shops give 5 rows. An
			// entry whose shop list is null adds nothing.
			for (LocationMap map : list) {
				if (map.getShops() == null) {
					continue;
				}
				for (LocationShop shop : map.getShops()) {
					rows.add(shop.getShopName() + "\n" + shop.getLat() + ", " + shop.getLng());
				}
			}
		}
		shopList.setAdapter(new ArrayAdapter<String>(this,
				android.R.layout.simple_list_item_1, rows));
	}

	/**
	 * 中心点是否是一个位置: 未定位时是空的或0
	 */
	private boolean isLocated(LocationMap map) {
		// A blank or null coordinate parses to NaN and counts as not located. "0" and "0" parse
		// fine but also count as not located, because 0,0 is the unlocated marker.
		double lat = parse(map.getLat());
		double lng = parse(map.getLng());
		return !Double.isNaN(lat) && !Double.isNaN(lng) && !(lat == 0 && lng == 0);
	}

	private double parse(String text) {
		try {
			return Double.parseDouble(text);
		} catch (RuntimeException e) {
			return Double.NaN;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only ACTION_DOWN of the back key is handled, and it is consumed so the default back
		// handling does not also run.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onClickBackButton() {
		super.onClickBackButton();
		finish();
	}
}
