package com.obbero.zzhs.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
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

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SharedViewsTest {

	private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
	private final List<String> calls = new ArrayList<String>();

	private void show(View view) {
		activity.setContentView(view, new ViewGroup.LayoutParams(480, 800));
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void touch(View view, float[][] points) {
		long down = SystemClock.uptimeMillis();
		for (int i = 0; i < points.length; i++) {
			int action = i == 0 ? MotionEvent.ACTION_DOWN
					: i == points.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
			MotionEvent event = MotionEvent.obtain(down, down + i * 20, action, points[i][0], points[i][1], 0);
			view.dispatchTouchEvent(event);
			event.recycle();
		}
		// a list's item click waits for the pressed state to show
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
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
		assertEquals("0", picker.getLeftVaue());
		assertNull(picker.getRightValue());

		ListView left = (ListView) ((ViewGroup) picker.getChildAt(0)).getChildAt(0);
		ListView right = (ListView) ((ViewGroup) picker.getChildAt(0)).getChildAt(1);
		left.performItemClick(null, 1, 1);
		assertEquals(2, right.getAdapter().getCount());
		right.performItemClick(null, 1, 1);
		assertEquals("1", picker.getLeftVaue());
		assertEquals("1", picker.getRightValue());

		// a new left choice drops the right one
		left.performItemClick(null, 0, 0);
		assertNull(picker.getRightValue());
		((Button) picker.getChildAt(1)).performClick();
		assertEquals("[confirm]", calls.toString());
	}

	@Test
	public void pullDownViewRefreshesOnPullAndFetchesMoreOnceUntilNotified() throws Exception {
		final PullDownView view = new PullDownView(activity, null);
		view.setOnPullDownListener(new PullDownView.OnPullDownListener() {
			@Override
			public void onRefresh() {
				calls.add("refresh");
			}

			@Override
			public void onMore() {
				calls.add("more");
			}
		});
		view.getListView().setAdapter(new ArrayAdapter<String>(activity,
				android.R.layout.simple_list_item_1, new String[] { "a", "b" }));
		show(view);

		touch(view, new float[][] { { 100, 100 }, { 100, 200 }, { 100, 400 }, { 100, 400 } });
		TextView header = (TextView) view.getChildAt(0);
		assertEquals(View.VISIBLE, header.getVisibility());

		View footer = view.getChildAt(2);
		footer.performClick();
		footer.performClick();
		assertEquals("[refresh, more]", calls.toString());

		// both are called from the worker threads of the caller
		Thread worker = new Thread(new Runnable() {
			@Override
			public void run() {
				view.RefreshComplete();
				view.notifyDidMore();
			}
		});
		worker.start();
		worker.join();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.GONE, header.getVisibility());
		footer.performClick();
		assertEquals("[refresh, more, more]", calls.toString());
	}

	@Test
	public void swipeListViewOpensARowOnASwipeAndPassesATapToItemClick() {
		final SwipeListView list = new SwipeListView(activity, null);
		list.setAdapter(new ArrayAdapter<String>(activity, 0, new String[] { "a", "b" }) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				LinearLayout row = new LinearLayout(activity);
				TextView left = new TextView(activity);
				left.setText(getItem(position));
				row.addView(left, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 100));
				row.addView(new TextView(activity), new LinearLayout.LayoutParams(list.getRightViewWidth(), 100));
				return row;
			}
		});
		list.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(android.widget.AdapterView<?> parent, View view, int position, long id) {
				calls.add("click " + position);
			}
		});
		show(list);

		touch(list, new float[][] { { 300, 150 }, { 300, 150 } });
		assertEquals("[click 1]", calls.toString());

		touch(list, new float[][] { { 400, 50 }, { 300, 52 }, { 100, 55 }, { 100, 55 } });
		assertEquals(list.getRightViewWidth(), list.getChildAt(0).getScrollX());
		assertEquals("[click 1]", calls.toString());
	}
}
