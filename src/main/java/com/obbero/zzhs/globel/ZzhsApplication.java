/*
 * Holds process-wide state: onCreate stores the instance for getInstance, creates the location
 * client and registers a listener that keeps the latest fix and its city. Other code records
 * opened activities with addActivity and closes them all through exit, while the remaining
 * accessors hold baidu_userid, channelId, the region and the partner flag.
 */
package com.obbero.zzhs.globel;

import android.app.Activity;
import android.app.Application;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.obbero.zzhs.api.model.Regions;

import org.androidannotations.annotations.EApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * 应用：保存定位结果、打开的界面和全局状态
 */
@EApplication
public class ZzhsApplication extends Application {
	private static ZzhsApplication instance;
	public LocationClient mLocationClient;
	private BDLocation myLocation;
	private String currentCity;
	private String baidu_userid;
	private String channelId;
	private Regions region;
	private boolean partner;
	private List<Activity> mList = new ArrayList<Activity>();

	@Override
	public void onCreate() {
		super.onCreate();
		// Set first, so getInstance returns null only before onCreate has run.
		instance = this;
		mLocationClient = new LocationClient(getApplicationContext());
		// Only the listener is registered; nothing in this class starts the client.
		mLocationClient.registerLocationListener(new BDLocationListener() {
			@Override
			public void onReceiveLocation(BDLocation location) {
				// A null fix is ignored, so the previous location and city are kept.
				if (location == null) {
					return;
				}
				myLocation = location;
				currentCity = location.getCity();
			}
		});
	}

	public static ZzhsApplication getInstance() {
		return instance;
	}

	public void addActivity(Activity activity) {
		mList.add(activity);
	}

	public List<Activity> getmList() {
		return mList;
	}

	/**
	 * 退出：关闭所有打开的界面
	 */
	public void exit() {
		// Null entries are skipped, and the list is cleared afterwards, so a second exit does
		// nothing.
		for (Activity activity : mList) {
			if (activity != null) {
				activity.finish();
			}
		}
		mList.clear();
	}

	public BDLocation getMyLocation() {
		return myLocation;
	}

	public String getCurrentCity() {
		return currentCity;
	}

	public String getBaidu_userid() {
		return baidu_userid;
	}

	public void setBaidu_userid(String baidu_userid) {
		this.baidu_userid = baidu_userid;
	}

	public String getChannelId() {
		return channelId;
	}

	public void setChannelId(String channelId) {
		this.channelId = channelId;
	}

	public Regions getRegion() {
		return region;
	}

	public void setRegion(Regions region) {
		this.region = region;
	}

	public boolean isPartner() {
		return partner;
	}

	public void setPartner(boolean partner) {
		this.partner = partner;
	}
}
