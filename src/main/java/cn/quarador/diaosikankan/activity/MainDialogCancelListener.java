/*
 * Click handler for the update dialog's negative button; it keeps the owning activity so it can
 * close that dialog through the activity's managed-dialog call.
 */
package cn.quarador.diaosikankan.activity;

import android.content.DialogInterface;

/**
 * Dismisses the managed update dialog without any further action.
 */
final class MainDialogCancelListener implements android.content.DialogInterface.OnClickListener {
    final MainActivity activity;
    
	MainDialogCancelListener(MainActivity activity) {
		this.activity = activity;
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onClick(DialogInterface dialog, int which) {
		this.activity.dismissDialog(MainActivity.UPDATE_APP);
	}
}
