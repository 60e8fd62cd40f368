/*
 * Click listener that closes the owning recommend activity when its view is tapped.
 */
package cn.quarador.diaosikankan.activity;

import android.view.View;

/**
 * Finish
 */
final class FinishClickListener implements android.view.View.OnClickListener {
	final RecommendSpecialActivity activity;

	FinishClickListener(RecommendSpecialActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
