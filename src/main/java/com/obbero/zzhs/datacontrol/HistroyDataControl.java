/*
 * Keeps History rows, using a short-lived Session in each method. insertHistory resets the id to
 * -1 before saving, getHistory reports whether any row has the given name, and getCurrentHistory
 * returns the full list, or null when loading throws.
 */
package com.obbero.zzhs.datacontrol;

import android.content.Context;

import com.obbero.zzhs.data.History;
import com.obbero.zzhs.orm.Session;

import java.util.ArrayList;

public class HistroyDataControl {
	private Context mContext = null;

	public HistroyDataControl(Context context) {
		mContext = context;
	}
	public void insertHistory(History history) {
		Session session = new Session(mContext);
		history.setId(-1);
		session.prepareSave(history).save();
		session.destroy();
	}
	/**
	 * Returns true only when loadFirst finds a row with this name; any exception during the load
	 * is caught and reported as false.
	 */
	public boolean getHistory(String name) {
		Session session=new Session(mContext);
		String selection="name =? ";
		String[] selectionArgs={String.valueOf(name)};
		try {
			History history=session.prepareLoad(History.class).setSelection(selection, selectionArgs).loadFirst();
			session.destroy();
			if (history!=null) {
				return true;
			}else {
				return false;
			}
		} catch (Exception e) {
		return	false;
		}
	
	}
	public void updateHistory(History history) {
		Session session = new Session(mContext);
		session.prepareSave(history).save();
		session.destroy();
	}
	public boolean deleteHistoryByUserID(int menberId) {
		Session session = new Session(mContext);
	// The probe object carries only memberId; Session decides which rows that selects for removal.
	History history= new History();
	history.setMemberId(menberId);
	boolean result=session.prepareDelete(history).delete();
		session.destroy();
		return result;
	}
	/**
	 * 删除历史记录表内所有数据
	 */
	public void deleteHistory() {
		Session session = new Session(mContext);
		session.prepareDelete(History.class).delete();
		session.destroy();
	}
	/**
	 * 获取所有历史记录
	 * 
	 * @return null或者返回历史记录列表
	 */
	public ArrayList<History> getCurrentHistory() {
		Session session = new Session(mContext);
		// Starts as null, so a failed load returns null instead of a list; the session is
		// destroyed on both paths.
		ArrayList<History> histories=null;
		try {
			 histories = session.prepareLoad(History.class).load();
			session.destroy();
		} catch (Exception e) {
			session.destroy();
		}
		
		return histories;
	
	
}
}
