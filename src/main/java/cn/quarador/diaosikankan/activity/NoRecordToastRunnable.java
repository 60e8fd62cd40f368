/*
 * Runnable that shows a long toast with a fixed no-new-records message over the text section
 * screen.
 */
package cn.quarador.diaosikankan.activity;

import android.widget.Toast;

final class NoRecordToastRunnable implements Runnable {
    final TextSectionActivity activity;
    
	NoRecordToastRunnable(TextSectionActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void run() {
		Toast.makeText(this.activity, "无记录更新!", Toast.LENGTH_LONG).show();
	}
}
