/*
 * Returning true from onGroupClick tells ExpandableListView the tap is handled. Its default toggle
 * of the group then never runs, so tapping cannot collapse the groups that TagsActivity expanded.
 */
package cn.quarador.diaosikankan.activity;

import android.view.View;
import android.widget.ExpandableListView;

// Consumes group clicks so the groups stay expanded.
final class TagsGroupClickListener implements ExpandableListView.OnGroupClickListener {
    final TagsActivity activity;

    TagsGroupClickListener(TagsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onGroupClick(ExpandableListView parent, View v, int groupPosition,
                                      long id) {
        return true;
    }
}
