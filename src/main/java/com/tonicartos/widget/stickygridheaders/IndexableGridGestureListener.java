/*
 * Keeps every default of SimpleOnGestureListener; the constructor stores nothing from the grid it
 * receives.
 */
package com.tonicartos.widget.stickygridheaders;

import android.view.GestureDetector;

/**
 * Gesture listener of the indexable grid. The grid's own touch handling does the scrolling, so
 * the listener consumes no gesture.
 */
class IndexableGridGestureListener extends GestureDetector.SimpleOnGestureListener {

	IndexableGridGestureListener(IndexableStickyGridHeadersGridView grid) {
	}
}
