/*
 * Stores the two-level type catalogue: TotalType rows and their SecondType children, linked by
 * totalTypeId. insertTotalType saves the parent first, then copies its totalTypeId into each child
 * before saving that child, so getSecondType(id) can later list the children of a parent.
 * deleteTotalType empties both tables, and each method destroys its own Session before returning.
 */
package com.obbero.zzhs.datacontrol;

import android.content.Context;

import com.obbero.zzhs.data.SecondType;
import com.obbero.zzhs.data.TotalType;
import com.obbero.zzhs.orm.Session;

import java.util.ArrayList;

public class TotalTypeDataControl {
	private Context mContext = null;

	public TotalTypeDataControl(Context context) {
		mContext = context;
	}

	public void insertTotalType(TotalType totalType) {
		Session session = new Session(mContext);
		session.prepareSave(totalType).save();
		// Only prints the child count to standard output; nothing else depends on it.
		System.out.println(totalType.getSecondType().size());
		for (SecondType secondType:totalType.getSecondType()) {
			// Copying the parent's id here is what links each child to its parent; any totalTypeId
			// the child already had is overwritten.
			secondType.setTotalTypeId(totalType.getTotalTypeId());
			session.prepareSave(secondType).save();
		}
		session.destroy();
	}

	public void deleteTotalType() {
		Session session = new Session(mContext);
		session.prepareDelete(TotalType.class).delete();
		session.prepareDelete(SecondType.class).delete();
		session.destroy();
	}

	public ArrayList<SecondType> getSecondType(String id) {
		Session session = new Session(mContext);
		String selection = "totalTypeId =? ";
		String[] selectionArgs = { String.valueOf(id) };
		ArrayList<SecondType> secondType = session.prepareLoad(SecondType.class)
				.setSelection(selection, selectionArgs).load();
		session.destroy();
		return secondType;
	}
	/**
	 * The arguments are name then id, but the selection binds id first. The same type name under
	 * another top-level type is not matched, and no match gives null.
	 */
	public String getSecondById(String name,String id) {
		Session session=new Session(mContext);
		String selection="totalTypeId =? AND typeName = ?";
		String[] selectionArgs={String.valueOf(id),name};
		SecondType secondType=session.prepareLoad(SecondType.class).setSelection(selection, selectionArgs).loadFirst();
		session.destroy();
		return secondType == null ? null : secondType.getTypeId();
	}

	public ArrayList<TotalType> getTotalTypes() {
		Session session = new Session(mContext);
		ArrayList<TotalType> totalType = session.prepareLoad(TotalType.class).load();
		session.destroy();
		return totalType;
	}
}
