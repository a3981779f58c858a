/*
 * Login request: the phone and pin from the setters go into a fresh two-key map, and replies parse
 * as LoginResponse.
 */
package com.obbero.zzhs.api.request;

import com.obbero.zzhs.api.HttpApiRequest;
import com.obbero.zzhs.api.response.LoginResponse;

import java.util.HashMap;
import java.util.Map;

public class LoginRequest implements HttpApiRequest<LoginResponse> {// 登录请求

	private String phone;// 手机号

	private String pin;// 密码

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public void setPin(String pin) {
		this.pin = pin;
	}

	@Override
	public Class<LoginResponse> getResponseClass() {
		return LoginResponse.class;
	}

	@Override
	public String GetApiPath() {
		return "api/member/login?";
	}

	@Override
	public Map<String, String> GetParameters() {
		Map<String, String> paramMap = new HashMap<String, String>();
		// Both keys are always put; a pin that is never set goes out as a null value, and the pin
		// is otherwise sent as given.
		paramMap.put("phone", phone);
		paramMap.put("pin", pin);
		return paramMap;
	}

}
