/*
 * Delayed check that hides the floating page label unless the current section has since moved to
 * another page.
 */
package cn.quarador.diaosikankan.activity;

import android.view.View;

final class PageCheckRunnable implements Runnable {
    final TextSectionActivity activity;
	/**
	 * The page the label showed when this check was scheduled.
	 */
	int page;
	
	public PageCheckRunnable(TextSectionActivity activity, int page) {
	    this.activity = activity;
		this.page = page;
	}
	
	@Override
	public void run() {
        // With no current section there is nothing to compare, so the label is hidden.
        if (this.activity.currentSection != null) {
            int pageAfter = this.activity.currentSection.getPage();
            // A newer page hint owns the label now, so this stale check leaves it visible.
            if (this.page != pageAfter) {
                return;
            }
        }
        this.activity.pageTextView.setVisibility(View.GONE);
	}
}
