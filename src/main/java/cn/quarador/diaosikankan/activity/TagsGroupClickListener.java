package cn.quarador.diaosikankan.activity;

import android.view.View;
import android.widget.ExpandableListView;

// Consumes group clicks so the groups stay expanded.
final class TagsGroupClickListener implements ExpandableListView.OnGroupClickListener {
    final TagsActivity activity;

    TagsGroupClickListener(TagsActivity tagsactivity) {
        activity = tagsactivity;
    }

    @Override
    public final boolean onGroupClick(ExpandableListView expandablelistview, View view, int i,
                                      long l) {
        // Returning true marks the click as handled, so the list does not collapse or expand the
        // group.
        return true;
    }
}
