/*
 * Stand-in for the WeChat SDK (served by no registry): only the members the app calls.
 * Share requests do nothing; a pay request is answered unpaid unless a test has called WXAPIFactory.setPaid(true).
 */
package com.tencent.mm.sdk.modelbase;

/** A request the app sends to WeChat. */
public abstract class BaseReq {

	public String transaction;
}
