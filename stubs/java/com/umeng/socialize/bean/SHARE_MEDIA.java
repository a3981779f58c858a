/*
 * Stand-in for the Umeng sharing service (its SDK is served by no registry): only the members the app calls.
 * Nothing is shown and nothing is sent; see UMSocialService for how a test completes a share.
 */
package com.umeng.socialize.bean;

/** The platforms a share can go to. */
public enum SHARE_MEDIA {
	WEIXIN, WEIXIN_CIRCLE, QZONE, QQ, TENCENT, EMAIL, SMS, SINA
}
