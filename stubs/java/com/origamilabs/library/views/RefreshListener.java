/*
 * Stand-in for the StaggeredGridView library's refresh listener (com.origamilabs.library.views):
 * loadData() runs off the UI thread, then finishRefresh() on it.
 */
package com.origamilabs.library.views;

public interface RefreshListener {

	void finishRefresh();

	void loadData();
}
