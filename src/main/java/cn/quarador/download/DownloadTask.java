package cn.quarador.download;

import android.content.Context;

public class DownloadTask {

	public DownloadTask(Context context) {
	}

	public void start(DownloadRequest request) {
	}

	public int download(String url) {
		return 100;
	}
}
