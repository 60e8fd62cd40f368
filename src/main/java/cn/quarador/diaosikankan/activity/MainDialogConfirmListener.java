/*
 * Click handler for the update dialog's confirm button, tied to the owning activity.
 */
package cn.quarador.diaosikankan.activity;

import android.content.DialogInterface;

/**
 * Dismisses the update dialog first, then runs the confirm action.
 */
final class MainDialogConfirmListener implements android.content.DialogInterface.OnClickListener {
    final MainActivity activity;
    
	MainDialogConfirmListener(MainActivity activity) {
		this.activity = activity;
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// The dialog is closed first, so installUpdate starts with it already dismissed.
		this.activity.dismissDialog(MainActivity.UPDATE_APP);
		MainActivity.installUpdate(this.activity);
	}
}
