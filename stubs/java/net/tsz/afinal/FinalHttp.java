/*
 * Stand-in for the afinal library (net.tsz.afinal), which no registry serves: just what this app calls.
 */
package net.tsz.afinal;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

public class FinalHttp {

	private final Handler handler = new Handler(Looper.getMainLooper());

	public FinalHttp(Context context) {
	}

	// The body as a String, or null when the request fails.
	public Object getSync(String url, AjaxParams params) {
		try {
			return request(url, params);
		} catch (Exception e) {
			return null;
		}
	}

	// Requests on a background thread; onSuccess and onFailure run on the main thread.
	public void get(final String url, final AjaxParams params, final AjaxCallBack callBack) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				final String body;
				try {
					body = request(url, params);
					callBack.onSuccessOnBackgroud(body);
				} catch (final Exception e) {
					handler.post(new Runnable() {
						@Override
						public void run() {
							callBack.onFailure(e, e.getMessage());
						}
					});
					return;
				}
				handler.post(new Runnable() {
					@Override
					public void run() {
						callBack.onSuccess(body);
					}
				});
			}
		}, "FinalHttp").start();
	}

	private static String request(String url, AjaxParams params) throws IOException {
		String query = params == null ? "" : params.toString();
		if (query.length() > 0) {
			url += (url.indexOf('?') < 0 ? "?" : "&") + query;
		}
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(15000);
		conn.setReadTimeout(30000);
		try {
			int code = conn.getResponseCode();
			if (code < 200 || code >= 300) {
				throw new IOException("HTTP " + code + " for " + url);
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			for (int n; (n = in.read(buf)) != -1;) {
				out.write(buf, 0, n);
			}
			in.close();
			return out.toString("UTF-8");
		} finally {
			conn.disconnect();
		}
	}
}
