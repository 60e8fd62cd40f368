/*
 * Builds an IndexableStickyGridHeadersGridView from an attribute set that turns fast scroll on.
 * The grid gets a hundred fixed-height rows in ten sections of ten and is laid out in an activity.
 * A tap near its right edge at the height of the fifth of ten equal bands must scroll it so that
 * position 40, the start of that section, is first.
 */
package com.tonicartos.widget.stickygridheaders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import cn.quarador.diaosikankan.Api;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class IndexableStickyGridHeadersGridViewTest {

	// 100 rows, ten sections of ten
	static class Rows extends BaseAdapter implements SectionIndexer {
		public int getCount() { return 100; }
		public Object getItem(int p) { return p; }
		public long getItemId(int p) { return p; }
		public View getView(int p, View v, ViewGroup parent) {
			TextView t = new TextView(parent.getContext());
			t.setText("row " + p);
			// Every row is 60 pixels high and as wide as the grid, since -1 is MATCH_PARENT.
			t.setLayoutParams(new AbsListView.LayoutParams(-1, 60));
			return t;
		}
		public Object[] getSections() { return "ABCDEFGHIJ".split(""); }
		public int getPositionForSection(int s) { return s * 10; }
		public int getSectionForPosition(int p) { return p / 10; }
	}

	// A grid whose layout enables fast scroll has the index; a touch on it scrolls to the touched section's position
	@Test
	public void indexTouchScrollsToSection() {
		Activity a = Robolectric.buildActivity(Activity.class).setup().get();
		IndexableStickyGridHeadersGridView g = new IndexableStickyGridHeadersGridView(a,
				Robolectric.buildAttributeSet().addAttribute(android.R.attr.fastScrollEnabled, "true").build());
		assertTrue(g.isFastScrollEnabled());
		g.setAdapter(new Rows());
		a.setContentView(g);
		// Runs the pending layout so that the grid has the width and height the touch point is
		// computed from.
		shadowOf(Looper.getMainLooper()).idle();
		float d = a.getResources().getDisplayMetrics().density;
		// With density 1 and a height of 808, y = 4 + 800 / 10 * 4.5 = 364, halfway into the fifth
		// of ten equal bands, which is section index 4.
		float x = g.getWidth() - 16 * d, y = 4 * d + (g.getHeight() - 8 * d) / 10 * 4.5f;
		Api.touch(g, 0, 0, MotionEvent.ACTION_DOWN, x, y);
		Api.touch(g, 0, 10, MotionEvent.ACTION_UP, x, y);
		// Lets whatever the touch queued on the main looper run before the first visible position
		// is read.
		shadowOf(Looper.getMainLooper()).idle();
		// getPositionForSection(4) gives 4 * 10 = 40.
		assertEquals(40, g.getFirstVisiblePosition());
	}
}
