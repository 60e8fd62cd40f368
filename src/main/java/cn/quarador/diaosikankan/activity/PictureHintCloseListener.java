/*
 * Click handler on the empty-state hint: it hides that view and fetches pictures again, so a tap
 * retries the load.
 */
package cn.quarador.diaosikankan.activity;

import android.view.View;

final class PictureHintCloseListener implements View.OnClickListener {
    final PictureDetialActivity activity;
    
	PictureHintCloseListener(PictureDetialActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		this.activity.emptyView.setVisibility(View.GONE);
        this.activity.fetchPictures();
	}
}
