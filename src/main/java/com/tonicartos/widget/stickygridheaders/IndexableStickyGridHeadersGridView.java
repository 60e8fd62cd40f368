/*
 * A grid view with sticky headers that can lay an index scroller over itself, created when fast
 * scroll is enabled and dropped when it is disabled. While that scroller exists, it is drawn on
 * top of the grid, told of size changes and adapter changes, and offered each touch first. Touches
 * it does not handle go to a gesture detector and then to the superclass.
 */
package com.tonicartos.widget.stickygridheaders;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ListAdapter;

public class IndexableStickyGridHeadersGridView extends
		StickyGridHeadersGridView {

	// No initializers: the superclass constructor may already have called setFastScrollEnabled.
	private boolean fastScrollEnabled;

	/**
	 * Null while fast scroll is off, so every method checks it before forwarding.
	 */
	IndexScroller indexScroller;

	public IndexableStickyGridHeadersGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public IndexableStickyGridHeadersGridView(Context context,
			AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	private GestureDetector gestureDetector = null;

	@Override
	public void draw(Canvas canvas) {
		// The index is drawn after the grid so that it appears on top.
		super.draw(canvas);

		if (indexScroller != null) {
			indexScroller.draw(canvas);
		}
	}

	@Override
	public boolean isFastScrollEnabled() {
		return fastScrollEnabled;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Returning true takes every touch from child views, so all touches reach onTouchEvent
		// here.
		return true;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);

		if (indexScroller != null) {
			indexScroller.onSizeChanged(w, h);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		boolean handled = false;

		if (indexScroller != null) {
			handled = indexScroller.onTouchEvent(ev);
		}

		if (!handled) {
			if (gestureDetector == null) {
				// The detector is built lazily on the first touch the scroller does not handle.
				gestureDetector = new GestureDetector(getContext(), new IndexableGridGestureListener(this));
			}

			gestureDetector.onTouchEvent(ev);
			// The detector's result is ignored; only the superclass decides the returned value.
			handled = super.onTouchEvent(ev);
		}

		return handled;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		super.setAdapter(adapter);

		if (indexScroller != null) {
			indexScroller.setAdapter(adapter);
		}
	}

	@Override
	public void setFastScrollEnabled(boolean enabled) {
		fastScrollEnabled = enabled;
		if (fastScrollEnabled) {
			if (indexScroller == null) {
				indexScroller = new IndexScroller(getContext(), this);
			}
		} else if (indexScroller != null) {
			// hide() runs before the reference is dropped; re-enabling builds a new instance.
			indexScroller.hide();
			indexScroller = null;
		}
	}
}
