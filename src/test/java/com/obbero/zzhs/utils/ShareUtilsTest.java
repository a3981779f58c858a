package com.obbero.zzhs.utils;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.obbero.zzhs.R;
import com.obbero.zzhs.globel.Constants;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.media.MailShareContent;
import com.umeng.socialize.media.QQShareContent;
import com.umeng.socialize.media.SinaShareContent;
import com.umeng.socialize.media.SmsShareContent;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ShareUtilsTest {

	@Test
	public void shareContentCarriesConstantsAndTheUrlToEveryPlatform() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		String url = "http://127.0.0.1/share?shareUserId=1001&shopId=1";
		ShareUtils share = new ShareUtils();
		share.configPlatforms(activity, url);
		share.setShareContent(activity, url);

		// 商品页自己取的 "com.umeng.share" 控制器分享的就是这里配好的内容
		WeiXinShareContent weixin = UMServiceFactory.getUMSocialService("com.umeng.share")
				.getShareMedia(WeiXinShareContent.class);
		assertEquals(Constants.SHARE_TITLE, weixin.getTitle());
		assertEquals(Constants.SHARE_CONTENT, weixin.getShareContent());
		assertEquals(url, weixin.getTargetUrl());
		assertEquals(Constants.SHARE_IMAGE, weixin.getShareImage().getImageUrl());
		assertEquals(url, share.mController.getShareMedia(CircleShareContent.class).getTargetUrl());
		// 没有链接字段的平台把链接接在正文后
		String withUrl = Constants.SHARE_CONTENT + "\n" + url;
		assertEquals(withUrl, share.mController.getShareMedia(SmsShareContent.class).getShareContent());
		assertEquals(withUrl, share.mController.getShareMedia(MailShareContent.class).getShareContent());
		assertEquals(withUrl, share.mController.getShareMedia(SinaShareContent.class).getShareContent());
		// QQ 用应用图标
		assertEquals(R.drawable.logo, share.mController.getShareMedia(QQShareContent.class).getShareImage().getResId());
	}
}
