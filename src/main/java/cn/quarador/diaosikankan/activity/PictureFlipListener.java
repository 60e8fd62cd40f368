package cn.quarador.diaosikankan.activity;

import cn.quarador.diaosikankan.model.Picture;

/**
 * When a flip lands on a picture, the selected picture is redrawn. Null items are ignored.
 */
final class PictureFlipListener implements com.aphidmobile.flip.ViewFlipListener {
    final PictureDetialActivity activity;
    
	PictureFlipListener(PictureDetialActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onViewFlipped(int position) {
		Picture picture = (Picture)this.activity.adapter.getItem(position);
		if (picture != null) {
			this.activity.showSelectedPicture();
		}
	}
}
