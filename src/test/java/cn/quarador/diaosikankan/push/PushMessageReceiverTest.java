/*
 * Checks push handling under Robolectric. Each push sends a MESSAGE broadcast with the text in
 * "message_string", drains the main looper and reads the title of the first posted notification.
 * The cases cover a blank message, two action types, and the app being in the foreground.
 */
package cn.quarador.diaosikankan.push;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

@RunWith(RobolectricTestRunner.class)
public class PushMessageReceiverTest {

	private final Application app = RuntimeEnvironment.getApplication();
	private final ShadowNotificationManager nm = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));

	private CharSequence push(String message) {
		app.sendBroadcast(new Intent("com.baidu.android.pushservice.action.MESSAGE").putExtra("message_string", message));
		// Broadcasts are delivered on the main looper, so without idling nothing would have
		// handled the push before the title is read.
		shadowOf(Looper.getMainLooper()).idle();
		// Only the first notification's title is read; null means nothing was posted at all.
		return nm.size() == 0 ? null : shadowOf(nm.getAllNotifications().get(0)).getContentTitle();
	}

	// Push messages become notifications while the app is not on top; blank ones do not
	@Test
	public void messagesNotifyWhenAppNotOnTop() {
		assertNull(push(" "));
		assertEquals("专辑更新", push("{\"action\":\"new_special\"}"));
		assertEquals("笑话更新", push("{\"action\":\"new_text\"}"));
		// Two pushes leave one notification, so the second push's notification took the place of
		// the first rather than adding another.
		assertEquals(1, nm.size());
		// A running task whose top activity is in this app's package (ComponentName takes the
		// package from app) makes the app count as on top.
		ActivityManager.RunningTaskInfo top = new ActivityManager.RunningTaskInfo();
		top.topActivity = new ComponentName(app, "x");
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(List.of(top));
		// With the app on top the push posts nothing new, so the earlier "new_text" title is still
		// the one read.
		assertEquals("笑话更新", push("{\"action\":\"new_special\"}"));
	}
}
