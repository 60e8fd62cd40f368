/*
 * Stand-in for ActionBarSherlock's SherlockActivity (com.actionbarsherlock): just what this app calls.
 * No action bar and no themes: getSherlock() only hands out the activity's content delegate.
 */
package com.actionbarsherlock.app;

import android.app.Activity;

import com.actionbarsherlock.ActionBarSherlock;

public class SherlockActivity extends Activity {

	private ActionBarSherlock delegate;

	// One delegate per activity, made on first use
	protected final ActionBarSherlock getSherlock() {
		if (delegate == null) {
			delegate = new ActionBarSherlock();
		}
		return delegate;
	}
}
