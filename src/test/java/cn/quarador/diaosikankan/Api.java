/*
 * Test helper for the stub API server. start writes optional data to a temporary data.tsv named by
 * the stub.data property, starts the server and routes HTTP requests to it with the JVM proxy
 * properties. stop shuts the server down. await runs the Robolectric main looper while real
 * threads work. drag and touch send made-up MotionEvents straight to a view.
 */
package cn.quarador.diaosikankan;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import stub.ApiServer;

/**
 * Starts the stub API server for a test, points the app's fixed http://api.example/ addresses at
 * it through the proxy settings, and lets posted work and background threads run.
 */
public final class Api {

	private static ApiServer server;

	/** The stub's own data. */
	public static void start() throws IOException {
		start(null);
	}

	/** A data file of the test's own, given as its lines (tab-separated, as stubs/server/data.tsv). */
	public static void start(String data) throws IOException {
		// A running server is stopped first, so a test may call start more than once.
		stop();
		if (data != null) {
			File file = new File(Files.createTempDirectory("stub").toFile(), "data.tsv");
			Files.write(file.toPath(), data.getBytes(StandardCharsets.UTF_8));
			System.setProperty("stub.data", file.getPath());
		} else {
			// Cleared so that data from an earlier test's call does not carry over.
			System.clearProperty("stub.data");
		}
		server = ApiServer.start(0);
		// The proxy properties are JVM-wide, so HttpURLConnection requests to any http host go to
		// the stub's port.
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
	}

	public static void stop() {
		if (server != null) {
			server.stop();
			server = null;
		}
	}

	/** Idles the main looper in small steps, while background threads work, until done holds. */
	public static void await(BooleanSupplier done) {
		// A 15 s limit turns a hang into an assertion failure.
		long end = System.currentTimeMillis() + 15000;
		while (!done.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out");
			}
			// Robolectric's main looper runs posted work only when told, so posts from background
			// threads would otherwise wait; the sleep gives those threads real time.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** A finger drag across a view, in its own coordinates, with a short pause at the end. */
	public static void drag(View view, float x0, float y0, float x1, float y1) {
		long t = SystemClock.uptimeMillis();
		touch(view, t, t, MotionEvent.ACTION_DOWN, x0, y0);
		// Ten moves 20 ms apart, evenly spaced; a drag from y 0 to 300 moves in 30 px steps.
		for (int i = 1; i <= 10; i++) {
			touch(view, t, t + 20 * i, MotionEvent.ACTION_MOVE, x0 + (x1 - x0) * i / 10, y0 + (y1 - y0) * i / 10);
		}
		// Comes 200 ms after the last move, which is the pause before release.
		touch(view, t, t + 400, MotionEvent.ACTION_UP, x1, y1);
	}

	public static void touch(View view, long down, long time, int action, float x, float y) {
		MotionEvent ev = MotionEvent.obtain(down, time, action, x, y, 0);
		view.dispatchTouchEvent(ev);
		ev.recycle();
	}
}
