/*
 * Loads and stores the province, city and region tree. insertProvince clears the Province, City,
 * Regions and Area tables only when number is 1, so a full import has to start with that call.
 * Each call then saves the province and walks its cities and their regions, stamping every child
 * with its parent's key. The getters bind one value or none and return the first match or all
 * rows.
 */
package com.obbero.zzhs.datacontrol;

import android.content.Context;

import com.obbero.zzhs.api.model.Area;
import com.obbero.zzhs.api.model.City;
import com.obbero.zzhs.api.model.Province;
import com.obbero.zzhs.api.model.Regions;
import com.obbero.zzhs.orm.Session;
import com.obbero.zzhs.utils.Logger;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class ProvinceDataControl {
	private Context mContext = null;

	public ProvinceDataControl(Context context) {
		mContext = context;
	}
	public void insertProvince(Province province,int number) {
		Session session = new Session(mContext);
		// 第一条数据时先清空省、市、区表
		if (number == 1) {
			session.prepareDelete(Province.class).delete();
			session.prepareDelete(City.class).delete();
			session.prepareDelete(Regions.class).delete();
			session.prepareDelete(Area.class).delete();
			// The first province is then saved with id -1. Any other number is used directly as
			// the id of the province; its cities and regions are saved with id -1, each as a new row.
			number = -1;
		}
		// Example: calls with number 1, 2, 3 give the provinces ids -1, 2, 3.
		province.setId(number);
		session.prepareSave(province).save();
		// Before saving, each city is given province.getProId() and each region is given
		// city.getCityId(); CityDataControl reads them back by those columns.
		for (City city:province.getCitys()) {
			city.setId(-1);
			city.setProId(province.getProId());
			session.prepareSave(city).save();
			for (Regions regions:city.getRegions()) {
				regions.setCityId(city.getCityId());
				regions.setId(-1);
				session.prepareSave(regions).save();
			}
		}
		// hh is the 12-hour clock field and the pattern has no AM/PM marker; the formatted time is
		// used only in this log line.
		SimpleDateFormat format=new SimpleDateFormat("hh:mm:ss");
		Logger.v("tag", "当前城市－"+province.getProName()+"结束时间:"+format.format(new Date()));
		session.destroy();
	}
	public Province getProvince(String proName) {
		Session session=new Session(mContext);
		String selection="proName =? ";
		String[] selectionArgs={String.valueOf(proName)};
		Province province=session.prepareLoad(Province.class).setSelection(selection, selectionArgs).loadFirst();
		session.destroy();
		return province;
	}
	
	public Province getProvinceById(String id) {
		Session session=new Session(mContext);
		String selection="proId =? ";
		String[] selectionArgs={String.valueOf(id)};
		Province province=session.prepareLoad(Province.class).setSelection(selection, selectionArgs).loadFirst();
		session.destroy();
		return province;
	}
	public ArrayList<Province> getProvinces() {
		Session session=new Session(mContext);
		ArrayList<Province> provinces=session.prepareLoad(Province.class).load();
		session.destroy();
		return provinces;
	}

	public void updateProvince(Province province) {
		Session session = new Session(mContext);
		session.prepareSave(province).save();
		session.destroy();
	}
	/**
	 * 根据省份id删除数据库中的此省份的信息。
	 * 
	 * @param provinceId
	 *            省份id
	 */
	public boolean deleteProvinceByProID(String provinceId) {
		Session session = new Session(mContext);
		Province province= new Province();
		province.setProId(provinceId);
		boolean result=session.prepareDelete(province).delete();
		session.destroy();
		return result;
	}
	
	/**
	 * 获取数据库中的第一个省份
	 * 
	 * @return null或者返回省份
	 */
	public Province getCurrentProvince() {
		Session session = new Session(mContext);

		// No filter or ordering is applied; the result is whatever row loadFirst returns first, or
		// null.
		Province province = session.prepareLoad(Province.class).loadFirst();

		session.destroy();
		return province;
	}


}
