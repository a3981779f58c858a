/*
 * Lists the city names from the local database and saves the tapped city as the current user's
 * city, then closes. The names are built in the same order as citys, so the position of a clicked
 * row indexes straight back into citys.
 */
package com.obbero.zzhs.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.obbero.zzhs.R;
import com.obbero.zzhs.api.model.City;
import com.obbero.zzhs.data.User;
import com.obbero.zzhs.datacontrol.CityDataControl;
import com.obbero.zzhs.datacontrol.UserDataControl;
import com.obbero.zzhs.globel.ZzhsApplication;
import com.obbero.zzhs.view.TitleBarView;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择城市：列出本地数据库的城市，点中的城市成为当前用户的所在城市
 */
public class CitySelectActivity extends TitleActivity {

	private List<City> citys;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_city_select);
		ZzhsApplication.getInstance().addActivity(this);

		TitleBarView titleBar = (TitleBarView) findViewById(R.id.title_bar);
		titleBar.setListener(this);
		titleBar.setTitle(getResources().getString(R.string.please_select_city));

		// Loaded once in onCreate and kept in a field, so the click listener resolves positions
		// against this same list.
		citys = new CityDataControl(this).getCitys();
		List<String> names = new ArrayList<String>();
		for (City city : citys) {
			names.add(city.getCityName());
		}
		ListView listView = (ListView) findViewById(R.id.city_list);
		listView.setAdapter(new ArrayAdapter<String>(this,
				android.R.layout.simple_list_item_1, names));
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// 保存为当前用户的城市，首页返回时按它刷新
				UserDataControl udc = new UserDataControl(CitySelectActivity.this);
				User user = udc.getCurrentUser();
				// Forces id 1, the single local user row that LoginActivity also writes.
				// getCurrentUser must return a user here, because the result is not checked for
				// null.
				user.setId(1);
				user.setCurrentCity(citys.get(position).getCityName());
				udc.updateUser(user);
				finish();
			}
		});
	}

	@Override
	public void onClickBackButton() {
		super.onClickBackButton();
		finish();
	}
}
