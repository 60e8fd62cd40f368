/*
 * Downloads a URL to a file on the calling thread and then broadcasts the result. start skips
 * files that already exist. Otherwise it records progress 0 and lets fetch stream the body into a
 * temporary file in the destination's directory, then rename it into place. It then sets progress
 * to 100 and broadcasts the status and URL. Progress is kept in a static concurrent map keyed by
 * URL, so download reads the same values from any instance or thread.
 */
package cn.quarador.download;

import android.content.Context;
import android.content.Intent;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 下载任务：把地址下载到目标文件，完成后发广播。进度按地址在各实例间共享。
 */
public class DownloadTask {

	private static final String ACTION_DOWNLOAD_COMPLETE = "cn.quarador.intent.action.DOWNLOAD_COMPLETE";
	private static final String EXTRA_STATUS = "extra_download_status";
	private static final String EXTRA_URI = "extra_download_uri";
	private static final int STATUS_OK = 200;
	private static final int STATUS_ERROR = 16;

	/** 地址 -> 百分比，结束（成功或失败）后为100 */
	private static final Map<String, Integer> progress = new ConcurrentHashMap<String, Integer>();

	private Context context;

	public DownloadTask(Context context) {
		this.context = context;
	}

	/**
	 * 在调用线程中阻塞下载。目标文件已存在时不再下载。
	 */
	public void start(DownloadRequest request) {
		String url = request.getUri().toString();
		File dest = request.getDestination();
		// An existing file counts as done: progress becomes 100 and no broadcast is sent.
		if (dest.exists()) {
			progress.put(url, 100);
			return;
		}
		progress.put(url, 0);
		int status;
		try {
			status = fetch(url, dest);
		} catch (IOException e) {
			e.printStackTrace();
			// I/O failures become STATUS_ERROR, while a non-200 response passes its HTTP code
			// through as the status.
			status = STATUS_ERROR;
		}
		// Set before the broadcast, so a receiver calling download(url) reads 100 whatever the
		// outcome.
		progress.put(url, 100);

		Intent intent = new Intent(ACTION_DOWNLOAD_COMPLETE);
		intent.putExtra(EXTRA_STATUS, status);
		intent.putExtra(EXTRA_URI, url);
		context.sendBroadcast(intent);
	}

	/**
	 * 下载进度（百分比）：未开始为0，结束为100
	 */
	public int download(String url) {
		Integer percent = progress.get(url);
		// An unknown URL reads 0, the same as one just started.
		return percent == null ? 0 : percent;
	}

	// 先写到旁边的临时文件，完整后再改名，文件一出现就是完整的
	private int fetch(String url, File dest) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(15000);
		conn.setReadTimeout(30000);
		File tmp = null;
		try {
			int code = conn.getResponseCode();
			if (code != HttpURLConnection.HTTP_OK) {
				return code;
			}
			// -1 when the length is unknown; progress then stays 0 until start sets 100.
			long length = conn.getContentLength();
			File dir = dest.getAbsoluteFile().getParentFile();
			if (dir != null) {
				dir.mkdirs();
			}
			// Created next to the destination, so renameTo moves it within one directory.
			tmp = File.createTempFile("dl_" + dest.getName(), ".tmp", dir);
			long total = 0;
			InputStream in = conn.getInputStream();
			OutputStream out = new FileOutputStream(tmp);
			try {
				byte[] buffer = new byte[8192];
				int n;
				while ((n = in.read(buffer)) != -1) {
					out.write(buffer, 0, n);
					total += n;
					if (length > 0) {
						// Capped at 99, so 100 appears only after start finishes; 512 of 2048
						// bytes gives 25.
						progress.put(url, (int) Math.min(99, total * 100 / length));
					}
				}
			} finally {
				out.close();
				in.close();
			}
			// A body whose size differs from the announced length fails, and the finally block
			// deletes the temporary file.
			if (length >= 0 && total != length) {
				return STATUS_ERROR;
			}
			if (!tmp.renameTo(dest)) {
				return STATUS_ERROR;
			}
			// Cleared so the finally block does not delete the renamed file.
			tmp = null;
			return STATUS_OK;
		} finally {
			if (tmp != null) {
				tmp.delete();
			}
			conn.disconnect();
		}
	}
}
