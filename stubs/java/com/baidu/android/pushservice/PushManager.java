/*
 * Stand-in for the Baidu push service SDK (com.baidu.android.pushservice), which is not rebuilt:
 * startWork only logs that push work started with the given key. The broadcasts the service would
 * send are what the app's PushMessageReceiver handles.
 */
package com.baidu.android.pushservice;

import android.content.Context;
import android.util.Log;

public class PushManager {

	/**
	 * The SDK's startWork starts its push service and later reports the bind to the app; nothing
	 * of that happens here.
	 */
	public static void startWork(Context context, int loginType, String apiKey) {
		Log.i("PushManager", "startWork type=" + loginType + " api_key=" + apiKey);
	}
}
