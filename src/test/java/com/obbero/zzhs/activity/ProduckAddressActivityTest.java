/*
 * Checks that the address picker, started the way the order form starts it (an empty bundle),
 * returns the member's first address with result code 200 and then finishes. MemberTestSupport
 * logs the member in, and its expectWork and finishWork calls are placed around the activity's
 * setup so the list has been filled before a row is read. tearDown stops the support once the test
 * is done.
 */
package com.obbero.zzhs.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import com.obbero.zzhs.R;
import com.obbero.zzhs.api.model.Address;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** J25, the address part: choose the delivery address of an order. */
@RunWith(RobolectricTestRunner.class)
public class ProduckAddressActivityTest {

	private MemberTestSupport support;

	@Before
	public void setUp() throws Exception {
		support = new MemberTestSupport();
	}

	@After
	public void tearDown() {
		support.stop();
	}

	@Test
	public void theTappedAddressGoesBackToTheOrderWithResult200() throws Exception {
		MemberTestSupport.loginAs(RuntimeEnvironment.getApplication(), "13800000001", "123456");
		// as ProduckCarActivity starts it: an empty bundle, for result 200
		support.expectWork();
		ProduckAddressActivity activity = Robolectric
				.buildActivity(ProduckAddressActivity.class, new Intent().putExtras(new Bundle())).setup().get();
		support.finishWork();
		ListView list = (ListView) activity.findViewById(R.id.listv);
		// The tap uses row 0's own view at position 0, so the first address listed must be address
		// 1 for the asserts below to hold.
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		assertEquals(200, shadowOf(activity).getResultCode());
		Address address = (Address) shadowOf(activity).getResultIntent().getSerializableExtra("address");
		assertEquals("1", address.getAddressId());
		assertEquals("和平区南京北街1号", address.getAddress());
		assertTrue(activity.isFinishing());
	}
}
