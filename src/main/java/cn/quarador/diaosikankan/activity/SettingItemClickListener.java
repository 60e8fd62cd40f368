package cn.quarador.diaosikankan.activity;

import android.view.View;
import android.widget.AdapterView;

final class SettingItemClickListener implements android.widget.AdapterView.OnItemClickListener {
    final SettingActivity activity;

    SettingItemClickListener(SettingActivity settingactivity) {
        activity = settingactivity;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterview, View view, int position, long id) {
        // The list is redrawn after every click at any position, so rows show whatever
        // handleItemClick changed.
        SettingActivity.handleItemClick(activity, position);
        activity.settingAdapter.notifyDataSetChanged();
    }
}
