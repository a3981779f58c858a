/*
 * Reads and writes AdEntity rows. Each method opens its own Session from the stored Context, runs
 * one save, one delete of the whole AdEntity class or one full load, and destroys the session
 * before returning, so nothing is held between calls.
 */
package com.obbero.zzhs.datacontrol;

import android.content.Context;

import com.obbero.zzhs.data.AdEntity;
import com.obbero.zzhs.orm.Session;

import java.util.ArrayList;

public class AdDataControl {
	private Context mContext = null;

	public AdDataControl(Context context) {
		mContext = context;
	}

	public void updateAd(AdEntity ad) {
		Session session = new Session(mContext);
		session.prepareSave(ad).save();
		session.destroy();
	}
	public void deleteAds() {
		Session session=new Session(mContext);
		session.prepareDelete(AdEntity.class).delete();
		session.destroy();
	}
	public ArrayList<AdEntity> getAdMsg() {
		Session session = new Session(mContext);
		ArrayList<AdEntity> ads=session.prepareLoad(AdEntity.class).load();
		session.destroy();
		return ads;
	}

}
