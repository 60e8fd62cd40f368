/*
 * Pull-to-refresh callback for the specials grid. loadData stores loadSpecials(false) in the
 * specials field, and finishRefresh later hands that same list to the adapter, so loadData must
 * run first.
 */
package cn.quarador.diaosikankan.activity;

import android.view.View;

import cn.quarador.diaosikankan.model.Special;

import java.util.List;

final class SpecialRefreshCallback implements com.origamilabs.library.views.RefreshListener {
    final RecommendSpecialActivity activity;
    List<Special> specials;

    SpecialRefreshCallback(RecommendSpecialActivity activity) {
        this.activity = activity;
    }

    // Shows the specials loaded in the background.
    @Override
    public final void finishRefresh() {
        activity.hideWaiting();
        activity.emptyView.setVisibility(View.GONE);
        // Unlike SpecialLoadTask, this passes a null or empty list to the adapter as is, and the
        // empty view stays hidden.
        activity.adapter.setSpecials(specials);
        activity.gridView.removeAllViews();
        activity.adapter.notifyDataSetChanged();
    }

    // Loads the specials off the UI thread.
    @Override
    public final void loadData() {
        specials = activity.loadSpecials(false);
    }
}
