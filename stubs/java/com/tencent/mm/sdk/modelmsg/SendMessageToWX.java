/*
 * Stand-in for the WeChat SDK (served by no registry): only the members the app calls.
 * Share requests do nothing; a pay request is answered unpaid unless a test has called WXAPIFactory.setPaid(true).
 */
package com.tencent.mm.sdk.modelmsg;

import com.tencent.mm.sdk.modelbase.BaseReq;

public class SendMessageToWX {

	/** Share a message to a chat (WXSceneSession) or to the circle of friends (WXSceneTimeline). */
	public static class Req extends BaseReq {

		public static final int WXSceneSession = 0;
		public static final int WXSceneTimeline = 1;

		public WXMediaMessage message;
		public int scene;

		public Req() {
		}
	}
}
