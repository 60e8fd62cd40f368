/*
 * Checks SplashActivity against Robolectric's virtual clock: push work is logged with the
 * manifest's api_key during setup, and MainActivity starts exactly 2000 ms after t0, with the
 * splash then finishing.
 */
package cn.quarador.diaosikankan.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

	// Push work starts with the manifest's api_key; the main screen follows after 2 s, not before
	@Test
	public void startsPushThenMainAfterTwoSeconds() {
		// t0 is read before setup, so time that setup itself advances still counts toward the 2 s.
		long t0 = SystemClock.uptimeMillis();
		SplashActivity a = Robolectric.buildActivity(SplashActivity.class).setup().get();
		assertTrue(ShadowLog.getLogsForTag("PushManager").stream().anyMatch(l -> l.msg.endsWith("api_key=kankan-push-key")));
		// Advances to 1 ms before t0 + 2000. Subtracting the current uptime allows for time setup
		// already used; if setup used none, this idles 1999 ms.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(t0 + 1999 - SystemClock.uptimeMillis()));
		assertNull(shadowOf(a).getNextStartedActivity());
		assertFalse(a.isFinishing());
		// The last millisecond reaches the deadline, so the launch happens now.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
		assertEquals(MainActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		assertTrue(a.isFinishing());
	}
}
