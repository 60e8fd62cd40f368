/*
 * Pull-to-load listener for the text list: loadData gets sections through loadSections with false
 * and keeps them, and finishRefresh then hands that list to the adapter and redraws, so loadData
 * must run first.
 */
package cn.quarador.diaosikankan.activity;

import cn.quarador.diaosikankan.model.TextSection;
import cn.quarador.ui.lib.pulltorefreshlistview.widget.PullRefreshListener;

import java.util.List;

final class TextSectionPullLoadListener implements PullRefreshListener {
    final TextSectionActivity activity;
    List<TextSection> loadedSections;
    
	TextSectionPullLoadListener(TextSectionActivity activity) {
		this.activity = activity;
	}

	@Override
	public void loadData() {
		this.loadedSections = this.activity.loadSections(false);
	}
	
	@Override
	public void finishRefresh() {
		this.activity.adapter.setSections(this.loadedSections);
		TextSectionActivity.showSections(this.activity);
	}
}
