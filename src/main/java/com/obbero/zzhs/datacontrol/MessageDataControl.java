/*
 * Saves, lists, finds and deletes MyMessage rows, opening and destroying a Session inside each
 * method. The lookup by user binds the int id as text to the uid column and returns the first
 * match, or null.
 */
package com.obbero.zzhs.datacontrol;

import android.content.Context;

import com.obbero.zzhs.data.MyMessage;
import com.obbero.zzhs.orm.Session;

import java.util.List;

public class MessageDataControl {
	private Context mContext = null;

	public MessageDataControl(Context context) {
		mContext = context;
	}
	public void insertMessage(MyMessage message) {
		Session session = new Session(mContext);
		message.setId(-1);
		session.prepareSave(message).save();
		session.destroy();
	}
	public List<MyMessage> getMessages() {
		Session session=new Session(mContext);
		List<MyMessage> mes=session.prepareLoad(MyMessage.class).load();
		session.destroy();
		return mes;
	}
	public MyMessage getMyMessage(int userId) {
		Session session=new Session(mContext);
		String selection="uid =? ";
		String[] selectionArgs={String.valueOf(userId)};
		MyMessage message=session.prepareLoad(MyMessage.class).setSelection(selection, selectionArgs).loadFirst();
		session.destroy();
		return message;
	}

	public boolean deleteMessageByUserID(MyMessage message) {
		Session session = new Session(mContext);
	// Deletes by whatever the passed message carries, as Session matches it, and returns that
	// call's boolean result.
	boolean result=	session.prepareDelete(message).delete();
		session.destroy();
		return result;
	}


}
