/*
 * Stand-in for the StaggeredGridView library's GridHeaderView (com.origamilabs.library.views):
 * a line of text above the grid that RefreshableStaggeredGridView fills with the pull-to-refresh state.
 */
package com.origamilabs.library.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class GridHeaderView extends TextView {

	public GridHeaderView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
