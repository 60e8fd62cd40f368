/*
 * Listens for tab switches in the main activity's TabHost; onTabChanged ignores the new tab id and
 * changes nothing.
 */
package cn.quarador.diaosikankan.activity;

import android.widget.TabHost;

final class MainTabChangeListener implements TabHost.OnTabChangeListener {
    final MainActivity activity;
    
	MainTabChangeListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onTabChanged(String tabId) {
	}
}
