/*
 * Child click handler for the tags list; returning false reports the click as not handled, so the
 * list keeps its default behaviour.
 */
package cn.quarador.diaosikankan.activity;

import android.view.View;
import android.widget.ExpandableListView;

final class TagChildClickListener implements ExpandableListView.OnChildClickListener {
    final TagsActivity activity;
    
	TagChildClickListener(TagsActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onChildClick(ExpandableListView parent, View v,
			int groupPosition, int childPosition, long id) {
		return false;
	}
}
