/*
 * Holds one section row's title, time and content views plus the TextSection last bound to them by
 * TextSectionAdapter.
 */
package cn.quarador.diaosikankan.activity;

import android.widget.TextView;

import cn.quarador.diaosikankan.model.TextSection;

final class TextSectionViewHolder {
    TextSection section;
	TextView titleView;
	TextView timeView;
	TextView contentView;
    final TextSectionActivity activity;
	
	TextSectionViewHolder(TextSectionActivity activity) {
	    this.activity = activity;
	}
}
