/*
 * Wraps two sharing paths: static helpers that build WeChat SDK requests (text, app-extension or
 * webpage messages) and send them through one shared IWXAPI handle, and instance methods that
 * register platform handlers and per-platform content on an Umeng UMSocialService. The static send
 * methods work only after regToWX has set mWxApi, either directly or through
 * isWXAppInstalledAndSupported; until then each returns false without sending. configPlatforms
 * adds the QQ, QZone, WeChat, WeChat circle, SMS and email handlers. setShareContent fills in the
 * title, text, image and target URL that each platform shares.
 */
package com.obbero.zzhs.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;

import com.obbero.zzhs.R;
import com.obbero.zzhs.globel.Constants;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXAppExtendObject;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXTextObject;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.media.MailShareContent;
import com.umeng.socialize.media.QQShareContent;
import com.umeng.socialize.media.QZoneShareContent;
import com.umeng.socialize.media.SinaShareContent;
import com.umeng.socialize.media.SmsShareContent;
import com.umeng.socialize.media.TencentWbShareContent;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.sso.EmailHandler;
import com.umeng.socialize.sso.QZoneSsoHandler;
import com.umeng.socialize.sso.SinaSsoHandler;
import com.umeng.socialize.sso.SmsHandler;
import com.umeng.socialize.sso.TencentWBSsoHandler;
import com.umeng.socialize.sso.UMQQSsoHandler;
import com.umeng.socialize.weixin.controller.UMWXHandler;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;

import java.io.ByteArrayOutputStream;

public class ShareUtils {
	
	/**
	 * Per-instance Umeng controller that both configPlatforms and setShareContent write into;
	 * getmController hands it to callers.
	 */
	public final UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.share");
	
	/**
	 * WeChat API handle shared by every static method; it stays null until regToWX runs and is
	 * replaced on each later regToWX call.
	 */
	private static IWXAPI mWxApi = null;
	
	/**
	 * Values for the wxShareType argument: WX_FRIEND maps to WXSceneSession (a chat) and
	 * WX_CIRCLE_OF_FRIENDS maps to WXSceneTimeline (the moments feed).
	 */
	public static final int WX_FRIEND = 0;
	public static final int WX_CIRCLE_OF_FRIENDS = 1;
	
	/**
	 * 检查微信是否安装且支持API
	 * 
	 * @param context
	 * @return
	 */
	public static boolean isWXAppInstalledAndSupported(Context context) {
		// Registers lazily on first use, so calling this check first stands in for an explicit
		// regToWX; it returns true only when WeChat is installed and its version supports the API.
		if (mWxApi == null)	regToWX(context);
		return mWxApi.isWXAppInstalled() && mWxApi.isWXAppSupportAPI();
	}
	
	/**
	 * 向微信注册APP
	 * 
	 * @param context
	 */
	public static void regToWX(Context context) {
		// The false argument turns off the SDK's signature check; registerApp then announces the
		// same app id to WeChat before any sendReq.
		mWxApi = WXAPIFactory.createWXAPI(context, "YOUR_WX_APP_ID", false);
		mWxApi.registerApp("YOUR_WX_APP_ID");
	}
	
	/**
	 * 分享文本给微信好友(会话)
	 * 
	 * @param text 要分享的文本
	 * @return 是否发送成功
	 */
	public static boolean shareTextToWX(String text) {
		boolean result = false;
		
		// With no handle, no request is built and false is returned; unlike
		// isWXAppInstalledAndSupported, this method never registers.
		if (mWxApi != null) {
			// 初始化一个WXTextObject对象，填写分享的文本内容
			WXTextObject textObj = new WXTextObject();
			textObj.text = text;
			
			// 用WXTextObject对象初始化一个WXMediaMessage对象
			WXMediaMessage msg = new WXMediaMessage(textObj);
			msg.mediaObject = textObj;
			msg.description = text;
			
			// 构造一个Req
			SendMessageToWX.Req req = new SendMessageToWX.Req();
			// The send time in milliseconds tags the request, and WeChat returns this transaction
			// string in its response; two sends in the same millisecond get the same tag.
			req.transaction = String.valueOf(System.currentTimeMillis());
			req.message = msg;
			req.scene = SendMessageToWX.Req.WXSceneSession;
			// 调用api接口发送数据到微信
			result = mWxApi.sendReq(req);
		}
		
		return result;
	}
	
	/**
	 * 分享文本到微信朋友圈
	 * 
	 * @param text 要分享的文本
	 * @return 是否发送成功
	 */
	public static boolean shareTextToWXFriends(String text) {
		boolean result = false;
		
		// Same flow as shareTextToWX; the only difference is the scene below, which posts to the
		// moments timeline instead of a chat.
		if (mWxApi == null) {
			
		} else {
			// 初始化一个WXTextObject对象
			WXTextObject textObj = new WXTextObject();
			textObj.text = text;
			
			// 用WXTextObject对象初始化一个WXMediaMessage对象
			WXMediaMessage msg = new WXMediaMessage(textObj);
			msg.mediaObject = textObj;

			msg.description = text;
			
			// 构造一个Req
			SendMessageToWX.Req req = new SendMessageToWX.Req();
			req.transaction = String.valueOf(System.currentTimeMillis());
			req.message = msg;
			req.scene = SendMessageToWX.Req.WXSceneTimeline;
			
			// 调用api接口发送数据到微信朋友圈
			result = mWxApi.sendReq(req);
		}
		
		return result;
	}
	
	/**
	 * 分享App的信息到微信
	 * 
	 * @param title 标题
	 * @param info 内容
	 * @param url  URL
	 * @param thumb 略缩图
	 * @param wxShareType 发送到 (0=微信好友, 1=微信朋友圈)
	 * @param targetType 分享目标类型
	 * @param targetId 目标ID
	 * @return 是否发送成功
	 */
	public static boolean shareAppInfoToWX(String title, String info, String url, 
			Bitmap thumb, int wxShareType, int targetType, String targetId) {
		boolean result = false;
		
		if (mWxApi != null) {
			WXAppExtendObject appExtendObject = new WXAppExtendObject();
			String tarType = String.valueOf(targetType);
			// extInfo packs the target as type and id joined by a comma, so targetType 3 with
			// targetId "42" gives "3,42".
			appExtendObject.extInfo = tarType + "," + targetId;
			
			WXMediaMessage msg = new WXMediaMessage(appExtendObject);
			msg.title = title;
			msg.description = info;
			// The thumbnail is optional; when it is given, Bitmap2Bytes encodes it as PNG at its
			// full size, and nothing here scales it.
			if (thumb != null)	msg.thumbData = ShareUtils.Bitmap2Bytes(thumb);
			
			SendMessageToWX.Req req = new SendMessageToWX.Req();
			req.transaction = String.valueOf(System.currentTimeMillis());
			req.message = msg;
			// Any wxShareType other than 0 or 1 leaves req.scene at the Req default.
			if (wxShareType == WX_FRIEND) {
				req.scene = SendMessageToWX.Req.WXSceneSession;
			} else if (wxShareType == WX_CIRCLE_OF_FRIENDS) {
				req.scene = SendMessageToWX.Req.WXSceneTimeline;
			}
			
			result = mWxApi.sendReq(req);
		}
		
		return result;
	}
	
	
	/**
	 * 分享网页信息到微信
	 * 
	 * @param title 标题
	 * @param info 内容
	 * @param url URL
	 * @param thumb 略缩图
	 * @param wxShareType 发送到 (0=微信好友, 1=微信朋友圈)
	 * @return 是否发送成功
	 */
	public static boolean shareWebInfoToWX(String title, String info, String url, 
			Bitmap thumb, int wxShareType) {
		boolean result = false;
		
		if (mWxApi != null) {
			System.out.println("微信API不为空");
			WXWebpageObject webpageObj = new WXWebpageObject();
			// The webpage object carries the link, while title and info become the card's text and
			// the thumbnail its picture.
			webpageObj.webpageUrl = url;
			
			WXMediaMessage msg = new WXMediaMessage(webpageObj);
			msg.title = title;
			msg.description = info;
			if (thumb != null)	msg.thumbData = ShareUtils.Bitmap2Bytes(thumb);
			
			SendMessageToWX.Req req = new SendMessageToWX.Req();
			req.transaction = String.valueOf(System.currentTimeMillis());
			req.message = msg;
			if (wxShareType == WX_FRIEND) {
				req.scene = SendMessageToWX.Req.WXSceneSession;
			} else if (wxShareType == WX_CIRCLE_OF_FRIENDS) {
				req.scene = SendMessageToWX.Req.WXSceneTimeline;
			}
			
			result = mWxApi.sendReq(req);
		}
		
		return result;
	}
	
	
	/**
	 * Encodes the bitmap as PNG into memory and returns the bytes; PNG is lossless, so the quality
	 * value 100 has no effect, and a null bitmap would throw, which is why callers test thumb
	 * first.
	 */
	public static byte[] Bitmap2Bytes(Bitmap bm) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		bm.compress(Bitmap.CompressFormat.PNG, 100, baos);
		return baos.toByteArray();
	}
	
	
	public UMSocialService getmController() {
		return mController;
	}
	
	/**
	 * 设置第三方平台分享的内容
	 * 
	 * @param activity
	 * @param shareUrl
	 */
	public void setShareContent(Activity activity, String shareUrl) {
		//设置新浪SSO handler
		mController.getConfig().setSsoHandler(new SinaSsoHandler());
		//设置腾讯微博SSO handler
		mController.getConfig().setSsoHandler(new TencentWBSsoHandler());
		//添加QZone平台
		QZoneSsoHandler qZoneSsoHandler = new QZoneSsoHandler(activity,
				"YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
		// Registers the same three handlers that configPlatforms sets up (Sina SSO, Tencent Weibo
		// SSO and QZone) before filling in any content.
		qZoneSsoHandler.addToSocialSDK();
		
		// 设置各平台的分享内容
		mController.setShareContent(Constants.SHARE_CONTENT);
		// This one image from Constants.SHARE_IMAGE is reused for WeChat, circle, QZone, Tencent
		// Weibo, mail, SMS and Sina; only QQ gets R.drawable.logo instead.
		UMImage image = new UMImage(activity, Constants.SHARE_IMAGE);
		WeiXinShareContent weixinContent = new WeiXinShareContent();
		weixinContent.setShareContent(Constants.SHARE_CONTENT);
		weixinContent.setTitle(Constants.SHARE_TITLE);
		Logger.v("tag", "分享-onStart--URL-" + shareUrl);
		weixinContent.setTargetUrl(shareUrl);
		weixinContent.setShareImage(image);
		// Each setShareMedia call hands the controller one platform's content object; the shared
		// text and title come from Constants, and shareUrl is the link each one opens.
		mController.setShareMedia(weixinContent);
		
		CircleShareContent circleMedia = new CircleShareContent();
		circleMedia.setShareContent(Constants.SHARE_CONTENT);
		circleMedia.setTitle(Constants.SHARE_TITLE);
		circleMedia.setShareMedia(image);
		circleMedia.setTargetUrl(shareUrl);
		mController.setShareMedia(circleMedia);
		
		// QZone title,shareContent、图片、url
		QZoneShareContent qzone = new QZoneShareContent();
		qzone.setShareContent(Constants.SHARE_CONTENT);
		qzone.setTargetUrl(shareUrl);
		qzone.setTitle(Constants.SHARE_TITLE);
		qzone.setShareMedia(image);
		mController.setShareMedia(qzone);

		//qq分享
		QQShareContent qqShareContent = new QQShareContent();
		qqShareContent.setShareContent(Constants.SHARE_CONTENT);
		qqShareContent.setTitle(Constants.SHARE_TITLE);
		qqShareContent.setShareMedia(new UMImage(activity, R.drawable.logo));
		qqShareContent.setTargetUrl(shareUrl);
		mController.setShareMedia(qqShareContent);
		
		//qq微博
		TencentWbShareContent tencent = new TencentWbShareContent();
		// From here on (Tencent Weibo, mail, SMS, Sina), the URL is appended to the body after a
		// newline, so content Hi with url u becomes Hi, a line break, then u.
		tencent.setShareContent(Constants.SHARE_CONTENT + "\n" + shareUrl);
		tencent.setTargetUrl(shareUrl);
		tencent.setShareMedia(image);
		mController.setShareMedia(tencent);
		
		//Mail分享内容设置
		MailShareContent mail=new MailShareContent(image);
		mail.setTitle(Constants.SHARE_TITLE);
		mail.setShareContent(Constants.SHARE_CONTENT + "\n" + shareUrl);
		mController.setShareMedia(mail);
		
		//短信分享
		SmsShareContent sms = new SmsShareContent();
		sms.setShareContent(Constants.SHARE_CONTENT + "\n" + shareUrl);
		sms.setShareImage(image);
		mController.setShareMedia(sms);
		
		//新浪微博
		SinaShareContent sinaContent = new SinaShareContent();
		sinaContent.setShareContent(Constants.SHARE_CONTENT + "\n" + shareUrl);
		sinaContent.setShareImage(image);
		sinaContent.setTargetUrl(shareUrl);
		sinaContent.setTitle(Constants.SHARE_TITLE);
		mController.setShareMedia(sinaContent);
	}
	
	/**
	 * 为第三方平台做配置
	 * 
	 * @param activity
	 * @param shareUrl
	 */
	public void configPlatforms(Activity activity, String shareUrl) {
		//设置新浪SSO handler
		mController.getConfig().setSsoHandler(new SinaSsoHandler());
		//设置腾讯微博SSO handler
		mController.getConfig().setSsoHandler(new TencentWBSsoHandler());
		// 添加QQ、QZone平台
		addQQQZonePlatform(activity, shareUrl);
		// 添加微信、微信朋友圈平台
		addWXPlatform(activity);
		// 添加短信分享平台
		addSMS();
		// 添加邮件分享平台
		addEmail();
		
		// Registration runs in this order: Sina and Tencent Weibo SSO, then QQ and QZone, WeChat
		// and circle, SMS, and email; apart from this log line, shareUrl reaches only the QQ
		// handler's target URL.
		Logger.v("tag", "分享地址:" + shareUrl);
	}

	
	/**
	 * 添加短信平台
	 */ 
	private void addSMS() {
		// Adds SMS as a share target; the text and image it sends come from setShareContent.
		SmsHandler smsHandler = new SmsHandler();
		smsHandler.addToSocialSDK();
	}

	/**
	 * 添加Email平台
	 */
	private void addEmail() {
		// Adds email as a share target; its title and body come from the MailShareContent built in
		// setShareContent.
		EmailHandler emailHandler = new EmailHandler();
		emailHandler.addToSocialSDK();
	}

	/**
	 * @功能描述 : 添加微信平台分享
	 */
	private void addWXPlatform(Activity activity) {
		// One app id and secret build two handlers: the first shares to chats, and the second is
		// switched to the circle by setToCircle(true) before it is added.
		String appId = "YOUR_WX_APP_ID";
		String appSecret = "YOUR_WX_APP_SECRET";  
		// 添加微信平台
		UMWXHandler wxHandler = new UMWXHandler(activity,appId,appSecret);
		wxHandler.addToSocialSDK();

		// 支持微信朋友圈
		UMWXHandler wxCircleHandler = new UMWXHandler(activity,appId,appSecret);
		wxCircleHandler.setToCircle(true);
		wxCircleHandler.addToSocialSDK();
	}

	/**
	 * @功能描述 : 添加QQ、QZone平台支持
	 * @param shareUrl
	 *            用户点击该分享时跳转到的目标地址
	 */
	private void addQQQZonePlatform(Activity activity, String shareUrl) {
		String appId = "YOUR_QQ_APP_ID";
		String appKey = "YOUR_QQ_APP_KEY";
		// 添加QQ支持, 并且设置QQ分享内容的target url
		UMQQSsoHandler qqSsoHandler = new UMQQSsoHandler(activity, appId, appKey);
		// Only the QQ handler gets shareUrl as its target; QZone reuses the same id and key
		// without a URL here and takes its link from the QZoneShareContent in setShareContent.
		qqSsoHandler.setTargetUrl(shareUrl);
		qqSsoHandler.addToSocialSDK();

		// 添加QZone平台
		QZoneSsoHandler qZoneSsoHandler = new QZoneSsoHandler(activity, appId, appKey);
		qZoneSsoHandler.addToSocialSDK();
	}

}
