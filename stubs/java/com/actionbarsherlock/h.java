/*
 * Stand-in for ActionBarSherlock's activity delegate (com.actionbarsherlock): just what this app calls.
 */
package com.actionbarsherlock;

import android.view.View;
import android.widget.RelativeLayout;

public class h {

	public void a(RelativeLayout container) {
	}

	public void a(View content) {
	}
}
