/*
 * Stand-in for ActionBarSherlock's SherlockActivity (com.actionbarsherlock): just what this app calls.
 * No action bar and no themes: c() only hands out the activity's content delegate.
 */
package com.actionbarsherlock.app;

import android.app.Activity;

import com.actionbarsherlock.h;

public class SherlockActivity extends Activity {

	private h delegate;

	// One delegate per activity, made on first use
	protected final h c() {
		if (delegate == null) {
			delegate = new h();
		}
		return delegate;
	}
}
