/*
 * Stand-in for the WeChat SDK (served by no registry): only the members the app calls.
 * Share requests do nothing; a pay request is answered unpaid unless a test has called WXAPIFactory.setPaid(true).
 */
package com.tencent.mm.sdk.modelpay;

import com.tencent.mm.sdk.modelbase.BaseReq;

/** Ask WeChat to pay an order prepared with the pay service (prepayId), signed by the merchant. */
public class PayReq extends BaseReq {

	public String appId;
	public String prepayId;
	public String sign;
}
