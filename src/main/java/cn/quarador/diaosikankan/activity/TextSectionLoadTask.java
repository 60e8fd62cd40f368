/*
 * Background task that calls loadSections with true in doInBackground, then hides the waiting
 * view, hands the result to the adapter and redraws through showSections.
 */
package cn.quarador.diaosikankan.activity;

import cn.quarador.diaosikankan.model.TextSection;
import cn.quarador.diaosikankan.progress.BackgroundTask;

import java.util.List;

final class TextSectionLoadTask extends BackgroundTask {
    final TextSectionActivity activity;
    
	TextSectionLoadTask(TextSectionActivity activity) {
		this.activity = activity;
	}
	
	@Override
	protected Object doInBackground(Object... objects) {
		return this.activity.loadSections(true);
	}
	
	@Override
	protected void onPreExecute() {
	}
	
	@SuppressWarnings("unchecked")
	@Override
	protected void onPostExecute(Object result) {
		List<TextSection> sections = (List<TextSection>)result;
		this.activity.hideWaiting();
		this.activity.adapter.setSections(sections);
		TextSectionActivity.showSections(this.activity);
	}
}
