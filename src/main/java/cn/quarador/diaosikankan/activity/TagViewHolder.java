/*
 * Holds the single TextView of a tag row built by TagsAdapter, linked to that adapter.
 */
package cn.quarador.diaosikankan.activity;

import android.widget.TextView;

public final class TagViewHolder {
	final TagsAdapter owner;
	
	protected TagViewHolder(TagsAdapter owner) {
		this.owner = owner;
	}
	
    public TextView textView;
}
