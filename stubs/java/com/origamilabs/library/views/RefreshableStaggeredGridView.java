/*
 * Stand-in for the StaggeredGridView library's RefreshableStaggeredGridView (com.origamilabs.library.views):
 * a two-column staggered grid over a ListAdapter, scrolled by touch, with pull-to-refresh at the top
 * and load-more at the end. All cells stay laid out.
 */
package com.origamilabs.library.views;

import android.content.Context;
import android.database.DataSetObserver;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.Scroller;
import android.widget.TextView;

public class RefreshableStaggeredGridView extends ViewGroup {

	private final Handler ui = new Handler(Looper.getMainLooper());
	private final Scroller scroller;
	private final int slop, minFling, maxFling, pullMin;
	private GridHeaderView header;
	private GridFooterView footer;
	private ListAdapter adapter;
	private AbsListView.RecyclerListener recycler;
	private OnItemClickListener click;
	private RefreshListener refresh, more;
	private boolean pullEnabled, refreshing, loading, armed = true, dragging;
	private int contentHeight, pull;
	private float downY, lastY;
	private VelocityTracker tracker;

	// binds every position again when the adapter's data change
	private final DataSetObserver observer = new DataSetObserver() {
		@Override
		public void onChanged() {
			bindAll();
		}

		@Override
		public void onInvalidated() {
			bindAll();
		}
	};

	public RefreshableStaggeredGridView(Context context, AttributeSet attrs) {
		// the scroll view style brings the vertical scroll bar
		super(context, attrs, android.R.attr.scrollViewStyle);
		ViewConfiguration vc = ViewConfiguration.get(context);
		slop = vc.getScaledTouchSlop();
		minFling = vc.getScaledMinimumFlingVelocity();
		maxFling = vc.getScaledMaximumFlingVelocity();
		pullMin = (int) (100 * getResources().getDisplayMetrics().density);
		scroller = new Scroller(context);
		setWillNotDraw(false);
	}

	public void setHeaderView(GridHeaderView header) {
		this.header = header;
	}

	public void setFooterView(GridFooterView footer) {
		this.footer = footer;
	}

	// turns on pull-to-refresh and load-more
	public void enablePullToRefresh() {
		pullEnabled = true;
	}

	public void setAdapter(ListAdapter adapter) {
		if (this.adapter != null)
			this.adapter.unregisterDataSetObserver(observer);
		this.adapter = adapter;
		if (adapter != null)
			adapter.registerDataSetObserver(observer);
		bindAll();
	}

	public void setRecyclerListener(AbsListView.RecyclerListener listener) {
		recycler = listener;
	}

	public void setOnItemClickListener(OnItemClickListener listener) {
		click = listener;
	}

	public void setOnRefreshListener(RefreshListener listener) {
		refresh = listener;
	}

	public void setOnLoadMoreListener(RefreshListener listener) {
		more = listener;
	}

	// the cells leave through the RecyclerListener; the next data change makes them anew
	@Override
	public void removeAllViews() {
		for (int i = 0; i < getChildCount(); i++)
			scrap(getChildAt(i));
		super.removeAllViews();
	}

	private void scrap(View cell) {
		if (recycler != null)
			recycler.onMovedToScrapHeap(cell);
	}

	// child i is the cell of position i and goes back to the adapter as convertView
	private void bindAll() {
		int n = adapter == null ? 0 : adapter.getCount();
		for (int i = 0; i < n; i++) {
			View old = i < getChildCount() ? getChildAt(i) : null;
			View cell = adapter.getView(i, old, this);
			if (cell != old) {
				if (old != null) {
					scrap(old);
					removeViewAt(i);
				}
				addView(cell, i);
			}
		}
		while (getChildCount() > n) {
			scrap(getChildAt(n));
			removeViewAt(n);
		}
		requestLayout();
		invalidate();
	}

	@Override
	protected LayoutParams generateDefaultLayoutParams() {
		return new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
	}

	// cells take the column width and their own height
	@Override
	protected void onMeasure(int widthSpec, int heightSpec) {
		int width = MeasureSpec.getSize(widthSpec);
		int column = MeasureSpec.makeMeasureSpec((width - getPaddingLeft() - getPaddingRight()) / 2, MeasureSpec.EXACTLY);
		for (int i = 0; i < getChildCount(); i++) {
			View cell = getChildAt(i);
			int h = cell.getLayoutParams().height;
			cell.measure(column, h >= 0 ? MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY)
					: MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		}
		setMeasuredDimension(width, getDefaultSize(getSuggestedMinimumHeight(), heightSpec));
	}

	// each cell goes under the shorter column
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int width = (r - l - getPaddingLeft() - getPaddingRight()) / 2;
		int[] bottom = { getPaddingTop(), getPaddingTop() };
		for (int i = 0; i < getChildCount(); i++) {
			View cell = getChildAt(i);
			int k = bottom[1] < bottom[0] ? 1 : 0;
			int left = getPaddingLeft() + k * width;
			cell.layout(left, bottom[k], left + width, bottom[k] + cell.getMeasuredHeight());
			bottom[k] += cell.getMeasuredHeight();
		}
		contentHeight = Math.max(bottom[0], bottom[1]) + getPaddingBottom();
		if (getScrollY() > maxScroll())
			scrollTo(0, maxScroll());
	}

	private int maxScroll() {
		return Math.max(0, contentHeight - getHeight());
	}

	@Override
	protected int computeVerticalScrollRange() {
		return contentHeight;
	}

	// the cells take no touches: the grid scrolls, pulls and reports taps
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return true;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (tracker == null)
			tracker = VelocityTracker.obtain();
		tracker.addMovement(ev);
		float y = ev.getY();
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			scroller.forceFinished(true);
			downY = lastY = y;
			dragging = false;
			break;
		case MotionEvent.ACTION_MOVE:
			dragging |= Math.abs(y - downY) > slop;
			if (dragging) {
				int dy = (int) (lastY - y);
				lastY -= dy;
				drag(dy);
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			boolean up = ev.getActionMasked() == MotionEvent.ACTION_UP;
			if (pull > 0) {
				if (up && pull >= pullMin) {
					refreshing = true;
					work(refresh, header, "正在刷新...");
				} else {
					header.setVisibility(GONE);
				}
				pull = 0;
				scrollTo(0, 0);
			} else if (up && !dragging) {
				tap(ev.getX(), y + getScrollY());
			} else if (up) {
				tracker.computeCurrentVelocity(1000, maxFling);
				int v = (int) -tracker.getYVelocity();
				if (Math.abs(v) > minFling) {
					scroller.fling(0, getScrollY(), 0, v, 0, 0, 0, maxScroll());
					postInvalidateOnAnimation();
				}
			}
			tracker.recycle();
			tracker = null;
			break;
		}
		return true;
	}

	// dy > 0 moves the content up; pulling down at the top shows the header
	private void drag(int dy) {
		if (pull > 0 || (dy < 0 && getScrollY() == 0 && pullEnabled && refresh != null && !refreshing)) {
			pull = Math.max(0, pull - dy);
			scrollTo(0, -pull / 2);
			header.setText(pull >= pullMin ? "松开刷新" : "下拉刷新");
			header.setVisibility(pull > 0 ? VISIBLE : GONE);
		} else {
			moveTo(getScrollY() + dy);
		}
	}

	// clamped to the content; reaching the end loads more, once until the user scrolls away
	private void moveTo(int y) {
		int max = maxScroll();
		scrollTo(0, Math.max(0, Math.min(y, max)));
		awakenScrollBars();
		if (y < max) {
			armed = true;
		} else if (armed && !loading && pullEnabled && more != null && getChildCount() > 0) {
			armed = false;
			loading = true;
			work(more, footer, "正在加载...");
		}
	}

	@Override
	public void computeScroll() {
		if (scroller.computeScrollOffset()) {
			moveTo(scroller.getCurrY());
			postInvalidateOnAnimation();
		}
	}

	// loadData() off the UI thread, then finishRefresh() on it; the state line shows meanwhile
	private void work(final RefreshListener listener, final TextView state, String text) {
		state.setText(text);
		state.setVisibility(VISIBLE);
		new Thread(() -> {
			listener.loadData();
			ui.post(() -> {
				state.setVisibility(GONE);
				if (state == header)
					refreshing = false;
				else
					loading = false;
				listener.finishRefresh();
			});
		}).start();
	}

	private void tap(float x, float y) {
		for (int i = 0; click != null && i < getChildCount(); i++) {
			View cell = getChildAt(i);
			if (x >= cell.getLeft() && x < cell.getRight() && y >= cell.getTop() && y < cell.getBottom()) {
				click.onItemClick(i);
				return;
			}
		}
	}
}
