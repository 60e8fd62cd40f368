/*
 * Base TabActivity that writes a debug line on create and destroy, tagged with the simple name of
 * the runtime subclass, so each subclass logs under its own name.
 */
package cn.quarador.diaosikankan.activity;

import android.app.TabActivity;
import android.os.Bundle;
import android.util.Log;

/**
 * TabActivity that logs its life cycle.
 */
public class LoggerTabActivity extends TabActivity {

	protected final String LOG_TAG = getClass().getSimpleName();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.d(LOG_TAG, "onCreate");
	}

	@Override
	protected void onDestroy() {
		Log.d(LOG_TAG, "onDestroy");
		super.onDestroy();
	}
}
