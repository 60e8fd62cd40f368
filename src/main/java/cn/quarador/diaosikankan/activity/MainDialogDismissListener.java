/*
 * Click handler that only closes the activity's managed dialog with id 1 and leaves the activity
 * running.
 */
package cn.quarador.diaosikankan.activity;

import android.content.DialogInterface;

final class MainDialogDismissListener implements android.content.DialogInterface.OnClickListener {
    final MainActivity activity;
    
	MainDialogDismissListener(MainActivity activity) {
		this.activity = activity;
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onClick(DialogInterface dialog, int which) {
		this.activity.dismissDialog(1);
	}
}
