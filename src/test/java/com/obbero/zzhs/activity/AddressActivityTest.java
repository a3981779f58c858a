package com.obbero.zzhs.activity;

import static com.obbero.zzhs.activity.MemberTestSupport.click;
import static com.obbero.zzhs.activity.MemberTestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.obbero.zzhs.R;
import com.obbero.zzhs.api.model.Address;
import com.obbero.zzhs.utils.ImportDB;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import java.time.Duration;
import java.util.List;

import kankan.wheel.widget.WheelView;

/** J40 manage delivery addresses, and the address rules it rests on. */
@RunWith(RobolectricTestRunner.class)
public class AddressActivityTest {

	private MemberTestSupport support;
	private AddressActivity activity;
	private ListView list;

	@Before
	public void setUp() throws Exception {
		support = new MemberTestSupport();
		new ImportDB(RuntimeEnvironment.getApplication()).copyDatabase();
		MemberTestSupport.loginAs(RuntimeEnvironment.getApplication(), "13800000001", "123456");
		// as AboutMeMainActivity starts it: no extras
		support.expectWork();
		activity = Robolectric.buildActivity(AddressActivity.class, new Intent()).setup().get();
		support.finishWork();
		list = (ListView) activity.findViewById(R.id.listv);
	}

	@After
	public void tearDown() {
		support.stop();
	}

	private AddOrUpdateAddressActivity startedEdit(IntentForResult started) {
		assertEquals(110, started.requestCode);
		return Robolectric.buildActivity(AddOrUpdateAddressActivity.class, started.intent).setup().get();
	}

	/** Fills the fields, clicks "完成" and hands the result back to the list, as the system would. */
	private void complete(IntentForResult started, AddOrUpdateAddressActivity edit, String detail, String name,
			String phone) throws Exception {
		((EditText) edit.findViewById(R.id.am_add_detail)).setText(detail);
		((EditText) edit.findViewById(R.id.am_add_people)).setText(name);
		((EditText) edit.findViewById(R.id.am_add_phone)).setText(phone);
		support.expectWork();
		click(edit, "完成");
		support.finishWork();
		shadowOf(activity).receiveResult(started.intent, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
		shadowOf(Looper.getMainLooper()).idle();
	}

	private List<JsonObject> stored() {
		return support.server.store.where("addresses", "memberId", "1001");
	}

	@Test
	public void addressesAreListedAddedAndDeletedBySwipe() throws Exception {
		assertEquals(1, list.getAdapter().getCount());

		click(activity, "添加");
		IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
		AddOrUpdateAddressActivity edit = startedEdit(started);
		edit.findViewById(R.id.am_add_city).performClick();
		View picker = MemberTestSupport.popup();
		// 辽宁省, in division-code order
		((WheelView) picker.findViewById(R.id.country)).scrollToItem(5);
		((WheelView) picker.findViewById(R.id.city)).scrollToItem(1);
		picker.findViewById(R.id.confirm).performClick();
		assertEquals("辽宁省大连市", text(edit, R.id.am_add_city));
		complete(started, edit, "中山区人民路8号", "李四", "13800000002");
		assertEquals(2, list.getAdapter().getCount());
		assertEquals(2, stored().size());

		support.expectWork();
		list.getAdapter().getView(0, null, list).findViewById(R.id.item_right).performClick();
		support.finishWork();
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("李四", ((Address) list.getAdapter().getItem(0)).getCollName());
		assertEquals("辽宁省大连市", stored().get(0).get("area").getAsString());
	}

	@Test
	public void aTappedRowIsEditedInPlace() throws Exception {
		// a plain tap on the shown row reaches the list's item click
		shadowOf(Looper.getMainLooper()).idle();
		View row = list.getChildAt(0);
		long down = SystemClock.uptimeMillis();
		float y = row.getTop() + row.getHeight() / 2f;
		list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 50, y, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(down, down + 20, MotionEvent.ACTION_UP, 50, y, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
		AddOrUpdateAddressActivity edit = startedEdit(started);
		assertEquals("和平区南京北街1号", text(edit, R.id.am_add_detail));
		complete(started, edit, "和平区南京北街2号", "张三", "13800000001");
		assertEquals(1, stored().size());
		assertEquals("和平区南京北街2号", stored().get(0).get("address").getAsString());
		assertEquals("和平区南京北街2号", ((Address) list.getAdapter().getItem(0)).getAddress());
	}

	@Test
	public void anAddressWithAMissingOrMalformedFieldIsRefused() throws Exception {
		click(activity, "添加");
		IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
		AddOrUpdateAddressActivity edit = startedEdit(started);
		complete(started, edit, "中山区人民路8号", "李四", "13800000002");
		assertEquals(edit.getString(R.string.please_select_city), text(edit, R.id.message));
		((EditText) edit.findViewById(R.id.am_add_city)).setText("辽宁省大连市");
		String[][] refused = { { "中山区人民路8号", "李四", "1380000" }, { "中山区人民路8号", "李四四四四四", "13800000002" },
				{ "人民路", "李四", "13800000002" } };
		int[] messages = { R.string.login_message_no4, R.string.login_message_no21, R.string.info_submiting };
		for (int i = 0; i < refused.length; i++) {
			complete(started, edit, refused[i][0], refused[i][1], refused[i][2]);
			assertEquals(edit.getString(messages[i]), text(edit, R.id.message));
		}
		assertFalse(edit.isFinishing());
		assertEquals(1, stored().size());
	}
}
