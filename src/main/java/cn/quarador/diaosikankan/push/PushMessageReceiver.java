/*
 * Handles broadcasts from the Baidu push service, branching on the intent action. For a message
 * broadcast it parses the payload with PushMessage and picks a fixed title and text for the
 * new_special or new_text action. It then posts a notification that opens MainActivity, but only
 * when AppUtils.isAppOnTop reports false. Receive and notification-click broadcasts are only
 * logged.
 */
package cn.quarador.diaosikankan.push;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import cn.quarador.diaosikankan.R;
import cn.quarador.diaosikankan.activity.MainActivity;
import cn.quarador.diaosikankan.progress.AppUtils;

public class PushMessageReceiver extends BroadcastReceiver {
	/** TAG to Log */
	public static final String LOG_TAG = PushMessageReceiver.class.getSimpleName();

	@Override
	public void onReceive(Context context, Intent intent) {

		Log.d(LOG_TAG, ">>> Receive intent: \r\n" + intent);

		if (intent.getAction().equals("com.baidu.android.pushservice.action.MESSAGE")) {

			String message = intent.getExtras().getString(
					"message_string");
			Log.i(LOG_TAG, "onMessage: " + message);

			PushPlaceholder androidPush = new PushPlaceholder();
			if (message != null && message.trim().length() != 0) {

				// Any exception from parsing or posting inside this block is printed and
				// swallowed, so it does not escape onReceive.
				try {
					PushMessage pushMessage = PushMessage.parse(message);
					if (pushMessage != null) {
						String action = pushMessage.getAction();
						String title=null,content=null;
						boolean appOnTop = AppUtils.isAppOnTop(context);
						// For any other action, title and content stay null and nothing is posted.
						if("new_special".equals(action)){
							title="专辑更新";
							content="有最新专辑更新啦，快来查看！";
						}else if("new_text".equals(action)){
							title="笑话更新";
							content="有最新笑话更新啦，快来查看！";
						}
						if(!appOnTop && title != null){
							NotificationManager nm=(NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
							Notification nf=new Notification(R.drawable.icon,title,System.currentTimeMillis());
							nf.flags=Notification.FLAG_AUTO_CANCEL;
							Intent i=new Intent(context,MainActivity.class);
							// NEW_TASK lets the activity start from a non-activity context, and
							// CLEAR_TOP finishes any activities above an existing MainActivity in
							// its task.
							i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP);
							// R.string.app_name serves as both the request code and the
							// notification id, so each new post replaces the previous
							// notification. FLAG_UPDATE_CURRENT keeps one PendingIntent and
							// updates it with this intent's extras.
							nf.setLatestEventInfo(context, title, content, PendingIntent.getActivity(context, R.string.app_name, i, PendingIntent.FLAG_UPDATE_CURRENT));
							nm.notify(R.string.app_name, nf);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		} else if (intent.getAction().equals("com.baidu.android.pushservice.action.RECEIVE")) {
			final String method = intent
					.getStringExtra("method");
			final int errorCode = intent.getIntExtra(
					"error_msg", 0);
			// The byte array is decoded with the platform default charset.
			final String content = new String(intent
					.getByteArrayExtra("content"));

			Log.d(LOG_TAG, "onMessage: method : " + method);
			Log.d(LOG_TAG, "onMessage: result : " + errorCode);
			Log.d(LOG_TAG, "onMessage: content : " + content);

		} else if (intent.getAction().equals(
				"com.baidu.android.pushservice.action.notification.CLICK")) {

			Log.d(LOG_TAG, "intent=" + intent.toUri(0));
		}

	}
}
