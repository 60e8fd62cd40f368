/*
 * Broadcast receiver that handles finished downloads for the picture detail screen by recording
 * each URL and redrawing the selected picture when the download belongs to it.
 */
package cn.quarador.diaosikankan.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.quarador.diaosikankan.model.Picture;

final class PictureDownloadReceiver extends BroadcastReceiver {
    final PictureDetialActivity activity;
    
	PictureDownloadReceiver(PictureDetialActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent != null) {
			// Without the status extra the default 16 is used, which never equals 200, so such
			// broadcasts are ignored.
			int status = intent.getIntExtra("extra_download_status", 16);
			// 200 marks a finished download
			if (status == 200) {
				String url = intent.getStringExtra("extra_download_uri");
				// The URL is recorded even when it does not belong to the selected picture.
				this.activity.downloadedUrls.add(url);
				Picture selectedPicture = (Picture)this.activity.flipView.getSelectedItem();
				// With no selected item the URL check is skipped and the redraw can go ahead.
				if (selectedPicture != null) {
					String selectedUrl = selectedPicture.getPicurl();
					if (url == null || !url.equals(selectedUrl)) {
						return;
					}
				}
				// The redraw only runs while the flip direction is 0; it goes through the handler
				// instead of running inside onReceive.
				if (this.activity.flipView.getFlipDirection() == 0) {
					this.activity.pendingUrls.add(url);
					this.activity.handler.post(new PictureDownloadRunnable(this));
				}
			}
		}
	}
}
