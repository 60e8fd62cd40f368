/*
 * Holds the views of one special grid cell plus the Special it currently shows.
 * SpecialGridAdapter.getView refills these fields on each bind, then passes the holder to
 * loadSpecialImage.
 */
package cn.quarador.diaosikankan.activity;

import android.widget.ProgressBar;
import android.widget.TextView;

import cn.quarador.diaosikankan.model.Special;
import cn.quarador.diaosikankan.ui.WidthBaseImageView;

final class SpecialViewHolder {
    WidthBaseImageView image;
    final RecommendSpecialActivity owner;
    ProgressBar progressBar;
    Special special;
    TextView title;

    SpecialViewHolder(RecommendSpecialActivity activity) {
        owner = activity;
    }
}
