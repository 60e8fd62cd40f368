/*
 * Refresh button handler for TagsActivity that hides the empty view, then starts a new tag load
 * through loadTags.
 */
package cn.quarador.diaosikankan.activity;

import android.view.View;

final class TagsRefreshClickListener implements View.OnClickListener {
    final TagsActivity activity;

    TagsRefreshClickListener(TagsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.emptyView.setVisibility(View.GONE);
        activity.loadTags();
    }
}
