/*
 * Reads a string value by key from the meta-data bundle of the application's own manifest entry.
 */
package cn.quarador.diaosikankan.push;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

public final class AppMetaData {

	/**
	 * Returns null when context or name is null, the package lookup fails, the app has no
	 * meta-data, or the key is absent. Bundle.getString also gives null for a non-String value.
	 */
	public static String getMetaData(final Context context, final String name) {
		String result = null;
		if (context == null || name == null) {
			return result;
		}

		try {
			PackageManager packageManager = context.getPackageManager();
			ApplicationInfo applicationInfo = packageManager
					.getApplicationInfo(context.getPackageName(),
							PackageManager.GET_META_DATA);
			Bundle metaData = null;
			if (null != applicationInfo) {
				metaData = applicationInfo.metaData;
			}
			if (null != metaData) {
				result = metaData.getString(name);
			}
		} catch (PackageManager.NameNotFoundException e) {

		}

		return result;
	}

}
