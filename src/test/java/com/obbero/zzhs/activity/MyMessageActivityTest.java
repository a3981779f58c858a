package com.obbero.zzhs.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.obbero.zzhs.R;
import com.obbero.zzhs.data.MyMessage;
import com.obbero.zzhs.datacontrol.MessageDataControl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** J46 read and delete my messages. */
@RunWith(RobolectricTestRunner.class)
public class MyMessageActivityTest {

	/** A message as a push would deliver it. */
	private static MyMessage message(int uid, String content) {
		return new Gson().fromJson("{\"uid\":" + uid + ",\"content\":\"" + content + "\",\"time\":\"2026-12-16 10:00\"}",
				MyMessage.class);
	}

	@Test
	public void storedMessagesAreListedDeletedBySwipeAndRefreshedByTheBroadcast() {
		MessageDataControl mdc = new MessageDataControl(RuntimeEnvironment.getApplication());
		mdc.insertMessage(message(1, "订单已发货"));
		mdc.insertMessage(message(2, "佣金已到账"));
		// as AboutMeMainActivity's message button starts it: no extras
		MyMessageActivity activity = Robolectric.buildActivity(MyMessageActivity.class, new Intent()).setup().get();
		ListView list = (ListView) activity.findViewById(R.id.listv);
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("订单已发货", ((TextView) row.findViewById(R.id.message_info)).getText().toString());

		row.findViewById(R.id.item_right).performClick();
		assertEquals(1, list.getAdapter().getCount());
		assertEquals(2, ((MyMessage) list.getAdapter().getItem(0)).getUid());
		assertEquals(1, mdc.getMessages().size());

		mdc.insertMessage(message(3, "新的优惠活动"));
		activity.sendBroadcast(new Intent("com.obbero.zzhs.broadcast.MSG"));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(2, list.getAdapter().getCount());
	}
}
