package cn.quarador.diaosikankan.activity;

/**
 * Applies the refreshed sections, then scrolls to the requested page or to the top.
 */
final class TextSectionRefreshRunnable implements Runnable {
    final TextSectionPullRefreshListener task;
    
	TextSectionRefreshRunnable(TextSectionPullRefreshListener task) {
		this.task = task;
	}

	@Override
	public void run() {
		this.task.activity.adapter.setSections(this.task.existSections);
        int index = 0;
        if (this.task.activity.pageIndex > 0) {
        	index = this.task.activity.adapter.findPositionByPage(this.task.activity.pageIndex);
        	// Resetting pageIndex to -1 makes the next pull compute its page from the last shown
        	// section.
        	this.task.activity.pageIndex = -1;
        }
        TextSectionActivity.showSections(this.task.activity);
        this.task.activity.listView.setSelection(index);
	}
}
