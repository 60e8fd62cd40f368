/*
 * Stand-in for the FlipView library's FlipViewController (com.aphidmobile.flip): just what this app calls.
 * One child per adapter position, only the selected one shown; a vertical swipe slides to the
 * next (up) or previous (down) page. No OpenGL, no page curl.
 */
package com.aphidmobile.flip;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Adapter;
import android.widget.FrameLayout;

public class FlipViewController extends FrameLayout {

	private Adapter adapter;
	private ViewFlipListener listener;
	private int selected = -1;
	// direction of the flip under way (1 next, -1 previous), 0 when none
	private int flipping;
	private ValueAnimator anim;
	private boolean dragging;
	private float downX;
	private float downY;
	private final int slop;
	private final int minFling;
	private VelocityTracker tracker;

	private final DataSetObserver observer = new DataSetObserver() {
		@Override
		public void onChanged() {
			rebuild();
		}

		@Override
		public void onInvalidated() {
			rebuild();
		}
	};

	public FlipViewController(Context context, AttributeSet attrs) {
		super(context, attrs);
		ViewConfiguration vc = ViewConfiguration.get(context);
		slop = vc.getScaledTouchSlop();
		minFling = vc.getScaledMinimumFlingVelocity();
	}

	public void setAdapter(Adapter adapter) {
		onPause();
		if (this.adapter != null) {
			this.adapter.unregisterDataSetObserver(observer);
		}
		this.adapter = adapter;
		selected = -1;
		if (adapter != null) {
			adapter.registerDataSetObserver(observer);
		}
		rebuild();
	}

	// Makes every page again, after putting the selection in range (the first page at first)
	private void rebuild() {
		onPause();
		removeAllViews();
		int count = adapter == null ? 0 : adapter.getCount();
		selected = count == 0 ? -1 : Math.max(0, Math.min(selected, count - 1));
		for (int p = 0; p < count; p++) {
			addView(adapter.getView(p, null, this), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		}
		show();
	}

	// Only the selected page is visible, in place
	private void show() {
		for (int p = 0; p < getChildCount(); p++) {
			getChildAt(p).setVisibility(p == selected ? VISIBLE : INVISIBLE);
			getChildAt(p).setTranslationY(0);
		}
	}

	public int getSelectedItemPosition() {
		return selected;
	}

	public View getSelectedView() {
		return getChildAt(selected);
	}

	public Object getSelectedItem() {
		return selected < 0 ? null : adapter.getItem(selected);
	}

	public void setOnViewFlipListener(ViewFlipListener listener) {
		this.listener = listener;
	}

	// On resume: the selected page shows
	public void onResume() {
		show();
	}

	// On pause: a flip under way ends at once
	public void onPause() {
		if (anim != null) {
			anim.end();
		}
	}

	public int getFlipDirection() {
		return flipping;
	}

	private void flip(final int dir) {
		final int to = selected + dir;
		if (to < 0 || to >= getChildCount()) {
			return;
		}
		final View from = getChildAt(selected);
		final View next = getChildAt(to);
		flipping = dir;
		next.setVisibility(VISIBLE);
		anim = ValueAnimator.ofFloat(0, 1);
		anim.setDuration(300);
		anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator a) {
				float f = a.getAnimatedFraction();
				from.setTranslationY(-dir * f * getHeight());
				next.setTranslationY(dir * (1 - f) * getHeight());
			}
		});
		anim.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator a) {
				anim = null;
				flipping = 0;
				selected = to;
				show();
				if (listener != null) {
					listener.onViewFlipped(to);
				}
			}
		});
		anim.start();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return track(ev, true);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		return track(ev, false);
	}

	// Takes the gesture once it goes vertical past the slop; on release flips on a fling or a
	// drag past a quarter of the height
	private boolean track(MotionEvent ev, boolean intercept) {
		if (selected < 0 || flipping != 0) {
			return false;
		}
		float dy = ev.getY() - downY;
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downX = ev.getX();
			downY = ev.getY();
			dragging = false;
			if (tracker == null) {
				tracker = VelocityTracker.obtain();
			}
			tracker.clear();
			tracker.addMovement(ev);
			return !intercept;
		case MotionEvent.ACTION_MOVE:
			tracker.addMovement(ev);
			if (!dragging && Math.abs(dy) > slop && Math.abs(dy) > Math.abs(ev.getX() - downX)) {
				dragging = true;
			}
			return dragging;
		case MotionEvent.ACTION_UP:
			if (!dragging) {
				return false;
			}
			dragging = false;
			tracker.addMovement(ev);
			tracker.computeCurrentVelocity(1000);
			float v = tracker.getYVelocity();
			if (Math.abs(dy) > getHeight() / 4 || Math.abs(v) > minFling && v * dy > 0) {
				flip(dy < 0 ? 1 : -1);
			}
			return true;
		case MotionEvent.ACTION_CANCEL:
			dragging = false;
		}
		return false;
	}
}
