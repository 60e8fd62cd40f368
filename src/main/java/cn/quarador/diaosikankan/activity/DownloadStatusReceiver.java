/*
 * Refreshes the recommend list when a download-status broadcast reports success. While the user is
 * touching the list, the refresh is instead posted through the activity's handler.
 */
package cn.quarador.diaosikankan.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 监听下载状态改变
 */
final class DownloadStatusReceiver extends BroadcastReceiver {
	final RecommendSpecialActivity activity;

	DownloadStatusReceiver(RecommendSpecialActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent == null)
			return;
		// A missing extra defaults to 16, which is not 200, so the broadcast is ignored.
		int downloadStatus = intent.getIntExtra("extra_download_status", 16);
		// 200 表示下载成功
		if (downloadStatus == 200) {
			if (!activity.touching) {
				activity.adapter.notifyDataSetChanged();
			} else {
				activity.handler.post(activity.updateOnceRunnable);
			}
		}
	}
}
