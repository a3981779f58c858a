/*
 * Checks that the message screen lists messages stored through MessageDataControl, deletes one
 * when its row is swiped left and its delete is tapped, and reloads from the store when the
 * "com.obbero.zzhs.broadcast.MSG" broadcast arrives. The test writes to the store on the
 * application context, builds the screen with an empty intent, and drives the SwipeListView with
 * hand-built touch events. After each step it checks both the adapter and the store.
 */
package com.obbero.zzhs.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.obbero.zzhs.R;
import com.obbero.zzhs.data.MyMessage;
import com.obbero.zzhs.datacontrol.MessageDataControl;
import com.obbero.zzhs.view.SwipeListView;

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
		// The content is placed in the JSON as it is, so it must hold no quote or backslash.
		return new Gson().fromJson("{\"uid\":" + uid + ",\"content\":\"" + content + "\",\"time\":\"2026-12-16 10:00\"}",
				MyMessage.class);
	}

	@Test
	public void storedMessagesAreListedDeletedBySwipeAndRefreshedByTheBroadcast() {
		// Works on the application context, so the screen reads the same messages this test
		// inserts.
		MessageDataControl mdc = new MessageDataControl(RuntimeEnvironment.getApplication());
		mdc.insertMessage(message(1, "订单已发货"));
		mdc.insertMessage(message(2, "佣金已到账"));
		// as AboutMeMainActivity's message button starts it: no extras
		MyMessageActivity activity = Robolectric.buildActivity(MyMessageActivity.class, new Intent()).setup().get();
		SwipeListView list = (SwipeListView) activity.findViewById(R.id.listv);
		// Lets the list lay out, so that getChildAt(0) returns a row.
		shadowOf(Looper.getMainLooper()).idle();
		View row = list.getChildAt(0);
		// The first row is uid 1, the message inserted first.
		assertEquals("订单已发货", ((TextView) row.findViewById(R.id.message_info)).getText().toString());

		// a swipe to the left shows the row's delete; a tap on it deletes the message
		long down = SystemClock.uptimeMillis();
		// Touches at the row's vertical middle, so every event lands on that row.
		float y = row.getTop() + row.getHeight() / 2f;
		int w = list.getWidth();
		// Down near the right edge, then moves left to x = 10, a drag of w - 20 pixels with events
		// 20 ms apart.
		float[] xs = { w - 10, w - 60, 10, 10 };
		for (int i = 0; i < xs.length; i++) {
			int action = i == 0 ? MotionEvent.ACTION_DOWN : i == xs.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
			list.dispatchTouchEvent(MotionEvent.obtain(down, down + i * 20, action, xs[i], y, 0));
		}
		// The row has scrolled by exactly the width of its right-hand view, so the delete is fully
		// shown.
		assertEquals(list.getRightViewWidth(), row.getScrollX());
		row.findViewById(R.id.item_right).performClick();
		// The adapter and the store both drop uid 1 and keep uid 2.
		assertEquals(1, list.getAdapter().getCount());
		assertEquals(2, ((MyMessage) list.getAdapter().getItem(0)).getUid());
		assertEquals(1, mdc.getMessages().size());

		mdc.insertMessage(message(3, "新的优惠活动"));
		// The screen reloads from the store on this broadcast, so uid 2 and the new uid 3 give 2
		// rows.
		activity.sendBroadcast(new Intent("com.obbero.zzhs.broadcast.MSG"));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(2, list.getAdapter().getCount());
	}
}
