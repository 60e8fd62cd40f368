/*
 * Stand-in for the SlidingMenu library (com.slidingmenu.lib): just what this app calls.
 */
package com.slidingmenu.lib;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class SlidingMenu extends FrameLayout {

	public SlidingMenu(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void a(View content) {
	}

	public void b(View menu) {
	}

	public void a() {
	}

	public void b() {
	}

	public boolean c() {
		return false;
	}

	public void a(int offset) {
	}

	public void a(float scale) {
	}

	public void a(boolean shut) {
	}
}
