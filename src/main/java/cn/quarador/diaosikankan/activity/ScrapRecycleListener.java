/*
 * When the list moves a row view to its scrap heap, sends the activity's image handler a message
 * with what 3. The message carries that row's progress bar and its special's picture URL.
 */
package cn.quarador.diaosikankan.activity;

import android.os.Message;
import android.view.View;
import android.widget.AbsListView;

import cn.quarador.diaosikankan.model.Special;
import cn.quarador.diaosikankan.progress.ProgressParams;

final class ScrapRecycleListener implements AbsListView.RecyclerListener {
	final RecommendSpecialActivity activity;

	ScrapRecycleListener(RecommendSpecialActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onMovedToScrapHeap(View view) {
		// Rows without a tag, a holder or a bound special are skipped, so no message is sent for
		// them.
		if (view == null)
			return;
		SpecialViewHolder viewHolder = (SpecialViewHolder) view.getTag();
		if (viewHolder == null)
			return;
		Special special = viewHolder.special;
		if (special == null)
			return;
		ProgressParams progressParams = new ProgressParams(viewHolder.progressBar, special.getPicurl());
		Message msg = activity.imageHandler.obtainMessage();
		msg.obj = progressParams;
		msg.what = 3;
		msg.sendToTarget();
	}
}
