package com.slidingmenu.lib;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.actionbarsherlock.app.SherlockActivity;

/**
 * This is a convenience class to easily implement sliding menu functionality. It is an {@code Activity}.
 * 
 * <ul>
 * <li>
 *  Call {@code setContentView} to set the content {@code view}, and 
 *  then call {@code setBehindContentView} to set the {@code view} shown behind it as the menu.
 *  </li>
 *  </ul>
 * <p>
 * 
 * <h3 id="usage">Usage</h3>
 * 
 * Extend your {@code activity} from {@code SlidingMenuActivity} in order to use its {@code methods}. 
 * </p>
 * 
 * <h4 id="toggling">Toggling Menu View</h4>
 * <p>
 * 	To show or hide the menu add the following code to your {@code activity}
 * 
 * <pre class="prettyprint">
 * public void onClick(View v) {
 * 	toggleMenu();
 *  
 * }
 * </pre>
 * 
 *  You can create your own handler for different press events and just call {@code toggleMenu();}
 *  
 */

public class SlidingMenuActivity extends SherlockActivity {

	private SlidingMenu slidingMenu;

	private View contentView;
	private boolean contentSet = true;
	private boolean behindContentSet = true;

	public void setBehindContentView(View v) {
		if (!behindContentSet) {
			behindContentSet = true;
		}
		slidingMenu.setMenu(v);
	}

	private void showContent() {
		if (!(contentView instanceof LinearLayout)) {
			slidingMenu.showContent();
		}
	}

	public final void toggleMenu() {
		if (slidingMenu.isMenuShowing()) {
			showContent();
		} else {
			// Neither direction acts when contentView is a LinearLayout, matching the flag passed
			// in onPostCreate.
			if (!(contentView instanceof LinearLayout)) {
				slidingMenu.showMenu();
			}
		}
	}

	public final void setBehindOffset(int val) {
		slidingMenu.setBehindOffset(val);
	}

	public final void resetBehindOffset() {
		// Resets the menu's scroll scale; the offset set by setBehindOffset stays.
		slidingMenu.setBehindScrollScale(0.0f);
	}

	@Override
	public View findViewById(int id) {
		// Lookups go through slidingMenu, so views passed to setContentView and
		// setBehindContentView are found; a call before onCreate assigns slidingMenu throws
		// NullPointerException.
		return slidingMenu.findViewById(id);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// The activity's own layout goes through super so it is not wrapped by the overriding
		// setContentView below.
		super.setContentView(R.layout.slidingmenumain);

		// super.findViewById is used because the overriding findViewById reads slidingMenu, which
		// is still null at this point.
		slidingMenu = (SlidingMenu) super.findViewById(R.id.slideout_menu);

		contentView = super.findViewById(R.id.slideout_menu);

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = false;
		// Back is consumed only while the menu shows; otherwise the default handling
		// runs.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (slidingMenu.isMenuShowing()) {
				showContent();
				handled = true;
			}
		}
		if (!handled)
			handled = super.onKeyDown(keyCode, event);
		return handled;
	}

	@Override
	public void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		if (!contentSet || !behindContentSet) {
			throw new IllegalStateException("Both setContentView and "
					+ "setBehindContentView must be called in onCreate.");
		}
		slidingMenu.setMenuLocked(contentView instanceof LinearLayout);
	}

	@Override
	public void setContentView(int id) {
		// The null parent means the layout root's parameters are not resolved against any parent.
		setContentView(getLayoutInflater().inflate(id, null));
	}

	@Override
	public void setContentView(View v) {
		if (!contentSet) {
			contentSet = true;
		}

		// The caller's view is not handed to slidingMenu directly; this new RelativeLayout is.
		RelativeLayout container = new RelativeLayout(this);
		getSherlock().setContentContainer(container);
		getSherlock().setContentView(v);
		slidingMenu.setContent(container);

	}

}
