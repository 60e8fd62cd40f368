/*
 * Checks BackgroundTask's lifecycle. onPreExecute runs on the main thread before execute returns,
 * and doInBackground runs off the main thread. onPostExecute, or onCancelled after cancel, then
 * runs back on the main looper. The latch go holds doInBackground so the test can act while it
 * runs, and log() tags each entry with whether it ran on the main looper.
 */
package cn.quarador.diaosikankan.progress;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import cn.quarador.diaosikankan.Api;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BackgroundTaskTest {

	private final List<String> log = new CopyOnWriteArrayList<>();
	private final CountDownLatch go = new CountDownLatch(1);
	/**
	 * The task returns its first parameter as its result, so "post r" shows the value passed to
	 * execute.
	 */
	private final BackgroundTask<String, Void, String> task = new BackgroundTask<String, Void, String>() {
		protected void onPreExecute() {
			log("pre");
		}

		protected String doInBackground(String... p) {
			log("work");
			try {
				go.await();
			} catch (InterruptedException e) {
			}
			return p[0];
		}

		protected void onPostExecute(String r) {
			log("post " + r);
		}

		protected void onCancelled() {
			log("cancelled");
		}
	};

	private void log(String s) {
		log.add(s + " " + (Looper.myLooper() == Looper.getMainLooper()));
	}

	@Test
	public void runsOnceWithResultOnMainLooper() {
		task.execute("r");
		assertEquals("pre true", log.get(0));
		go.countDown();
		Api.await(() -> log.size() == 3);
		assertEquals(List.of("pre true", "work false", "post r true"), log);
		// A task runs only once; a second execute throws.
		assertThrows(IllegalStateException.class, () -> task.execute("s"));
	}

	@Test
	public void cancelCallsOnCancelledNotOnPostExecute() throws Exception {
		task.execute("r");
		Api.await(() -> log.size() == 2);
		// Cancelled while doInBackground is blocked on the latch, and only then released.
		task.cancel();
		go.countDown();
		Api.await(() -> log.size() == 3);
		// The sleep and idle give a late onPostExecute time to be posted and run, so its absence
		// in the log means something.
		Thread.sleep(200);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(List.of("pre true", "work false", "cancelled true"), log);
	}
}
