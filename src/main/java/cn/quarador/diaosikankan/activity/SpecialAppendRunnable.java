/*
 * Applies the result of a load-more. It hands the specials loaded by the callback to the grid
 * adapter, clears the grid's child views and redraws the grid.
 */
package cn.quarador.diaosikankan.activity;

final class SpecialAppendRunnable implements Runnable {
    final SpecialLoadMoreCallback loadMoreCallback;

    SpecialAppendRunnable(SpecialLoadMoreCallback loadMoreCallback) {
        this.loadMoreCallback = loadMoreCallback;
    }

    @Override
    public final void run() {
        loadMoreCallback.activity.adapter.setSpecials(loadMoreCallback.loadedSpecials);
        if (loadMoreCallback.activity.currentPage > 0) {
            loadMoreCallback.activity.adapter.findPositionForPage(loadMoreCallback.activity.currentPage);
            // Resetting to -1 makes the next load-more choose its page as one past the page of the
            // last loaded special.
            loadMoreCallback.activity.currentPage = -1;
        }
        loadMoreCallback.activity.gridView.removeAllViews();
        loadMoreCallback.activity.adapter.notifyDataSetChanged();
    }
}
