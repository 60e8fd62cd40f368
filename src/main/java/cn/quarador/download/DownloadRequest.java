package cn.quarador.download;

import android.net.Uri;

import java.io.File;

public class DownloadRequest {

	public DownloadRequest(Uri uri) {
	}

	public void setDestination(File destination) {
	}
}
