/*
 * Partner application request: seven string fields set through setters are copied, key for key,
 * into a fresh map by GetParameters.
 */
package com.obbero.zzhs.api.request;

import com.obbero.zzhs.api.HttpApiRequest;
import com.obbero.zzhs.api.response.ApplyResponse;

import java.util.HashMap;
import java.util.Map;

/**
 * 申请合伙人请求
 */
public class ApplyRequest implements HttpApiRequest<ApplyResponse> {

	private String cardNo;// 银行卡号
	private String memberId;// "100",用户ID
	private String token;
	/**
	 * The gift pack id; Award.getAwardId returns the same String type.
	 */
	private String prizeId;// 礼包ID
	private String phone;// 手机号码
	private String realName;// 真实姓名
	/**
	 * Sent as given; a value such as "0" must be set explicitly, because the default is null.
	 */
	private String shopId;// "0",商家ID

	public void setCardNo(String cardNo) {
		this.cardNo = cardNo;
	}

	public void setMemberId(String memberId) {
		this.memberId = memberId;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public void setPrizeId(String prizeId) {
		this.prizeId = prizeId;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public void setRealName(String realName) {
		this.realName = realName;
	}

	public void setShopId(String shopId) {
		this.shopId = shopId;
	}

	@Override
	public Class<ApplyResponse> getResponseClass() {
		return ApplyResponse.class;
	}

	@Override
	public String GetApiPath() {
		return "api/partner/apply?";
	}

	@Override
	public Map<String, String> GetParameters() {
		// All seven keys are always put, so any field never set goes out as a null value, which
		// the request interface says keeps the key with an empty value.
		Map<String, String> paramMap = new HashMap<String, String>();
		paramMap.put("cardNo", cardNo);
		paramMap.put("memberId", memberId);
		paramMap.put("token", token);
		paramMap.put("prizeId", prizeId);
		paramMap.put("phone", phone);
		paramMap.put("realName", realName);
		paramMap.put("shopId", shopId);
		return paramMap;
	}

}
