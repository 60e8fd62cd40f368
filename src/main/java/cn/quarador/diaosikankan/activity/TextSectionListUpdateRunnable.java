/*
 * Runnable that puts a given section list into the text adapter and then redraws through
 * showSections, so the update can be posted to a handler.
 */
package cn.quarador.diaosikankan.activity;

import java.util.List;

final class TextSectionListUpdateRunnable implements Runnable {
    final TextSectionActivity activity;
    private final List sections;
    
	TextSectionListUpdateRunnable(TextSectionActivity activity, List sections) {
		this.activity = activity;
		this.sections = sections;
	}
	
	@Override
	public void run() {
		this.activity.adapter.setSections(this.sections);
		TextSectionActivity.showSections(this.activity);
	}
}
