/*
 * Stand-in for the ZrcListView library (zrc.widget), which no package registry serves.
 * Written for this project from its callers: a plain ListView with a refresh state and a
 * load-more state. refresh() starts a refresh and calls the refresh listener; startLoadMore()
 * calls the load-more listener once until stopLoadMore(). The scroll callbacks are the
 * ListView's own (scroll state 1 = the user is dragging the list). Only the members the app calls.
 */
package zrc.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;

public class ZrcListView extends ZrcAbsListView {

	public interface OnStartListener {
		void onStart();
	}

	public interface OnItemClickListener {
		void onItemClick(ZrcListView parent, View view, int position, long id);
	}

	public interface OnScrollListener {
		void onScrollStateChanged(ZrcAbsListView view, int scrollState);

		void onScroll(ZrcAbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount);
	}

	public interface OnScrollStateListener {
		void onChange(int state);
	}

	private SimpleHeader header;
	private SimpleFooter footer;
	private OnStartListener refreshStartListener;
	private OnStartListener loadMoreStartListener;
	private OnScrollListener scrollListener;
	private OnScrollStateListener scrollStateListener;
	private boolean refreshing;
	private boolean loadingMore;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public ZrcListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		super.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if (scrollListener != null) {
					scrollListener.onScrollStateChanged(ZrcListView.this, scrollState);
				}
				if (scrollStateListener != null) {
					scrollStateListener.onChange(scrollState);
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				if (scrollListener != null) {
					scrollListener.onScroll(ZrcListView.this, firstVisibleItem, visibleItemCount, totalItemCount);
				}
			}
		});
	}

	/** Room above the first row; the refreshing mark is drawn there. */
	public void setFirstTopOffset(int offset) {
		setClipToPadding(false);
		setPadding(getPaddingLeft(), offset, getPaddingRight(), getPaddingBottom());
	}

	public void setHeadable(SimpleHeader header) {
		this.header = header;
	}

	public void setFootable(SimpleFooter footer) {
		this.footer = footer;
	}

	/**
	 * No animation is kept or played in this stub; ZrcListView animates rows that come in with
	 * animRes.
	 */
	public void setItemAnimForTopIn(int animRes) {
	}

	public void setItemAnimForBottomIn(int animRes) {
	}

	public void setOnRefreshStartListener(OnStartListener listener) {
		refreshStartListener = listener;
	}

	public void setOnLoadMoreStartListener(OnStartListener listener) {
		loadMoreStartListener = listener;
	}

	/** position is the adapter index of the clicked row. */
	public void setOnItemClickListener(final OnItemClickListener listener) {
		if (listener == null) {
			super.setOnItemClickListener(null);
			return;
		}
		super.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				listener.onItemClick(ZrcListView.this, view, position - getHeaderViewsCount(), id);
			}
		});
	}

	public void setOnScrollListener(OnScrollListener listener) {
		scrollListener = listener;
	}

	public void setOnScrollStateListener(OnScrollStateListener listener) {
		scrollStateListener = listener;
	}

	/** Starts a refresh unless one is running, and calls the refresh listener. */
	public void refresh() {
		if (refreshing) {
			return;
		}
		refreshing = true;
		invalidate();
		if (refreshStartListener != null) {
			refreshStartListener.onStart();
		}
	}

	public void setRefreshSuccess() {
		refreshing = false;
		invalidate();
	}

	public void setRefreshFail() {
		refreshing = false;
		invalidate();
	}

	/**
	 * msg is dropped here; ZrcListView shows it in the header as the refresh ends.
	 */
	public void setRefreshFail(String msg) {
		setRefreshFail();
	}

	/** Calls the load-more listener, once until stopLoadMore(). */
	public void startLoadMore() {
		if (loadingMore) {
			return;
		}
		loadingMore = true;
		invalidate();
		if (loadMoreStartListener != null) {
			loadMoreStartListener.onStart();
		}
	}

	public void stopLoadMore() {
		loadingMore = false;
		invalidate();
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		float radius = 8 * getResources().getDisplayMetrics().density;
		if (refreshing && header != null) {
			paint.setColor(header.circleColor);
			canvas.drawCircle(getWidth() / 2f, radius * 2, radius, paint);
			paint.setColor(header.textColor);
			paint.setTextSize(radius * 2);
			canvas.drawText("刷新中...", getWidth() / 2f + radius * 2, radius * 2 + radius * 2 / 3, paint);
		}
		if (loadingMore && footer != null) {
			paint.setColor(footer.circleColor);
			canvas.drawCircle(getWidth() / 2f, getHeight() - radius * 2, radius, paint);
		}
	}
}
