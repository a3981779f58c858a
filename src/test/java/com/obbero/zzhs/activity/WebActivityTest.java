/*
 * Opens WebActivity with the extras HomeActivity passes and checks, through Robolectric's shadows,
 * which URL the WebView last loaded. The tests cover three cases: the page and title shown, a tel:
 * link turned into a dial intent while the page stays, and the key_no_img preference set to 1,
 * where nothing loads and a network-error toast appears.
 */
package com.obbero.zzhs.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.webkit.WebView;

import com.obbero.zzhs.R;
import com.obbero.zzhs.utils.SharedPreferencesUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** J47 view a web page. */
@RunWith(RobolectricTestRunner.class)
public class WebActivityTest {

	/**
	 * The test only reads what the shadow WebView recorded, so nothing has to listen at this
	 * loopback address.
	 */
	private static final String URL = "http://127.0.0.1:9030/partnerIntroduction.html";

	/** As HomeActivity starts it: KEY_URL and title in the extras. */
	private WebActivity open() {
		Bundle bundle = new Bundle();
		bundle.putString("KEY_URL", URL);
		bundle.putString("title", "合伙人介绍");
		return Robolectric.buildActivity(WebActivity.class, new Intent().putExtras(bundle)).setup().get();
	}

	@Test
	public void theGivenPageOpensUnderTheGivenTitle() {
		WebActivity activity = open();
		assertEquals(URL, shadowOf((WebView) activity.findViewById(R.id.web_view)).getLastLoadedUrl());
		assertNotNull(MemberTestSupport.withText(activity.getWindow().getDecorView(), "合伙人介绍"));
	}

	@Test
	public void aPhoneLinkGoesToTheDialerAndThePageStays() {
		WebActivity activity = open();
		WebView web = activity.findViewById(R.id.web_view);
		// Calls the activity's WebViewClient directly, as the WebView would when a link is tapped;
		// nothing is rendered.
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "tel:02423456789");
		Intent dial = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, dial.getAction());
		assertEquals("tel:02423456789", dial.getDataString());
		assertEquals(URL, shadowOf(web).getLastLoadedUrl());

		// a device with no dialer: the tap does nothing
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "tel:02423456789");
		assertNull(shadowOf(activity).getNextStartedActivity());
		assertEquals(URL, shadowOf(web).getLastLoadedUrl());
	}

	@Test
	public void withImagesOffAndNoWifiNothingLoads() {
		// Written before the activity is built, because the test expects the preference to be read
		// while the activity sets up.
		SharedPreferencesUtil.saveToFile(RuntimeEnvironment.getApplication(), "key_no_img", "1");
		WebActivity activity = open();
		// Runs main-looper tasks due within 100 ms, so a delayed load or toast would already have
		// happened when the assertions run.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		assertNull(shadowOf((WebView) activity.findViewById(R.id.web_view)).getLastLoadedUrl());
		assertEquals(activity.getString(R.string.network_error_message), ShadowToast.getTextOfLatestToast());
	}
}
