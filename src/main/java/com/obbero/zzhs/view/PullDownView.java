package com.obbero.zzhs.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * A ListView with a pull-to-refresh header above it and a "more" footer below it. Pulling the
 * list down from its top far enough and letting go calls onRefresh(); scrolling to the end (when
 * auto-fetch is on) or tapping the footer calls onMore(). RefreshComplete() and notifyDidMore()
 * may be called from any thread.
 */
public class PullDownView extends LinearLayout {

	public interface OnPullDownListener {
		void onRefresh();

		void onMore();
	}

	private OnPullDownListener mListener;
	private ListView mListView;
	private TextView mHeader;
	private TextView mFooter;
	private Handler mHandler = new Handler(Looper.getMainLooper());
	private int mHeaderHeight;
	private int mTouchSlop;
	private boolean mShowHeader = true;
	private boolean mAutoFetchMore;
	private int mAutoFetchIndex = 1;
	private boolean mRefreshing;
	private boolean mLoadingMore;
	private boolean mPulling;
	private float mDownY;
	private int mScrollState = AbsListView.OnScrollListener.SCROLL_STATE_IDLE;
	private int mLastVisible = -1;
	private int mTotal;

	public PullDownView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		mHeaderHeight = (int) (50 * context.getResources().getDisplayMetrics().density);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();

		mHeader = new TextView(context);
		mHeader.setGravity(Gravity.CENTER);
		mHeader.setBackgroundColor(0xffeeeeee);
		mHeader.setTextColor(0xff666666);
		mHeader.setVisibility(GONE);
		addView(mHeader, new LayoutParams(LayoutParams.MATCH_PARENT, mHeaderHeight));

		mListView = new ListView(context);
		addView(mListView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));

		mFooter = new TextView(context);
		mFooter.setGravity(Gravity.CENTER);
		mFooter.setBackgroundColor(0xffdddddd);
		mFooter.setTextColor(0xff333333);
		mFooter.setText("更多");
		addView(mFooter, new LayoutParams(LayoutParams.MATCH_PARENT, mHeaderHeight));
		mFooter.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				fetchMore();
			}
		});

		mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				mScrollState = scrollState;
				autoFetchMore();
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				mLastVisible = firstVisibleItem + visibleItemCount - 1;
				mTotal = totalItemCount;
				autoFetchMore();
			}
		});
	}

	public void setOnPullDownListener(OnPullDownListener listener) {
		mListener = listener;
	}

	public ListView getListView() {
		return mListView;
	}

	/** With enable, a scroll that shows the row index-th from the end (1 = the last) fetches more. */
	public void enableAutoFetchMore(boolean enable, int index) {
		mAutoFetchMore = enable;
		mAutoFetchIndex = index;
	}

	public void setHideFooter() {
		mFooter.setVisibility(GONE);
	}

	public void setShowFooter() {
		mFooter.setVisibility(VISIBLE);
	}

	public void setHideHeader() {
		mShowHeader = false;
	}

	public void setShowHeader() {
		mShowHeader = true;
	}

	/** Ends a refresh: the header goes away. */
	public void RefreshComplete() {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				mRefreshing = false;
				mHeader.setVisibility(GONE);
			}
		});
	}

	/** Ends a fetch of more rows: the footer can fetch again. */
	public void notifyDidMore() {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				mLoadingMore = false;
				mFooter.setText("更多");
			}
		});
	}

	private void autoFetchMore() {
		// only a scroll by the user fetches, not the layout of new rows
		if (mAutoFetchMore && mScrollState != AbsListView.OnScrollListener.SCROLL_STATE_IDLE
				&& mTotal > 0 && mLastVisible >= mTotal - mAutoFetchIndex) {
			fetchMore();
		}
	}

	private void fetchMore() {
		if (mLoadingMore || mListener == null) {
			return;
		}
		mLoadingMore = true;
		mFooter.setText("加载中...");
		mListener.onMore();
	}

	private boolean listAtTop() {
		return mListView.getChildCount() == 0 || (mListView.getFirstVisiblePosition() == 0
				&& mListView.getChildAt(0).getTop() >= mListView.getPaddingTop());
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
			mDownY = ev.getY();
			mPulling = false;
		} else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && !mRefreshing && mShowHeader
				&& mListener != null && ev.getY() - mDownY > mTouchSlop && listAtTop()) {
			mPulling = true;
			return true;
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (!mPulling) {
			return super.onTouchEvent(ev);
		}
		int height = (int) Math.max(0, (ev.getY() - mDownY) / 2);
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_MOVE:
			mHeader.getLayoutParams().height = height;
			mHeader.setText(height >= mHeaderHeight ? "松开刷新" : "下拉刷新");
			mHeader.setVisibility(VISIBLE);
			mHeader.requestLayout();
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mPulling = false;
			if (ev.getActionMasked() == MotionEvent.ACTION_UP && height >= mHeaderHeight) {
				mRefreshing = true;
				mHeader.getLayoutParams().height = mHeaderHeight;
				mHeader.setText("刷新中...");
				mHeader.requestLayout();
				mListener.onRefresh();
			} else {
				mHeader.setVisibility(GONE);
			}
			return true;
		}
		return true;
	}
}
