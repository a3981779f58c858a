/*
 * Holds the local user's profile and session state: token and login flag, baidu_userid and
 * channelId, current city and coordinates, partner flag and contact details. Being Serializable it
 * can be passed whole, and as a Session entity each simple field becomes a column, including the
 * id that decides between insert and overwrite.
 */
package com.obbero.zzhs.data;

import java.io.Serializable;

/**
 * 本地用户（单行，id 1）。loginFlag 1 为已登录，0 为未登录；token 不为空表示已登录。
 */
public class User implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * -1 tells Session's save to insert the user and take the generated id; any other value
	 * overwrites that row.
	 */
	private int id = -1;

	private int memberId;

	private String token;

	private int loginFlag;// 1 已登录 0 未登录

	private String baidu_userid;

	private String channelId;

	private String currentCity;// 当前城市名

	private String lon;// 经度

	/**
	 * Paired with lon; both are kept as text, with no numeric conversion here.
	 */
	private String let;// 纬度

	/**
	 * A long, so Session stores it in an INTEGER column without cutting it to int.
	 */
	private long lastUpdateTime;

	private int isPartner;// 0 不是合伙人

	private String phone;

	private String realName;

	private String cardNo;

	private String wechat;

	private String qq;

	private String email;

	private String province;// 省份名

	private String city;// 城市名

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getMemberId() {
		return memberId;
	}

	public void setMemberId(int memberId) {
		this.memberId = memberId;
	}

	public String getToken() {
		return token;
	}

	public void setLoginFlag(int loginFlag) {
		this.loginFlag = loginFlag;
	}

	public void setBaidu_userid(String baidu_userid) {
		this.baidu_userid = baidu_userid;
	}

	public void setChannelId(String channelId) {
		this.channelId = channelId;
	}

	public String getCurrentCity() {
		return currentCity;
	}

	public void setCurrentCity(String currentCity) {
		this.currentCity = currentCity;
	}

	public String getLon() {
		return lon;
	}

	public void setLon(String lon) {
		this.lon = lon;
	}

	public String getLet() {
		return let;
	}

	public void setLet(String let) {
		this.let = let;
	}

	public void setLastUpdateTime(long lastUpdateTime) {
		this.lastUpdateTime = lastUpdateTime;
	}

	public int getIsPartner() {
		return isPartner;
	}

	public void setIsPartner(int isPartner) {
		this.isPartner = isPartner;
	}

	public String getPhone() {
		return phone;
	}

	public String getRealName() {
		return realName;
	}

	public String getCardNo() {
		return cardNo;
	}

	public String getWechat() {
		return wechat;
	}

	public String getQq() {
		return qq;
	}

	public String getEmail() {
		return email;
	}

	public String getProvince() {
		return province;
	}

	public String getCity() {
		return city;
	}
}
