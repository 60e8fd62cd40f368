/*
 * Holds the source Uri of a download, fixed at construction, and its destination File, set
 * afterwards. DownloadTask reads both through the package-private getters, and start needs the
 * destination to be set.
 */
package cn.quarador.download;

import android.net.Uri;

import java.io.File;

/**
 * 一个下载请求：地址和保存位置
 */
public class DownloadRequest {

	private final Uri uri;
	private File destination;

	public DownloadRequest(Uri uri) {
		this.uri = uri;
	}

	public void setDestination(File destination) {
		this.destination = destination;
	}

	Uri getUri() {
		return uri;
	}

	File getDestination() {
		return destination;
	}
}
