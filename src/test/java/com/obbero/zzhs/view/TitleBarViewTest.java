/*
 * Builds TitleBarView from attribute sets made in code, where each attribute turns on one part of
 * the bar, and checks which parts appear and which callbacks they make. A Recorder subclass of
 * TitleBarLinearLayout is the bar's listener and logs each callback in order. Two cases are
 * covered: the back button with the type row, and the message-count badge beside the hint button.
 */
package com.obbero.zzhs.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.obbero.zzhs.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TitleBarViewTest {

	/** Records the callbacks the bar makes, as a screen's TitleBarListener would. */
	static class Recorder extends TitleBarLinearLayout {
		final List<String> calls = new ArrayList<String>();
		/**
		 * The view passed to the last onClickType call, so a test can tell which type button was
		 * clicked.
		 */
		View last;

		Recorder(Activity a) {
			super(a);
		}

		@Override
		public void onClickBackButton() {
			calls.add("back");
		}

		@Override
		public void onClickType(View v) {
			calls.add("type");
			last = v;
		}
	}

	@Test
	public void backButtonAndTypeRowFollowTheirAttributeIndices() {
		Activity activity = Robolectric.setupActivity(Activity.class);
		// Only tb06BackButton and tb00Type are on; every other part, the save button included, is
		// expected to be absent.
		AttributeSet attrs = Robolectric.buildAttributeSet()
				.addAttribute(R.attr.tb06BackButton, "true")
				.addAttribute(R.attr.tb00Type, "true").build();
		TitleBarView bar = new TitleBarView(activity, attrs);
		Recorder listener = new Recorder(activity);
		bar.setListener(listener);

		// index 6: the back button, drawn from R.drawable.back; index 7 (save) stays absent
		assertNotNull(bar.getBackButton());
		assertNull(bar.getSaveButton());
		// The shadow drawable records the resource it was created from, which shows the back icon
		// comes from R.drawable.back.
		assertEquals(R.drawable.back, shadowOf(bar.getBackButton().getDrawable()).getCreatedFromResId());
		bar.getBackButton().performClick();
		assertEquals("[back]", listener.calls.toString());

		// index 0: type_title below the title row, its buttons reporting through onClickType
		View typeRow = bar.findViewById(4250);
		// The row is found under the fixed id 4250 and must be a direct child of the bar, not
		// nested inside the title row.
		assertSame(bar, typeRow.getParent());
		Button area = (Button) typeRow.findViewById(R.id.area_btn);
		area.performClick();
		// The listener receives the clicked button itself, so its id is R.id.area_btn.
		assertEquals(R.id.area_btn, listener.last.getId());
		assertEquals("[back, type]", listener.calls.toString());
	}

	@Test
	public void messageCountShowsBesideTheHintButtonUntilZero() {
		Activity activity = Robolectric.setupActivity(Activity.class);
		TitleBarView bar = new TitleBarView(activity, Robolectric.buildAttributeSet()
				.addAttribute(R.attr.tb18MsgHintFirst, "true").build());
		// Found by its tag; once a count is set, the frame holds the hint button and, as child 1,
		// the badge.
		ViewGroup hint = (ViewGroup) bar.findViewWithTag("TGA_MSG_HINT_FRAME");

		bar.setMessageCount(12);
		assertEquals(2, hint.getChildCount());
		TextView badge = (TextView) hint.getChildAt(1);
		assertEquals("12", badge.getText().toString());
		assertEquals(View.VISIBLE, badge.getVisibility());
		bar.setMessageCount(0);
		// A count of 0 hides the badge as INVISIBLE, not GONE, so it still takes its space in the
		// frame.
		assertEquals(View.INVISIBLE, badge.getVisibility());
	}
}
