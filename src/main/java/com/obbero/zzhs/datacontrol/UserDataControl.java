/*
 * Stores User rows, opening one Session in each call. updateUser writes the current time into
 * lastUpdateTime before saving, which insertUser does not do. getCurrentUser(int) returns the
 * first user with the given loginFlag value, and the no-argument form prefers a user whose flag is
 * 1, falls back to flag 0, and otherwise returns null.
 */
package com.obbero.zzhs.datacontrol;

import android.content.Context;

import com.obbero.zzhs.data.User;
import com.obbero.zzhs.orm.Session;

public class UserDataControl {
	private Context mContext = null;

	public UserDataControl(Context context) {
		mContext = context;
	}

	public void insertUser(User user) {
		Session session = new Session(mContext);
		session.prepareSave(user).save();
		session.destroy();
	}

	public User getUser(int userId) {
		Session session = new Session(mContext);
		String selection = "memberId =? ";
		String[] selectionArgs = { String.valueOf(userId) };
		User user = session.prepareLoad(User.class)
				.setSelection(selection, selectionArgs).loadFirst();
		session.destroy();
		return user;
	}

	public void updateUser(User user) {
		Session session = new Session(mContext);
		user.setLastUpdateTime(System.currentTimeMillis());
		session.prepareSave(user).save();
		session.destroy();
	}

	/**
	 * 根据用户id删除数据库中的此用户的信息。
	 * 
	 * @param userId
	 *            用户id
	 */
	public boolean deleteUserByUserID(String userId) {
		Session session = new Session(mContext);
		User user = new User();
		user.setId(1);
		user.setMemberId(Integer.parseInt(userId));
		boolean result = session.prepareDelete(user).delete();
		session.destroy();
		return result;
	}

	/**
	 * 按登录标志获取用户
	 * 
	 * @return null或者返回用户
	 */
	public User getCurrentUser(int value) {
		Session session = new Session(mContext);
		String selection = "loginFlag = ?";
		String[] selectionArgs = { String.valueOf(value) };
		User user = null;
		try {
			user = session.prepareLoad(User.class)
					.setSelection(selection, selectionArgs).loadFirst();
		} catch (Exception e) {
			// Any exception from the load is caught and gives null, the value user still holds at
			// that point.
			return user;
		}
		session.destroy();
		return user;
	}
	/**
	 * 获取当前用户，优先取已登录的用户
	 */
	public User getCurrentUser() {
		// Example: if a user with flag 1 exists, that user is returned; if none exists but a user
		// with flag 0 does, that one is returned; if neither exists, the result is null.
		return getCurrentUser(1)==null?
				getCurrentUser(0):getCurrentUser(1);
	}
}
