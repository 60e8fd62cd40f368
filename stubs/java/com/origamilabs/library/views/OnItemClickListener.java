/*
 * Stand-in for the StaggeredGridView library's item click listener (com.origamilabs.library.views).
 */
package com.origamilabs.library.views;

public interface OnItemClickListener {

	void onItemClick(int position);
}
