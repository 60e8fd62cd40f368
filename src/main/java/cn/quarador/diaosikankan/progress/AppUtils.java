/*
 * Static helpers reading the app's own package info: whether the front task's top activity belongs
 * to this package, and the installed version code.
 */
package cn.quarador.diaosikankan.progress;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningTaskInfo;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.util.List;

public final class AppUtils {

	
	public static boolean isAppOnTop(Context context) {
		try{
			PackageManager pm = context.getPackageManager();
			PackageInfo pi = pm.getPackageInfo(context.getPackageName(),
					PackageManager.GET_CONFIGURATIONS);
			ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
			// Only the front-most task is fetched; any failure, including an empty list, ends in
			// false.
			List<RunningTaskInfo> rti = am.getRunningTasks(1);
			RunningTaskInfo info = rti.get(0);
			ComponentName component = info.topActivity;
			if(component != null && pi.packageName.equals(component.getPackageName())){
				return true;
			}
		} catch(Exception e){
			e.printStackTrace();
		}
		return false;
	}
	
	public static int getVersionCode(Context context) {// 获取版本号
		// Stays 0 when the package info cannot be read.
		int vcode = 0;
		PackageManager pm = context.getPackageManager();
		try {
			PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
			vcode = pi.versionCode;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return vcode;
	}
	
}
