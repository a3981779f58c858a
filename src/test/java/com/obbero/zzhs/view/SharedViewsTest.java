/*
 * Tests two shared views inside a plain Activity. ValuePicker chooses a left item and then one of
 * that item's details in a second list. FunctionView is a menu whose item list can be replaced.
 * show sets a fixed 480 by 800 content size and idles the main looper, so the lists lay out and
 * create their rows before the tests click them.
 */
package com.obbero.zzhs.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.obbero.zzhs.threepackage.ValuePicker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The framework's own Application replaces the app's, so the app's startup code does not run for
 * these view tests.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SharedViewsTest {

	private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
	private final List<String> calls = new ArrayList<String>();

	private void show(View view) {
		activity.setContentView(view, new ViewGroup.LayoutParams(480, 800));
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void valuePickerRightValueIsNullUntilChosenUnderTheCurrentLeftItem() {
		ValuePicker picker = new ValuePicker(activity, null);
		picker.setButtonOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				calls.add("confirm");
			}
		});
		Map<String, String[]> details = new HashMap<String, String[]>();
		details.put("全部区域", new String[0]);
		details.put("沈阳市", new String[] { "和平区", "沈河区" });
		picker.initialize(new String[] { "全部区域", "沈阳市" }, details, true);
		show(picker);
		// Values are positions given as strings: before any click the left value is "0", the first
		// item, and there is no right value.
		assertEquals("0", picker.getLeftVaue());
		assertNull(picker.getRightValue());

		// The picker's first child holds the two lists side by side; its second child is the
		// confirm Button clicked below.
		ListView left = (ListView) ((ViewGroup) picker.getChildAt(0)).getChildAt(0);
		ListView right = (ListView) ((ViewGroup) picker.getChildAt(0)).getChildAt(1);
		// Clicking left row 1, 沈阳市, loads its two details into the right list; clicking right row
		// 1 then picks 沈河区, reported as "1".
		left.performItemClick(null, 1, 1);
		assertEquals(2, right.getAdapter().getCount());
		right.performItemClick(null, 1, 1);
		assertEquals("1", picker.getLeftVaue());
		assertEquals("1", picker.getRightValue());

		// a new left choice drops the right one
		left.performItemClick(null, 0, 0);
		assertNull(picker.getRightValue());
		((Button) picker.getChildAt(1)).performClick();
		// The confirm button calls the listener set above, exactly once for one click.
		assertEquals("[confirm]", calls.toString());
	}

	@Test
	public void functionViewGivenNewItemsShowsOnlyThose() {
		FunctionView menu = new FunctionView(activity);
		View anchor = activity.getWindow().getDecorView();
		menu.setMenuItem(new String[] { "分享", "收藏", "刷新" }, anchor);
		// The second call replaces the three items instead of adding to them.
		menu.setMenuItem(new String[] { "分享", "举报" }, anchor);

		// two rows and the line between them
		ViewGroup rows = (ViewGroup) menu.getContentView();
		// Items and separator lines alternate: 分享, a line, 举报, so the last item is child 2;
		// getMenuItem lists only the item views, so 举报 is its entry 1.
		assertEquals(3, rows.getChildCount());
		assertEquals("举报", ((TextView) rows.getChildAt(2)).getText().toString());
		assertSame(rows.getChildAt(2), menu.getMenuItem().get(1));
	}
}
