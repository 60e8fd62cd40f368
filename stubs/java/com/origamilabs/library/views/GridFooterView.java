/*
 * Stand-in for the StaggeredGridView library's GridFooterView (com.origamilabs.library.views).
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
