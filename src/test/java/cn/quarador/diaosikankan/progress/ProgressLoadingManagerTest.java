/*
 * Checks ProgressLoadingManager's map from progress bar to loading task, read through reflection
 * from the private field tasks. Starting the same bar with the same url gives back the running
 * task; a new url for that bar cancels the old task and replaces it. cancelLoading goes by the
 * bar, so any url matches, and cancelAll cancels every task and clears the map.
 */
package cn.quarador.diaosikankan.progress;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.widget.ProgressBar;

import cn.quarador.diaosikankan.Api;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class ProgressLoadingManagerTest {

	private final Context c = RuntimeEnvironment.getApplication();
	private final ProgressBar a = new ProgressBar(c), b = new ProgressBar(c);
	/**
	 * getInstance is shared by the whole process, so cancelAll at the end leaves no tasks for
	 * later tests.
	 */
	private final ProgressLoadingManager m = ProgressLoadingManager.getInstance();
	private final Map<ProgressBar, ProgressLoadTask> tasks = ReflectionHelpers.getField(m, "tasks");

	// 地址从未开始下载，任务一直轮询到被取消
	private ProgressLoadTask start(ProgressBar bar, String url) {
		m.startLoading(c, new ProgressParams(bar, "http://x/" + url));
		return tasks.get(bar);
	}

	@Test
	public void oneTaskPerBarUntilCancelled() {
		ProgressLoadTask t1 = start(a, "1");
		// Waits until the task holds its params, so the repeat start below is compared against its
		// url.
		Api.await(() -> t1.getParams() != null);
		assertSame(t1, start(a, "1"));
		ProgressLoadTask t2 = start(a, "2"), t3 = start(b, "3");
		assertNotSame(t1, t2);
		assertTrue(t1.isCancelled());
		// The url "" does not matter; bar a alone selects the task to cancel.
		assertTrue(m.cancelLoading(new ProgressParams(a, "")));
		assertTrue(t2.isCancelled());
		assertFalse(t3.isCancelled());
		assertNull(tasks.get(a));
		m.cancelAll();
		assertTrue(t3.isCancelled());
		assertTrue(tasks.isEmpty());
		// Runs whatever the cancellations posted to the main looper before the test ends.
		shadowOf(Looper.getMainLooper()).idle();
	}
}
