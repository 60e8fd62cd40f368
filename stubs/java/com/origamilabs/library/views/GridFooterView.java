/*
 * Stand-in for the StaggeredGridView library's GridFooterView (com.origamilabs.library.views):
 * a line of text below the grid that RefreshableStaggeredGridView shows while loading more.
 */
package com.origamilabs.library.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class GridFooterView extends TextView {

	public GridFooterView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
