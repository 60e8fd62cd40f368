/*
 * Scroll listener that tracks the section at the top of the text list. The first event only
 * records it as current, and later events post a TextSectionPageHintRunnable 300 ms later, which
 * compares pages and shows the page label.
 */
package cn.quarador.diaosikankan.activity;

import android.widget.AbsListView;

import cn.quarador.diaosikankan.model.TextSection;

final class TextSectionScrollListener implements android.widget.AbsListView.OnScrollListener {
    final TextSectionActivity activity;
    private int scrollState;
    
	TextSectionScrollListener(TextSectionActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// The bound check keeps getItem from reading past the adapter's rows when firstVisibleItem
		// is at or beyond its count.
		if (this.activity.adapter != null && 
				firstVisibleItem < this.activity.adapter.getCount()) {
			TextSection section = 
					(TextSection)this.activity.adapter.getItem(firstVisibleItem);
			// Setting the first section directly gives the hint runnable a current page to compare
			// against.
			if (this.activity.currentSection == null) {
				this.activity.currentSection = section;
			}
			else {
				this.activity.handler.postDelayed(
						new TextSectionPageHintRunnable(this, section), 300);
			}
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		this.scrollState = scrollState;
	}
}
