/*
 * Adapts a list of maps to the settings list. Each row shows the map's "label" string, and the map
 * itself is stored as the row view's tag. Row 0 is also checked against the Version held by the
 * application object. When that version reports a new release, row 0 is drawn in red with fixed
 * text in place of its label.
 */
package cn.quarador.diaosikankan.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.quarador.diaosikankan.KanKanApp;
import cn.quarador.diaosikankan.R;
import cn.quarador.diaosikankan.model.Version;

import java.util.List;
import java.util.Map;

final class SettingListAdapter extends BaseAdapter {

    private List<Map<String, Object>> items;
    private LayoutInflater inflater;
    final SettingActivity activity;

    /**
     * The raw List is taken as is, so each element must be a Map with a String under "label",
     * because getView casts both.
     */
    public SettingListAdapter(SettingActivity activity, List items) {
        this.activity = activity;
        this.items = items;
        inflater = LayoutInflater.from(activity);
    }

    @Override
    public final int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public final Object getItem(int position) {
        return items == null ? null : items.get(position);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null)
            convertView = inflater.inflate(R.layout.item_list_setting, null);
        Map<String, Object> item = (Map<String, Object>) getItem(position);
        if (item != null) {
            convertView.setTag(item);
            String text = (String) item.get("label");
            TextView textView = (TextView) convertView.findViewById(R.id.item_text);
            textView.setText(text);
            // The first row announces an available update.
            if (position == 0) {
                // The application context must be the KanKanApp instance for this cast to work,
                // and a null version leaves row 0 showing its label.
                Version version = ((KanKanApp) activity.getApplicationContext()).getVersion();
                if (version != null && version.hasNewVersion()) {
                    textView.setTextColor(activity.getResources().getColor(R.color.red));
                    textView.setText("\u6709\u65B0\u7248\u672C\u66F4\u65B0\uFF01\uFF01\uFF01");
                }
            }
        }
        return convertView;
    }
}
