/*
 * Click handler that closes managed dialog 1 and then finishes the owning activity, so this button
 * leaves the screen entirely.
 */
package cn.quarador.diaosikankan.activity;

import android.content.DialogInterface;

final class MainDialogExitListener implements android.content.DialogInterface.OnClickListener {
    final MainActivity activity;
    
	MainDialogExitListener(MainActivity activity) {
		this.activity = activity;
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onClick(DialogInterface dialog, int which) {
		this.activity.dismissDialog(1);
		this.activity.finish();
	}
}
