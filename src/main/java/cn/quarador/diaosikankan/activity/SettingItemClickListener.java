/*
 * Routes a tap on a settings list row to SettingActivity.handleItemClick with the row position,
 * then asks the activity's settings adapter to redraw every row.
 */
package cn.quarador.diaosikankan.activity;

import android.view.View;
import android.widget.AdapterView;

final class SettingItemClickListener implements android.widget.AdapterView.OnItemClickListener {
    final SettingActivity activity;

    SettingItemClickListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        SettingActivity.handleItemClick(activity, position);
        activity.settingAdapter.notifyDataSetChanged();
    }
}
