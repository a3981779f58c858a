/*
 * Gathers one member's profile fields and exposes them as request parameters; the reply is read as
 * a LoginResponse, whose userInfo holds the user after the change. Callers set memberId and token
 * together with the fields to send, then read the path and the parameters.
 */
package com.obbero.zzhs.api.request;

import com.obbero.zzhs.api.HttpApiRequest;
import com.obbero.zzhs.api.response.LoginResponse;

import java.util.HashMap;
import java.util.Map;

/**
 * 修改个人资料请求类，返回修改后的用户
 */
public class UpdateUserRequest implements HttpApiRequest<LoginResponse> {

	private String memberId;
	private String token;
	private String cityId;// "2101"
	/**
	 * proId and cityId go as separate strings, and nothing here checks that the city lies in the
	 * province.
	 */
	private String proId;// "21"
	private String realName;
	private String cardNo;// 银行卡号
	private String wechat;
	private String qq;
	private String email;

	public void setMemberId(String memberId) {
		this.memberId = memberId;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public void setCityId(String cityId) {
		this.cityId = cityId;
	}

	public void setProId(String proId) {
		this.proId = proId;
	}

	public void setRealName(String realName) {
		this.realName = realName;
	}

	public void setCardNo(String cardNo) {
		this.cardNo = cardNo;
	}

	public void setWechat(String wechat) {
		this.wechat = wechat;
	}

	public void setQq(String qq) {
		this.qq = qq;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	@Override
	public Class<LoginResponse> getResponseClass() {
		return LoginResponse.class;
	}

	@Override
	public String GetApiPath() {
		return "api/member/updateUser?";
	}

	@Override
	public Map<String, String> GetParameters() {
		// All nine keys always go in, so a field left unset is sent as a null value rather than
		// left out; the map is rebuilt on each call.
		Map<String, String> paramMap = new HashMap<String, String>();
		paramMap.put("memberId", memberId);
		paramMap.put("token", token);
		paramMap.put("cityId", cityId);
		paramMap.put("proId", proId);
		paramMap.put("realName", realName);
		paramMap.put("cardNo", cardNo);
		paramMap.put("wechat", wechat);
		paramMap.put("qq", qq);
		paramMap.put("email", email);
		return paramMap;
	}
}
