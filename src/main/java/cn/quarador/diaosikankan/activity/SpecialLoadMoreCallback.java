package cn.quarador.diaosikankan.activity;

import cn.quarador.diaosikankan.data.DbHelper;
import cn.quarador.diaosikankan.loader.RemoteApiImpl;
import cn.quarador.diaosikankan.model.Special;

import java.util.List;

/**
 * Load-more callback: loadData fetches the next page and rereads the list, and finishRefresh applies
 * the result after a 300 ms delay.
 */
final class SpecialLoadMoreCallback implements com.origamilabs.library.views.RefreshListener {
    final RecommendSpecialActivity activity;
    List<Special> loadedSpecials;

    SpecialLoadMoreCallback(RecommendSpecialActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void finishRefresh() {
        activity.handler.postDelayed(new SpecialAppendRunnable(this), 300L);
    }

    // Fetches the page after the last loaded one, then reloads the list from the database.
    @Override
    public final void loadData() {
        try {
            List<Special> list = activity.adapter.getSpecials();
            // A currentPage of 0 or less means unset. It becomes the last loaded special's page
            // plus one, or 2 when nothing is loaded, so a last special on page 3 gives page 4.
            if (activity.currentPage <= 0)
                activity.currentPage = 1 + (list != null && list.size() > 0 ? list.get(list.size() - 1).getPage() : 1);
            new RemoteApiImpl().fetchSpecials(activity.getApplicationContext(), activity.currentPage, activity.tid, true);
            // A null or blank tid reads the top specials, otherwise the specials for that tag. The
            // whole list is read again, not just the new page.
            if (activity.tid != null && activity.tid.trim().length() > 0) {
                loadedSpecials = DbHelper.loadSpecialsByTag(activity.getApplicationContext(), activity.tid);
            } else {
                loadedSpecials = DbHelper.loadTopSpecials(activity.getApplication());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
