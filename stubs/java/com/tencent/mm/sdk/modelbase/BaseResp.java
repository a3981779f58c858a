/*
 * Stand-in for the WeChat SDK (served by no registry): only the members the app calls.
 * Share requests do nothing; a pay request is answered unpaid unless a test has called WXAPIFactory.setPaid(true).
 */
package com.tencent.mm.sdk.modelbase;

/** WeChat's answer to a request: errCode 0 done, -1 failed, -2 cancelled by the user. */
public abstract class BaseResp {

	public int errCode;
	public String errStr;

	/** What the answer is for: 5 = a payment. */
	public abstract int getType();
}
