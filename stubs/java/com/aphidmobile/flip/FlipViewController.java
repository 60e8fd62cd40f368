/*
 * Stand-in for the FlipView library's FlipViewController (com.aphidmobile.flip): just what this app calls.
 */
package com.aphidmobile.flip;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Adapter;
import android.widget.FrameLayout;

public class FlipViewController extends FrameLayout {

	public FlipViewController(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setAdapter(Adapter adapter) {
	}

	public int getSelectedItemPosition() {
		return -1;
	}

	public View getSelectedView() {
		return null;
	}

	public Object getSelectedItem() {
		return null;
	}

	public void a(i listener) {
	}

	public void b() {
	}

	public void c() {
	}

	public int d() {
		return 0;
	}
}
