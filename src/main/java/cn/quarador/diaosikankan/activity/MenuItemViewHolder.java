/*
 * Holds a primary and a secondary TextView for a menu row built by TagsAdapter, linked to that
 * adapter through owner.
 */
package cn.quarador.diaosikankan.activity;

import android.widget.TextView;

public final class MenuItemViewHolder {
	final TagsAdapter owner;
	
	protected MenuItemViewHolder(TagsAdapter owner) {
		this.owner = owner;
	}
	
    public TextView textView;
    public TextView subTextView;
}
