/*
 * Handles a tap on a text section menu row: it reads that row's map back from the menu adapter and
 * passes it to TextSectionActivity.loadPage, ignoring null items.
 */
package cn.quarador.diaosikankan.activity;

import android.view.View;
import android.widget.AdapterView;

import java.util.Map;

final class TextSectionMenuItemClickListener implements AdapterView.OnItemClickListener {
    final TextSectionActivity activity;
    
	TextSectionMenuItemClickListener(TextSectionActivity activity) {
		this.activity = activity;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Map<String, Object> item = (Map<String, Object>)this.activity.menuAdapter.getItem(position);
		if (item != null) {
			TextSectionActivity.loadPage(this.activity, item);
		}
	}
}
