/*
 * Receives version data as a map and stores a non-null Version found under "version" on the
 * KanKanApp application object. The settings list is redrawn only when that version reports a new
 * release, which is what row 0 of SettingListAdapter checks. Errors are ignored.
 */
package cn.quarador.diaosikankan.activity;

import cn.quarador.diaosikankan.KanKanApp;
import cn.quarador.diaosikankan.loader.DataCallback;
import cn.quarador.diaosikankan.model.Version;

import java.util.Map;

final class VersionCallback implements DataCallback {
    final SettingActivity activity;

    VersionCallback(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onError() {
    }

    @Override
    public final void onLoaded(Map<String, Object> map) {
        if (map.containsKey("version")) {
            Version v = (Version) map.get("version");
            if (v != null) {
                ((KanKanApp) activity.getApplicationContext()).setVersion(v);
                if (v.hasNewVersion()) {
                    activity.settingAdapter.notifyDataSetChanged();
                }
            }
        }
    }
}
