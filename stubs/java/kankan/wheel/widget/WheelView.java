/*
 * Stand-in for the android-wheel library (kankan.wheel.widget), which no package registry serves.
 * Written for this project from its callers: a wheel that shows the rows of its adapter around the
 * current item (the others dimmed). A vertical drag moves the current item one row per row
 * height; the scrolling listeners hear when a drag starts and when it ends, the changing
 * listeners each change of the current item. scrollToItem(int) does the same as a drag that
 * settles on the given item.
 */
package kankan.wheel.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import kankan.wheel.widget.adapters.AbstractWheelTextAdapter;

public class WheelView extends LinearLayout {

	private static final int VISIBLE_ITEMS = 5;

	private AbstractWheelTextAdapter viewAdapter;
	private int currentItem;
	private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();
	private final List<OnWheelScrollListener> scrollingListeners = new ArrayList<OnWheelScrollListener>();
	private final int touchSlop;
	private float startY;
	private int startItem;
	private boolean scrolling;

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setViewAdapter(AbstractWheelTextAdapter viewAdapter) {
		this.viewAdapter = viewAdapter;
		showItems();
	}

	public int getCurrentItem() {
		return currentItem;
	}

	/** Moves to index, kept inside the adapter's rows, and tells the changing listeners. */
	public void setCurrentItem(int index) {
		int count = viewAdapter == null ? 0 : viewAdapter.getItemsCount();
		if (count == 0) {
			return;
		}
		// An index out of range is clamped to the first or last row here, whereas android-wheel
		// ignores it on a wheel that is not cyclic.
		index = Math.max(0, Math.min(index, count - 1));
		if (index == currentItem) {
			showItems();
			return;
		}
		int old = currentItem;
		currentItem = index;
		showItems();
		for (OnWheelChangedListener listener : new ArrayList<OnWheelChangedListener>(changingListeners)) {
			listener.onChanged(this, old, currentItem);
		}
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	public void addScrollingListener(OnWheelScrollListener listener) {
		scrollingListeners.add(listener);
	}

	/** A scroll by the user that settles on index. */
	public void scrollToItem(int index) {
		notifyScrollingStarted();
		setCurrentItem(index);
		notifyScrollingFinished();
	}

	private void notifyScrollingStarted() {
		for (OnWheelScrollListener listener : new ArrayList<OnWheelScrollListener>(scrollingListeners)) {
			listener.onScrollingStarted(this);
		}
	}

	private void notifyScrollingFinished() {
		for (OnWheelScrollListener listener : new ArrayList<OnWheelScrollListener>(scrollingListeners)) {
			listener.onScrollingFinished(this);
		}
	}

	private void showItems() {
		removeAllViews();
		if (viewAdapter == null) {
			return;
		}
		int count = viewAdapter.getItemsCount();
		for (int i = currentItem - VISIBLE_ITEMS / 2; i <= currentItem + VISIBLE_ITEMS / 2; i++) {
			View item = i >= 0 && i < count ? viewAdapter.getItem(i, null, this) : new View(getContext());
			item.setAlpha(i == currentItem ? 1f : 0.4f);
			LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f);
			params.gravity = Gravity.CENTER;
			addView(item, params);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		return true;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (viewAdapter == null) {
			return false;
		}
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			startY = event.getY();
			startItem = currentItem;
			scrolling = false;
			return true;
		case MotionEvent.ACTION_MOVE:
			float dy = event.getY() - startY;
			if (!scrolling && Math.abs(dy) > touchSlop) {
				scrolling = true;
				getParent().requestDisallowInterceptTouchEvent(true);
				notifyScrollingStarted();
			}
			if (scrolling && getHeight() > 0) {
				float itemHeight = getHeight() / (float) VISIBLE_ITEMS;
				// The wheel jumps a whole row at a time here, with no fling and no settling
				// animation, unlike android-wheel, which scrolls smoothly and then justifies to an
				// item.
				setCurrentItem(startItem - Math.round(dy / itemHeight));
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (scrolling) {
				scrolling = false;
				notifyScrollingFinished();
			}
			return true;
		}
		return super.onTouchEvent(event);
	}
}
