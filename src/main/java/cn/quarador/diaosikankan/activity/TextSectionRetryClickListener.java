package cn.quarador.diaosikankan.activity;

import android.view.View;

/**
 * Click handler that asks the section screen to retry loading.
 */
final class TextSectionRetryClickListener implements View.OnClickListener {
    final TextSectionActivity activity;
    
	TextSectionRetryClickListener(TextSectionActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		TextSectionActivity.retryLoad(this.activity);
	}
}
