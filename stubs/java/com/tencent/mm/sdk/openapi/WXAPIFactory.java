/*
 * Stand-in for the WeChat SDK (served by no registry): only the members the app calls.
 * Share requests do nothing; a pay request is answered unpaid unless a test has called WXAPIFactory.setPaid(true).
 */
package com.tencent.mm.sdk.openapi;

import android.content.Context;

public class WXAPIFactory {

	private static boolean paid;

	public static IWXAPI createWXAPI(Context context, String appId) {
		return createWXAPI(context, appId, false);
	}

	/**
	 * Ignores appId and checkSignature, unlike the WeChat SDK; the paid flag is static across
	 * instances.
	 */
	public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
		return new StandInWXAPI(context);
	}

	/**
	 * For tests only: whether the user pays the next pay request. It holds for that one request;
	 * after it the stand-in is back to answering unpaid.
	 */
	public static synchronized void setPaid(boolean paid) {
		WXAPIFactory.paid = paid;
	}

	/** Whether the pay request being answered is paid; resets to unpaid. */
	static synchronized boolean takePaid() {
		boolean result = paid;
		paid = false;
		return result;
	}
}
