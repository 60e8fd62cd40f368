/*
 * Click handler that closes the picture detail screen by finishing its activity.
 */
package cn.quarador.diaosikankan.activity;

import android.view.View;

final class PictureCloseListener implements View.OnClickListener {
    final PictureDetialActivity activity;
    
	PictureCloseListener(PictureDetialActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		this.activity.finish();
	}
}
