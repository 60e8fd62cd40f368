/*
 * Stand-in for ActionBarSherlock's activity delegate (com.actionbarsherlock): just what this app calls.
 * It puts the activity's content view into the container it was given.
 */
package com.actionbarsherlock;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

public class ActionBarSherlock {

	private RelativeLayout container;

	// The container the content goes in
	public void setContentContainer(RelativeLayout container) {
		this.container = container;
	}

	// The content fills the container, replacing what was there
	public void setContentView(View content) {
		container.removeAllViews();
		container.addView(content, new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}
}
