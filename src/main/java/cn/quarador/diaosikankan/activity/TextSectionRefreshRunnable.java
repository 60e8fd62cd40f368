/*
 * Applies a finished pull refresh: it loads the stored sections into the adapter, redraws and
 * selects a row.
 */
package cn.quarador.diaosikankan.activity;

final class TextSectionRefreshRunnable implements Runnable {
    final TextSectionPullRefreshListener listener;
    
	TextSectionRefreshRunnable(TextSectionPullRefreshListener listener) {
		this.listener = listener;
	}

	@Override
	public void run() {
		this.listener.activity.adapter.setSections(this.listener.existSections);
        int index = 0;
        // A pending page jump selects that page's first row, or -1 if the page is absent, and is
        // then cleared; otherwise the list goes to the top.
        if (this.listener.activity.pageIndex > 0) {
        	index = this.listener.activity.adapter.findPositionByPage(this.listener.activity.pageIndex);
        	this.listener.activity.pageIndex = -1;
        }
        TextSectionActivity.showSections(this.listener.activity);
        this.listener.activity.listView.setSelection(index);
	}
}
