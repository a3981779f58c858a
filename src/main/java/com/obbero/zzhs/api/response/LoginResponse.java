/*
 * Wraps one User as userInfo, shared by login and profile-update replies; getUserInfo returns it
 * as is, and error translation defers to the parent.
 */
package com.obbero.zzhs.api.response;

import com.obbero.zzhs.api.HttpApiResponse;
import com.obbero.zzhs.data.User;

/**
 *
 * 类说明 
 * 登录、修改用户信息返回的用户信息
 */
public class LoginResponse extends HttpApiResponse {

	private static final long serialVersionUID = 1L;

	private User userInfo;

	public User getUserInfo() {
		return userInfo;
	}

	@Override
	public String translateErrorToCn(String errorEnMsg) {
		return super.translateErrorToCn(errorEnMsg);
	}
}
