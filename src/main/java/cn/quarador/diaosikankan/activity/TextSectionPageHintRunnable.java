/*
 * Runnable posted by the scroll listener that updates the floating page label when the top visible
 * section is on another page. It makes that section current, shows its page number and schedules a
 * PageCheckRunnable one second later to hide the label if the page has stayed the same.
 */
package cn.quarador.diaosikankan.activity;

import android.view.View;

import cn.quarador.diaosikankan.R;
import cn.quarador.diaosikankan.model.TextSection;

final class TextSectionPageHintRunnable implements Runnable {
	final TextSectionScrollListener listener;
	private final TextSection section;
	
	TextSectionPageHintRunnable(TextSectionScrollListener listener, TextSection section) {
		this.listener = listener;
		this.section = section;
	}
	
	@Override
	public void run() {
		int pageBefore = this.listener.activity.currentSection.getPage();
		int pageAfter = this.section.getPage();
		// On the same page nothing is changed and no new hide check is scheduled.
		if (pageBefore != pageAfter) {
			this.listener.activity.currentSection = this.section;
			String text = this.listener.activity.getString(
					R.string.section_menu_page, pageAfter);
			this.listener.activity.pageTextView.setVisibility(View.VISIBLE);
			this.listener.activity.pageTextView.setText(text);
			this.listener.activity.handler.postDelayed(
					new PageCheckRunnable(this.listener.activity, pageAfter), 1000);
		}
	}
}
