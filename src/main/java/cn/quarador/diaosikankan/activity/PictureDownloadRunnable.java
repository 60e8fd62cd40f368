/*
 * Runnable posted by the download receiver that redraws the picture detail screen's selected
 * picture.
 */
package cn.quarador.diaosikankan.activity;

final class PictureDownloadRunnable implements Runnable {
    final PictureDownloadReceiver receiver;
    
	PictureDownloadRunnable(PictureDownloadReceiver receiver) {
		this.receiver = receiver;
	}

	@Override
	public void run() {
		this.receiver.activity.showSelectedPicture();
	}
}
