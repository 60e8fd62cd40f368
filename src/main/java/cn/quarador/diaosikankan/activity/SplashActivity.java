/*
 * Shows the splash layout for 2000 ms, then launches MainActivity and finishes. Meanwhile it
 * starts Baidu push with the "api_key" value read from the app's metadata.
 */
package cn.quarador.diaosikankan.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import cn.quarador.diaosikankan.R;
import cn.quarador.diaosikankan.push.AppMetaData;

import com.baidu.android.pushservice.PushManager;

public class SplashActivity extends Activity {
	
	Handler handler = new Handler();
	
	static void launchMain(SplashActivity activity) {
		activity.startActivity(new Intent(activity, MainActivity.class));
		// Finishing keeps the splash out of the back stack, so back from the main screen does not
		// return here.
		activity.finish();
	}
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.layout_splash);
        
        this.handler.postDelayed(new SplashLaunchRunnable(this), 2000);
        
        // 使用百度云推送
        PushManager.startWork(getApplicationContext(),
                0,
                AppMetaData.getMetaData(this, "api_key"));
    }
    
    @Override
    protected void onDestroy() {
        // Leaving the splash (back) drops the pending launch of MainActivity.
        this.handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
    
}
