/*
 * Stand-in for the SlidingMenu library (com.slidingmenu.lib): just what this app calls.
 * The menu lies behind the content; a sideways swipe slides the content right to show it.
 */
package com.slidingmenu.lib;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

public class SlidingMenu extends FrameLayout {

	private View content;
	private View menu;
	// pixels of content left in view while the menu shows
	private int offset;
	// how far the menu moves along with the content (0: it stays still)
	private float scale;
	private boolean open;
	private boolean shut;
	private boolean dragging;
	// a touch on the content strip of an open menu, closing it
	private boolean tapClose;
	private float downX;
	private float downY;
	private float startX;
	private final int slop;
	private final int minFling;
	private VelocityTracker tracker;
	private ValueAnimator anim;

	public SlidingMenu(Context context, AttributeSet attrs) {
		super(context, attrs);
		ViewConfiguration vc = ViewConfiguration.get(context);
		slop = vc.getScaledTouchSlop();
		minFling = vc.getScaledMinimumFlingVelocity();
	}

	// The content, in front
	public void setContent(View content) {
		if (this.content != null) {
			removeView(this.content);
		}
		this.content = content;
		addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	// The menu, behind the content
	public void setMenu(View menu) {
		if (this.menu != null) {
			removeView(this.menu);
		}
		this.menu = menu;
		LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		lp.rightMargin = offset;
		addView(menu, 0, lp);
	}

	// Show the menu
	public void showMenu() {
		if (!shut) {
			slide(true);
		}
	}

	// Show the content
	public void showContent() {
		slide(false);
	}

	public boolean isMenuShowing() {
		return open;
	}

	public void setBehindOffset(int offset) {
		this.offset = offset;
		if (menu != null) {
			((LayoutParams) menu.getLayoutParams()).rightMargin = offset;
		}
		requestLayout();
	}

	public void setBehindScrollScale(float scale) {
		this.scale = scale;
		requestLayout();
	}

	// true keeps the menu shut
	public void setMenuLocked(boolean shut) {
		this.shut = shut;
		if (shut && open) {
			slide(false);
		}
	}

	// How far the content goes right when the menu is open
	private int reach() {
		return Math.max(0, getWidth() - offset);
	}

	private void place(float x) {
		if (content != null) {
			content.setTranslationX(x);
		}
		if (menu != null) {
			menu.setTranslationX((x - reach()) * scale);
			menu.setVisibility(x > 0 ? VISIBLE : INVISIBLE);
		}
	}

	private void slide(boolean show) {
		open = show;
		if (anim != null) {
			anim.cancel();
		}
		final float from = content == null ? 0 : content.getTranslationX();
		anim = ValueAnimator.ofFloat(0, 1);
		anim.setDuration(250);
		anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator a) {
				place(from + ((open ? reach() : 0) - from) * a.getAnimatedFraction());
			}
		});
		anim.start();
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		if (!dragging && (anim == null || !anim.isRunning())) {
			place(open ? reach() : 0);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return track(ev, true);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		return track(ev, false);
	}

	// Takes the gesture once it goes sideways (right to open, left to close) past the slop
	private boolean track(MotionEvent ev, boolean intercept) {
		if (shut || content == null) {
			return false;
		}
		float x = ev.getX();
		float dx = x - downX;
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downX = x;
			downY = ev.getY();
			dragging = false;
			tapClose = open && x >= content.getTranslationX();
			if (tracker == null) {
				tracker = VelocityTracker.obtain();
			}
			tracker.clear();
			tracker.addMovement(ev);
			return !intercept || tapClose;
		case MotionEvent.ACTION_MOVE:
			tracker.addMovement(ev);
			if (!dragging && Math.abs(dx) > slop && Math.abs(dx) > Math.abs(ev.getY() - downY)
					&& (open ? dx < 0 : dx > 0)) {
				dragging = true;
				startX = content.getTranslationX();
				if (anim != null) {
					anim.cancel();
				}
			}
			if (dragging) {
				place(Math.max(0, Math.min(reach(), startX + dx)));
			}
			return dragging;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			boolean ours = dragging || tapClose;
			if (dragging) {
				tracker.addMovement(ev);
				tracker.computeCurrentVelocity(1000);
				float v = tracker.getXVelocity();
				slide(Math.abs(v) > minFling ? v > 0 : content.getTranslationX() > reach() / 2);
			} else if (tapClose) {
				slide(false);
			}
			dragging = false;
			tapClose = false;
			return ours;
		}
		return false;
	}
}
