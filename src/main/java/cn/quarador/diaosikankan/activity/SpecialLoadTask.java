/*
 * Runs RecommendSpecialActivity.loadSpecials(true) off the UI thread. On completion it hides the
 * waiting view, then either shows the empty view or hands the non-empty result to the grid
 * adapter.
 */
package cn.quarador.diaosikankan.activity;

import android.view.View;

import cn.quarador.diaosikankan.progress.BackgroundTask;

import java.util.List;

final class SpecialLoadTask extends BackgroundTask {
    final RecommendSpecialActivity activity;
    int page;

    SpecialLoadTask(RecommendSpecialActivity activity) {
        this.activity = activity;
    }

    @Override
    protected final void onPreExecute() {
    }

    @Override
    protected final Object doInBackground(Object... params) {
        // execute must be called with an Integer array whose first element is the page, because
        // any other array type fails this cast.
        page = ((Integer[]) params)[0].intValue();
        return activity.loadSpecials(true);
    }

    @Override
    protected final void onPostExecute(Object result) {
        List list = (List) result;
        activity.hideWaiting();
        activity.emptyView.setVisibility(View.GONE);
        // A null or empty result leaves the adapter with whatever list it already held.
        if (list == null || list.size() == 0) {
            activity.emptyView.setVisibility(View.VISIBLE);
        } else {
            activity.adapter.setSpecials(list);
            activity.gridView.removeAllViews();
            activity.adapter.notifyDataSetChanged();
        }
    }
}
