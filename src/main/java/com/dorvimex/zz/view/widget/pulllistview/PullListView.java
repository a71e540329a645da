/*
 * Extends ListView with a text header row and a text footer row that act as refresh and load-more
 * indicators. Touch gestures are measured in dispatchTouchEvent, footer taps arrive through
 * onClick, and scrolling arrives through onScroll. All three lead into startRefresh or
 * startLoadMore, which set the refreshing or loading flag, change the indicator text and call the
 * OnPullListener. The caller ends each cycle with stopRefresh, stopLoadMore or showNoMoreData,
 * which clear those flags so a later gesture can fire again.
 */
package com.dorvimex.zz.view.widget.pulllistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

/**
 * List with pull-to-refresh and load-more. Pulling down at the top past a threshold asks the pull
 * listener to refresh; reaching the last row (with auto load on), pulling up at the end or tapping
 * the footer asks it for more. stopRefresh/stopLoadMore end the indicators.
 */
public class PullListView extends ListView implements AbsListView.OnScrollListener, View.OnClickListener {

	/**
	 * Minimum vertical travel in dp between down and up for a gesture to count; the constructor
	 * multiplies it by density, so at density 2 a finger must move more than 120 px.
	 */
	private static final float PULL_THRESHOLD_DP = 60;

	private final TextView headerView;
	private final TextView footerView;
	private OnPullListener pullListener;
	private OnListScrollListener scrollListener;
	private boolean refreshEnabled;
	private boolean loadEnabled;
	private boolean autoLoad;
	private boolean refreshing;
	private boolean loading;
	private boolean noMoreData;
	/**
	 * Y of the last ACTION_DOWN, or -1 while no gesture is tracked; an UP or CANCEL without a
	 * recorded down is ignored.
	 */
	private float downY = -1;
	private final float threshold;

	public PullListView(Context context) {
		this(context, null);
	}

	public PullListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		threshold = PULL_THRESHOLD_DP * getResources().getDisplayMetrics().density;
		// 12 dp of top and bottom padding on both indicator rows, e.g. 36 px at density 3.
		int pad = (int) (12 * getResources().getDisplayMetrics().density);
		headerView = new TextView(context);
		headerView.setGravity(Gravity.CENTER);
		headerView.setPadding(0, pad, 0, pad);
		headerView.setVisibility(View.GONE);
		footerView = new TextView(context);
		footerView.setGravity(Gravity.CENTER);
		footerView.setPadding(0, pad, 0, pad);
		footerView.setVisibility(View.GONE);
		footerView.setOnClickListener(this);
		// Both rows are added as non-selectable list rows, so getCount() and the scroll callbacks'
		// totalItemCount include them even while they are GONE.
		addHeaderView(headerView, null, false);
		addFooterView(footerView, null, false);
		// The list is its own scroll listener; onScroll passes each callback on to the
		// OnListScrollListener set with setOnLoadListener.
		super.setOnScrollListener(this);
	}

	public void setOnPullListener(OnPullListener listener) {
		this.pullListener = listener;
	}

	public void setOnLoadListener(OnListScrollListener listener) {
		this.scrollListener = listener;
	}

	public void setPullRefreshEnabled(boolean enabled) {
		this.refreshEnabled = enabled;
	}

	public void setPullLoadEnabled(boolean enabled) {
		this.loadEnabled = enabled;
		// Showing the footer also resets its text to the tap prompt; the noMoreData flag is left
		// unchanged.
		footerView.setVisibility(enabled ? View.VISIBLE : View.GONE);
		footerView.setText("点击加载更多");
	}

	public void setAutoLoad(boolean autoLoad) {
		this.autoLoad = autoLoad;
	}

	public void setHintTextColor(int color) {
		headerView.setTextColor(color);
		footerView.setTextColor(color);
	}

	public void stopRefresh() {
		refreshing = false;
		headerView.setVisibility(View.GONE);
	}

	public void stopLoadMore() {
		loading = false;
		// After showNoMoreData the footer keeps its end text; the tap prompt returns only while
		// loading is on and more data is possible.
		if (loadEnabled && !noMoreData) {
			footerView.setText("点击加载更多");
		}
	}

	/** The footer says there is nothing more; the next refresh clears it. */
	public void showNoMoreData() {
		noMoreData = true;
		loading = false;
		footerView.setText("没有更多了");
	}

	private void startRefresh() {
		// With a refresh already running or no listener this does nothing, so repeated pulls do
		// not call onRefresh twice.
		if (refreshing || pullListener == null) {
			return;
		}
		refreshing = true;
		// A new refresh clears the end-of-data state so load-more can fire again after the new
		// data arrives.
		noMoreData = false;
		headerView.setText("正在刷新…");
		headerView.setVisibility(View.VISIBLE);
		pullListener.onRefresh();
	}

	private void startLoadMore() {
		// Load-more is refused during a refresh or another load, after showNoMoreData, or with no
		// listener; the loading flag keeps the scroll callback, which fires on every scroll step
		// at the end, from calling onLoadMore repeatedly.
		if (!loadEnabled || refreshing || loading || noMoreData || pullListener == null) {
			return;
		}
		loading = true;
		footerView.setText("正在加载…");
		pullListener.onLoadMore();
	}

	@Override
	public void onClick(View v) {
		startLoadMore();
	}

	/** Every touch passes here, also the ACTION_DOWN that a message row takes before the list scrolls. */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downY = ev.getY();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// dy is positive for a downward drag: with a 120 px threshold, a drag from y=100 to
			// y=300 gives dy=200 and refreshes if the header row is visible, while a drag from 300
			// to 100 gives -200 and asks for more if the last row is visible.
			if (downY >= 0) {
				float dy = ev.getY() - downY;
				if (dy > threshold && refreshEnabled && getFirstVisiblePosition() == 0) {
					startRefresh();
				} else if (-dy > threshold && getLastVisiblePosition() >= getCount() - 1) {
					startLoadMore();
				}
			}
			downY = -1;
			break;
		}
		// The event always goes on to the normal ListView handling, so rows and scrolling see
		// every touch; the gesture check never consumes it.
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Only a change into touch scrolling or fling reaches the listener; returning to idle is
		// not reported.
		if (scrollState != SCROLL_STATE_IDLE && scrollListener != null) {
			scrollListener.onScrollStart();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if (scrollListener != null) {
			scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
		}
		// Header and footer are always rows, so a list with data has more than two.
		if (autoLoad && totalItemCount > 2 && firstVisibleItem + visibleItemCount >= totalItemCount) {
			// The sum reaches totalItemCount once the last row, the footer, is on screen: first
			// row 5 with 7 visible of 12 gives 12 >= 12.
			startLoadMore();
		}
	}

	/**
	 * onRefresh is not called again until stopRefresh; onLoadMore is not called again until
	 * stopLoadMore, or until a refresh after showNoMoreData.
	 */
	public interface OnPullListener {
		void onRefresh();

		void onLoadMore();
	}

	/**
	 * Set through setOnLoadListener; it receives every scroll callback unchanged, plus a call when
	 * scrolling starts.
	 */
	public interface OnListScrollListener {
		void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount);

		void onScrollStart();
	}
}
