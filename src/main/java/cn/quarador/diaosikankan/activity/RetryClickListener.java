/*
 * Retry button handler: hides the empty view and calls startLoading on the recommend activity to
 * load again.
 */
package cn.quarador.diaosikankan.activity;

import android.view.View;

/**
 * 重试
 */
final class RetryClickListener implements android.view.View.OnClickListener {
	final RecommendSpecialActivity activity;

	RetryClickListener(RecommendSpecialActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.emptyView.setVisibility(View.GONE);
		activity.startLoading();
	}
}
