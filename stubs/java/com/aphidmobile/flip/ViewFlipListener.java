/*
 * Stand-in for the FlipView library's flip listener (com.aphidmobile.flip): just what this app calls.
 */
package com.aphidmobile.flip;

public interface ViewFlipListener {

	void onViewFlipped(int position);
}
