/*
 * Holds the views of one picture page, its title, info text, progress bar and GIF view, along with
 * the picture bound to them.
 */
package cn.quarador.diaosikankan.activity;

import android.widget.ProgressBar;
import android.widget.TextView;

import cn.quarador.diaosikankan.gif.GifView;
import cn.quarador.diaosikankan.model.Picture;

final class PictureViewHolder {
    Picture picture;
    final PictureDetialActivity activity;
	TextView titleView;
	TextView infoView;
	ProgressBar progressBar;
	GifView gifView;
	
	PictureViewHolder(PictureDetialActivity activity) {
	    this.activity = activity;
	}
}
