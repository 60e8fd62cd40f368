/*
 * Adapter for the text section screen's menu list; each item is a map whose text entry becomes the
 * row label. The item list is fixed at construction and may be null, which means no rows. The menu
 * click listener reads the same maps back through getItem.
 */
package cn.quarador.diaosikankan.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.quarador.diaosikankan.R;

import java.util.List;
import java.util.Map;

final class TextSectionMenuAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<Map<String, Object>> menuItems;
    final TextSectionActivity activity;
	
	public TextSectionMenuAdapter(TextSectionActivity activity, 
			Context context, List menuItems) {
	    this.activity = activity;
		inflater = LayoutInflater.from(context);
		this.menuItems = menuItems;
	}

	@Override
	public int getCount() {
		return menuItems == null ? 0 : menuItems.size();
	}

	@Override
	public Object getItem(int position) {
		return menuItems == null ? null : menuItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressWarnings("unchecked")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Rows are inflated once and reused; without a holder, the label view is looked up on
		// every call.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_text_section_menu, null);
		}
		Map<String, Object> item = (Map<String, Object>)getItem(position);
		// A null item keeps the old label of a reused row.
		if (item != null) {
			String label = (String)item.get("text");
			TextView textView = (TextView)convertView.findViewById(R.id.menu_text);
			textView.setText(label);
		}
		return convertView;
	}
}
