/*
 * Stand-in for ActionBarSherlock's SherlockActivity (com.actionbarsherlock): just what this app calls.
 */
package com.actionbarsherlock.app;

import android.app.Activity;

import com.actionbarsherlock.h;

public class SherlockActivity extends Activity {

	protected final h c() {
		return null;
	}
}
