/*
 * Opens the picture detail activity for a tapped special, passing the special's sid under the
 * "sid" extra. A position whose adapter item is null does nothing.
 */
package cn.quarador.diaosikankan.activity;

import android.content.Intent;

import cn.quarador.diaosikankan.model.Special;

final class SpecialItemClickListener implements com.origamilabs.library.views.OnItemClickListener {
	final RecommendSpecialActivity activity;

	SpecialItemClickListener(RecommendSpecialActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(final int position) {
		Special special = (Special) activity.adapter.getItem(position);
		if (special != null) {
			String sid = special.getSid();
			Intent intent = new Intent(activity, PictureDetialActivity.class);
			intent.putExtra("sid", sid);
			activity.startActivity(intent);
		}
	}
}
