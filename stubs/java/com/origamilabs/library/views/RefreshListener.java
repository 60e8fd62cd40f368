/*
 * Stand-in for the StaggeredGridView library's refresh listener (com.origamilabs.library.views):
 * b() runs off the UI thread, then a() on it.
 */
package com.origamilabs.library.views;

public interface m {

	void a();

	void b();
}
