/*
 * On any click, calls toggleMenu on the TextSectionActivity it was built with, whichever view was
 * clicked.
 */
package cn.quarador.diaosikankan.activity;

import android.view.View;

/**
 * Click handler of the navigation button: it opens or closes the page menu.
 */
final class TextSectionMenuToggleListener implements View.OnClickListener {
    final TextSectionActivity activity;
    
	TextSectionMenuToggleListener(TextSectionActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		this.activity.toggleMenu();
	}
}
