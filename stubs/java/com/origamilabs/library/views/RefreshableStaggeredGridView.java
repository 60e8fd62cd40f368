/*
 * Stand-in for the StaggeredGridView library's RefreshableStaggeredGridView (com.origamilabs.library.views).
 */
package com.origamilabs.library.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListAdapter;

public class RefreshableStaggeredGridView extends ViewGroup {

	public RefreshableStaggeredGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
	}

	public void a(GridHeaderView header) {
	}

	public void a(GridFooterView footer) {
	}

	public void c() {
	}

	public void a(ListAdapter adapter) {
	}

	public void a(AbsListView.RecyclerListener listener) {
	}

	public void a(w listener) {
	}

	public void a(m listener) {
	}

	public void b(m listener) {
	}
}
