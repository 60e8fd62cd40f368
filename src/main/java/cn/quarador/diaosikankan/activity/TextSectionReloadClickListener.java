/*
 * Click handler for the text screen's reload control; it passes the activity to
 * TextSectionActivity.retryLoad to try the load again.
 */
package cn.quarador.diaosikankan.activity;

import android.view.View;

final class TextSectionReloadClickListener implements View.OnClickListener {
    final TextSectionActivity activity;
    
	TextSectionReloadClickListener(TextSectionActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		TextSectionActivity.retryLoad(this.activity);
	}
}
