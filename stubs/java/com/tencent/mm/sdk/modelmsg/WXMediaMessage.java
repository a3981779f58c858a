/*
 * Stand-in for the WeChat SDK (served by no registry): only the members the app calls.
 * Share requests do nothing; a pay request is answered unpaid unless a test has called WXAPIFactory.setPaid(true).
 */
package com.tencent.mm.sdk.modelmsg;

/** A message shared to WeChat. */
public class WXMediaMessage {

	/** What the message carries: text, an app's data or a web page. */
	public interface IMediaObject {
	}

	public IMediaObject mediaObject;
	public String title;
	public String description;
	public byte[] thumbData;

	public WXMediaMessage(IMediaObject mediaObject) {
		this.mediaObject = mediaObject;
	}
}
