/*
 * Draws a section index bar on the right of an AbsListView and turns touches on it into
 * setSelection calls. The owning view must pass on draw, size and touch events and supply the
 * adapter; sections come from the adapter only when it is a SectionIndexer. A press inside the bar
 * starts tracking. Later moves jump to the section under the finger, and up or cancel ends
 * tracking.
 */
package com.tonicartos.widget.stickygridheaders;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.widget.AbsListView;
import android.widget.SectionIndexer;

/**
 * Index scroller: draws the adapter's section letters down the right edge of a list and, when one
 * is touched, scrolls the list to the first row of that section.
 */
public class IndexScroller {

	private final AbsListView list;
	private final float density;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	private SectionIndexer indexer;
	private RectF bar;
	private boolean shown = true;
	private boolean tracking = false;

	public IndexScroller(Context context, AbsListView list) {
		this.list = list;
		this.density = context.getResources().getDisplayMetrics().density;
		// If the list has no size yet, bar stays null and nothing shows until the owner passes on
		// onSizeChanged.
		onSizeChanged(list.getWidth(), list.getHeight());
	}

	// an empty list shows no index
	private Object[] sections() {
		// Read on each draw and touch, so the letters follow adapter changes.
		Object[] sections = indexer == null || list.getCount() == 0 ? null : indexer.getSections();
		return sections == null || sections.length == 0 ? null : sections;
	}

	/**
	 * Draws the bar and its letters; nothing while hidden or without sections.
	 */
	public void draw(Canvas canvas) {
		Object[] sections = sections();
		if (!shown || bar == null || sections == null) {
			return;
		}
		paint.setColor(Color.argb(64, 0, 0, 0));
		canvas.drawRoundRect(bar, 5 * density, 5 * density, paint);

		// Each section gets an equal slice of the bar height.
		float step = bar.height() / sections.length;
		paint.setColor(Color.DKGRAY);
		// At most 12 dp, and 90% of a slice when sections are many.
		paint.setTextSize(Math.min(12 * density, step * 0.9f));
		paint.setTextAlign(Paint.Align.CENTER);
		for (int i = 0; i < sections.length; i++) {
			// The baseline sits half the text size below the slice center, about centering each
			// letter.
			float y = bar.top + step * i + (step + paint.getTextSize()) / 2;
			canvas.drawText(String.valueOf(sections[i]), bar.centerX(), y, paint);
		}
	}

	/**
	 * Places the bar along the right edge of a view of this size.
	 */
	public void onSizeChanged(int w, int h) {
		if (w <= 0 || h <= 0) {
			return;
		}
		float margin = 4 * density;
		// Example: w 480, h 800 and density 1.5 give left 438, top 6, right 474 and bottom 794.
		bar = new RectF(w - margin - 24 * density, margin, w - margin, h - margin);
	}

	/**
	 * True when the touch belongs to the index: a press on the bar and the moves that follow it.
	 */
	public boolean onTouchEvent(MotionEvent ev) {
		Object[] sections = sections();
		if (!shown || bar == null || sections == null) {
			return false;
		}
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			// Presses outside the bar go on to the list unchanged.
			if (!bar.contains(ev.getX(), ev.getY())) {
				return false;
			}
			tracking = true;
			scrollTo(sections.length, ev.getY());
			return true;
		case MotionEvent.ACTION_MOVE:
			if (tracking) {
				scrollTo(sections.length, ev.getY());
			}
			// Moves belong to the index only after a press on the bar, even if the finger leaves
			// it.
			return tracking;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			boolean handled = tracking;
			tracking = false;
			return handled;
		default:
			// While tracking, other actions such as extra pointers are consumed too.
			return tracking;
		}
	}

	private void scrollTo(int count, float y) {
		// Example: a bar 780 tall with 26 sections gives 30 px slices; y 100 below the bar top
		// picks section 3.
		int section = (int) ((y - bar.top) / (bar.height() / count));
		// Clamped, so dragging above or below the bar picks the first or last section.
		section = Math.max(0, Math.min(count - 1, section));
		list.setSelection(indexer.getPositionForSection(section));
	}

	/**
	 * Takes the adapter whose sections are shown; one that is no SectionIndexer shows none.
	 */
	public void setAdapter(Object adapter) {
		// Anything else, null included, clears the indexer.
		indexer = adapter instanceof SectionIndexer ? (SectionIndexer) adapter : null;
	}

	/**
	 * Hides the index.
	 */
	public void hide() {
		// Nothing here sets shown back to true.
		shown = false;
		tracking = false;
	}
}
