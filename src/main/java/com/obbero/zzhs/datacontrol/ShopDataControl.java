/*
 * Persists Shop records, opening one Session in each call. insertShop empties the Shop table when
 * number is 1 and saves that shop with id -1; any other number is used as the id. getShop is
 * overloaded: one form finds a single shop by exact shopId, the other finds every shop whose name
 * contains the text.
 */
package com.obbero.zzhs.datacontrol;

import android.content.Context;

import com.obbero.zzhs.data.Shop;
import com.obbero.zzhs.orm.Session;

import java.util.ArrayList;

public class ShopDataControl {
	private Context mContext = null;

	public ShopDataControl(Context context) {
		mContext = context;
	}

	public void insertShop(Shop shop,int number) {
		Session session = new Session(mContext);
		// 第一条数据时先清空商店表
		if (number==1) {
			session.prepareDelete(Shop.class).delete();
			number=-1;
		}
		shop.setId(number);
		session.prepareSave(shop).save();
		session.destroy();
	}

	public Shop getShop(int shopId) {
		Session session = new Session(mContext);
		String selection = "shopId =? ";
		String[] selectionArgs = { String.valueOf(shopId) };
		Shop shop = session.prepareLoad(Shop.class)
				.setSelection(selection, selectionArgs).loadFirst();
		session.destroy();
		return shop;
	}
	public ArrayList<Shop> getShop(String shopName) {
		Session session = new Session(mContext);
		String selection = "shopName like ? ";
		// The name is wrapped in % on both sides, so "tea" matches "Green tea house". A % or _
		// inside shopName also acts as a LIKE wildcard, and a null name becomes "%null%".
		String[] selectionArgs = { String.valueOf("%"+shopName+"%") };
		ArrayList<Shop> shops = session.prepareLoad(Shop.class)
				.setSelection(selection, selectionArgs).load();
		session.destroy();
		return shops;
	}
	public void updateShop(Shop shop) {
		Session session = new Session(mContext);
		session.prepareSave(shop).save();
		session.destroy();
	}

	/**
	 * 根据商店id删除数据库中的此商店的信息。
	 * 
	 * @param shopId
	 *            商店id
	 */
	public boolean deleteShopByShopID(String shopId) {
		Session session = new Session(mContext);
		Shop shop = new Shop();
		// Integer.parseInt throws NumberFormatException for an empty or non-numeric shopId before
		// the delete runs.
		shop.setShopId(Integer.parseInt(shopId));
		boolean result = session.prepareDelete(shop).delete();
		session.destroy();
		return result;
	}

	public ArrayList<Shop> getShops() {
		Session session = new Session(mContext);
		ArrayList<Shop> shops = session.prepareLoad(Shop.class).load();
		session.destroy();
		return shops;
	}

}
