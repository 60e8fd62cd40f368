/*
 * Runnable that shows a long toast on the recommend activity saying no records were updated.
 */
package cn.quarador.diaosikankan.activity;

import android.widget.Toast;

final class NoUpdateToastRunnable implements Runnable {
	final RecommendSpecialActivity activity;

	NoUpdateToastRunnable(RecommendSpecialActivity activity) {
		this.activity = activity;
	}

	public void run() {
		Toast.makeText(activity, "无记录更新!", Toast.LENGTH_LONG).show();
	}
}
