/*
 * Reads and writes City and Regions rows, opening a fresh Session in each method and destroying it
 * before returning. Lookups bind one value to a "column =?" selection and return either the first
 * match or all matches; regions link to a city by cityId, and getCityByProId and getCitysById both
 * filter cities by proId, so they give the same result. String.valueOf is applied to a String
 * here, so a null name or id is bound as the text "null", not as SQL NULL.
 */
package com.obbero.zzhs.datacontrol;

import android.content.Context;

import com.obbero.zzhs.api.model.City;
import com.obbero.zzhs.api.model.Regions;
import com.obbero.zzhs.orm.Session;

import java.util.List;

public class CityDataControl {
	private Context mContext = null;

	public CityDataControl(Context context) {
		mContext = context;
	}
	public void insertCity(City city) {
		Session session = new Session(mContext);
		// The id is forced to -1 before saving, unlike updateCity, which saves the object with
		// whatever id it already carries.
		city.setId(-1);
		session.prepareSave(city).save();
		session.destroy();
	}
	public City getCity(String cityName) {
		Session session=new Session(mContext);
		String selection="cityName =? ";
		String[] selectionArgs={String.valueOf(cityName)};
		City city=session.prepareLoad(City.class).setSelection(selection, selectionArgs).loadFirst();
		session.destroy();
		return city;
	}
	public List<City> getCityByProId(String proId) {
		Session session=new Session(mContext);
		String selection="proId =? ";
		String[] selectionArgs={String.valueOf(proId)};
		List<City> citys=session.prepareLoad(City.class).setSelection(selection, selectionArgs).load();
		session.destroy();
		return citys;
	}
	public List<Regions> getRegions(String cityId) {
		Session session=new Session(mContext);
		String selection="cityId =? ";
		String[] selectionArgs={String.valueOf(cityId)};
		List<Regions> regions=session.prepareLoad(Regions.class).setSelection(selection, selectionArgs).load();
		session.destroy();
		return regions;
	}
	/**
	 * Looks up a region by its name and returns that region's regionId, or null when no region
	 * has that name.
	 */
	public String getRegionsById(String name) {
		Session session=new Session(mContext);
		String selection="regionName =? ";
		String[] selectionArgs={String.valueOf(name)};
		Regions region=session.prepareLoad(Regions.class).setSelection(selection, selectionArgs).loadFirst();
		session.destroy();
		return region == null ? null : region.getRegionId();
	}
	public List<City> getCitysById(String id) {
		Session session=new Session(mContext);
		String selection="proId =? ";
		String[] selectionArgs={String.valueOf(id)};
		List<City> citys=session.prepareLoad(City.class).setSelection(selection, selectionArgs).load();
		session.destroy();
		return citys;
	}
	
	public List<City> getCitys() {
		Session session=new Session(mContext);
		List<City> citys=session.prepareLoad(City.class).load();
		session.destroy();
		return citys;
	}

	public void updateCity(City city) {
		Session session = new Session(mContext);
		session.prepareSave(city).save();
		session.destroy();
	}
	/**
	 * 根据城市id删除数据库中的此城市的信息。
	 * 
	 * @param cityId
	 *            城市id
	 */
	public boolean deleteCityByCityID(String cityId) {
		Session session = new Session(mContext);
		// Only cityId is set on this probe object; how Session matches rows against it is decided
		// there, and its boolean result is returned unchanged.
		City city= new City();
		city.setCityId(cityId);
		boolean result=session.prepareDelete(city).delete();
		session.destroy();
		return result;
	}
	
	/**
	 * 获取数据库中的第一个城市
	 * 
	 * @return null或者返回城市
	 */
	public City getCurrentCity() {
		Session session = new Session(mContext);

		// No selection or ordering is given, so this is whatever row loadFirst returns first, or
		// null when the table is empty.
		City city = session.prepareLoad(City.class).loadFirst();

		session.destroy();
		return city;
	}


}
