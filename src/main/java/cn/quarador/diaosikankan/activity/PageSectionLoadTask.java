/*
 * Background task that jumps the text list to a chosen page by finding the newest stored section
 * with that page number and then its row in the adapter. If the page is not stored, it saves the
 * page in pageIndex and starts a pull refresh, so the refresh listener can fetch it. It toggles
 * the menu before running.
 */
package cn.quarador.diaosikankan.activity;

import android.content.Context;

import cn.quarador.diaosikankan.data.DbHelper;
import cn.quarador.diaosikankan.model.TextSection;
import cn.quarador.diaosikankan.progress.BackgroundTask;

import java.util.List;

final class PageSectionLoadTask extends BackgroundTask {
    final TextSectionActivity activity;
    
	PageSectionLoadTask(TextSectionActivity activity) {
		this.activity = activity;
	}
	
	private Integer loadPageSection(Integer... params) {
		int page = params[0];
		// Page numbers below 1 give null, which onPostExecute ignores.
		if (page <= 0) {
			return null;
		}
		int index = -1;
		try {
			Context context = activity.getApplicationContext();
			StringBuilder buffer = new StringBuilder();
			// The where clause reads " page=N ", e.g. " page=3 "; ordering by ctime desc puts the
			// newest section first.
			buffer.append(" page=").append(page).append(" ");
			List list = DbHelper.openDatabase(context)
					.findAllByWhere(TextSection.class, buffer.toString(), " ctime desc ");
			if (list != null && list.size() > 0) {
				TextSection section = (TextSection)list.get(0);
				// findPositionBySid gives -1 when that section is not among the loaded rows.
				index = this.activity.adapter.findPositionBySid(section.getSid());
			}
			else {
				// -2: the page is not stored yet and has to be fetched by a refresh
				index = -2;
				this.activity.pageIndex = page;
			}
		}
		catch (Exception e) {
			// On a database error the index stays -1, so the list is left where it is.
			e.printStackTrace();
		}
		return index;
	}
	
	@Override
	protected Object doInBackground(Object... objects) {
		return this.loadPageSection((Integer[])objects);
	}
	
	@Override
	protected void onPreExecute() {
		this.activity.toggleMenu();
	}
	
	@Override
	protected void onPostExecute(Object result) {
		Integer position = (Integer)result;
		// Null and -1 do nothing, -2 triggers the refresh, and any other value scrolls to that
		// row.
		if (position != null && position.intValue() != -1) {
			if (position.intValue() == -2) {
				activity.listView.startRefresh();
			}
			else {
				activity.listView.setSelection(position);
			}
		}
	}
}
