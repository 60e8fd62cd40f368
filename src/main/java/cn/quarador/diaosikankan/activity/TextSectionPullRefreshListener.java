/*
 * Pull-to-refresh listener that fetches one page of texts remotely and then reloads all stored
 * sections; TextSectionRefreshRunnable applies them to the list 300 ms after the refresh finishes.
 */
package cn.quarador.diaosikankan.activity;

import cn.quarador.diaosikankan.data.DbHelper;
import cn.quarador.diaosikankan.loader.RemoteApiImpl;
import cn.quarador.diaosikankan.model.TextSection;
import cn.quarador.ui.lib.pulltorefreshlistview.widget.PullRefreshListener;

import java.util.List;

final class TextSectionPullRefreshListener implements PullRefreshListener {
    final TextSectionActivity activity;
    private List<TextSection> sections;
    List<TextSection> existSections;
    
	TextSectionPullRefreshListener(TextSectionActivity activity) {
		this.activity = activity;
	}

	@Override
	public void loadData() {
		try {
			List<TextSection> list = this.activity.adapter.getSections();
			// A pageIndex above 0 is a page the user asked for; otherwise the page after the last
			// row is fetched, e.g. last row on page 4 gives 5, and no rows gives 2.
			if (this.activity.pageIndex <= 0) {
				int lastPage = 1;
				if (list != null && list.size() > 0) {
					TextSection section = list.get(list.size() - 1);
					lastPage = section.getPage();
				}
				this.activity.pageIndex = lastPage + 1;
			}
			sections = new RemoteApiImpl().fetchTexts(this.activity.getApplicationContext(), this.activity.pageIndex, true);
			existSections = DbHelper.loadTextSections(this.activity.getApplicationContext());
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void finishRefresh() {
		this.activity.handler.postDelayed(new TextSectionRefreshRunnable(this), 300);
	}
}
