/*
 * Stand-in for the StaggeredGridView library's item click listener (com.origamilabs.library.views).
 */
package com.origamilabs.library.views;

public interface w {

	void a(int position);
}
