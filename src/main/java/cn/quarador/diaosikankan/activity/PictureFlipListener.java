package cn.quarador.diaosikankan.activity;

import cn.quarador.diaosikankan.model.Picture;

/**
 * When a(position) lands on a picture, the selected picture is redrawn. Null items are ignored.
 */
final class PictureFlipListener implements com.aphidmobile.flip.i {
    final PictureDetialActivity activity;
    
	PictureFlipListener(PictureDetialActivity activity) {
		this.activity = activity;
	}

	@Override
	public void a(int position) {
		Picture picture = (Picture)this.activity.adapter.getItem(position);
		if (picture != null) {
			this.activity.showSelectedPicture();
		}
	}
}
