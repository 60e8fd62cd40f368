/*
 * ListView with pull-to-refresh and load-more. dispatchTouchEvent takes over drags that begin with
 * the list at its top once they pass the touch slop. It sets offset, and dispatchDraw shifts the
 * rows down by offset and writes a status line in the gap. Releasing past headerHeight calls
 * startRefresh. EndListener, the real scroll listener, passes events on to the caller's listener
 * and starts load-more when scrolling reaches the last row. Both actions run loadData on a new
 * thread and finishRefresh on the main thread; the refreshing and loadingMore flags block repeats
 * until then.
 */
package cn.quarador.ui.lib.pulltorefreshlistview.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * 下拉刷新、滑到底部加载更多的列表。
 * 头部不放进适配器，而是在拉下时把行往下画，在空出的地方写状态，所以适配器位置不变。
 */
public class RefreshableListView extends ListView {

	private PullRefreshListener refreshListener;
	private PullRefreshListener loadMoreListener;
	private OnScrollListener scrollListener;

	/**
	 * Bound to the main looper, so the flag resets and finishRefresh run on the UI thread while
	 * loadData does not.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final int headerHeight;
	private final int touchSlop;

	/**
	 * -1 means the current gesture is not a pull candidate.
	 */
	private float startY = -1;
	private boolean pulling;
	/** 头部当前高度，行向下画这么多 */
	private int offset;
	private boolean refreshing;
	private boolean loadingMore;
	private boolean atEnd;
	/**
	 * Kept by EndListener so that load-more fires only while the list is scrolling, not when a
	 * layout alone shows the end.
	 */
	private int scrollState = OnScrollListener.SCROLL_STATE_IDLE;

	public RefreshableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = getResources().getDisplayMetrics().density;
		// 60 dp: the pull distance that arms a refresh, and the gap kept open while it runs.
		headerHeight = (int) (60 * density);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		paint.setColor(Color.GRAY);
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setTextSize(16 * getResources().getDisplayMetrics().scaledDensity);
		// Goes to super directly, because the override below only stores the caller's listener for
		// EndListener to call.
		super.setOnScrollListener(new EndListener());
	}

	public void setOnRefreshListener(PullRefreshListener listener) {
		refreshListener = listener;
	}

	public void setOnLoadMoreListener(PullRefreshListener listener) {
		loadMoreListener = listener;
	}

	@Override
	public void setOnScrollListener(OnScrollListener listener) {
		scrollListener = listener;
	}

	public void startRefresh() {
		// A load-more in progress does not block a refresh; only a running refresh or a missing
		// listener does.
		if (refreshing || refreshListener == null) {
			return;
		}
		refreshing = true;
		setOffset(headerHeight);
		run(refreshListener, true);
	}

	// 后台加载，再回到界面线程结束
	private void run(final PullRefreshListener listener, final boolean refresh) {
		new Thread() {
			@Override
			public void run() {
				try {
					listener.loadData();
				} finally {
					handler.post(new Runnable() {
						@Override
						public void run() {
							if (refresh) {
								refreshing = false;
								setOffset(0);
							} else {
								loadingMore = false;
							}
							listener.finishRefresh();
						}
					});
				}
			}
		}.start();
	}

	private void setOffset(int offset) {
		this.offset = offset;
		invalidate();
	}

	private boolean atTop() {
		// Also true for an empty list; otherwise the first row must be position 0 with its top not
		// above the list padding.
		return getFirstVisiblePosition() == 0
				&& (getChildCount() == 0 || getChildAt(0).getTop() >= getListPaddingTop());
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		float y = ev.getY();
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			startY = atTop() ? y : -1;
			break;
		case MotionEvent.ACTION_MOVE:
			if (refreshing || refreshListener == null) {
				break;
			}
			// 只从顶部开始拉
			if (!pulling && !atTop()) {
				startY = -1;
			} else if (startY < 0) {
				startY = y;
			}
			float dy = y - startY;
			// The slop applies only to starting a pull; once pulling, any downward distance
			// continues it.
			if (startY >= 0 && dy > (pulling ? 0 : touchSlop)) {
				if (!pulling) {
					// 拉动开始：取消列表自己的按下和滚动
					pulling = true;
					// The list is sent a cancel, so it drops its own press or scroll.
					sendToList(ev, MotionEvent.ACTION_CANCEL);
				}
				// Example: with headerHeight 90, a 150 px drag gives 75, short of refresh; 400 px
				// gives 200, capped at 180.
				setOffset((int) Math.min(dy / 2, headerHeight * 2));
				return true;
			}
			if (pulling) {
				// 推回去了，交还给列表
				pulling = false;
				setOffset(0);
				// A new down lets the list start its own scroll from this point.
				sendToList(ev, MotionEvent.ACTION_DOWN);
				return true;
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			startY = -1;
			if (pulling) {
				pulling = false;
				// Only a real release past the header height refreshes; a cancel springs back.
				if (offset >= headerHeight && ev.getActionMasked() == MotionEvent.ACTION_UP) {
					startRefresh();
				} else {
					setOffset(0);
				}
				return true;
			}
			break;
		}
		if (offset == 0) {
			return super.dispatchTouchEvent(ev);
		}
		// 行向下画着，触点也跟着移
		ev.offsetLocation(0, -offset);
		boolean handled = super.dispatchTouchEvent(ev);
		ev.offsetLocation(0, offset);
		return handled;
	}

	private void sendToList(MotionEvent ev, int action) {
		// A copy keeps the original event's action unchanged; it is recycled after delivery.
		MotionEvent copy = MotionEvent.obtain(ev);
		copy.setAction(action);
		super.dispatchTouchEvent(copy);
		copy.recycle();
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		if (offset == 0) {
			super.dispatchDraw(canvas);
			return;
		}
		String text = refreshing ? "正在刷新..." : offset >= headerHeight ? "松开刷新" : "下拉刷新";
		// The baseline is offset/2 minus half of ascent+descent, which centers the text in the
		// gap.
		canvas.drawText(text, getWidth() / 2f, offset / 2f - (paint.ascent() + paint.descent()) / 2, paint);
		canvas.save();
		canvas.translate(0, offset);
		super.dispatchDraw(canvas);
		canvas.restore();
	}

	// 到达底部时加载更多，其余转给调用者的监听
	private class EndListener implements OnScrollListener {

		@Override
		public void onScrollStateChanged(AbsListView view, int state) {
			scrollState = state;
			if (scrollListener != null) {
				scrollListener.onScrollStateChanged(view, state);
			}
		}

		@Override
		public void onScroll(AbsListView view, int first, int visible, int total) {
			if (scrollListener != null) {
				scrollListener.onScroll(view, first, visible, total);
			}
			// Example: 20 rows with first 15 and 5 visible gives 20 >= 20, so at end; an empty
			// adapter is never at end.
			boolean end = total > 0 && first + visible >= total;
			// 只在滚动中刚到底时触发一次
			if (end && !atEnd && scrollState != SCROLL_STATE_IDLE
					&& loadMoreListener != null && !loadingMore) {
				loadingMore = true;
				run(loadMoreListener, false);
			}
			atEnd = end;
		}
	}
}
