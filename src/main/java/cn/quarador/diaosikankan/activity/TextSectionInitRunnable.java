/*
 * Wraps the text section activity's showWaiting call so it can be posted to a handler.
 */
package cn.quarador.diaosikankan.activity;

/**
 * Runnable that shows the waiting view.
 */
final class TextSectionInitRunnable implements Runnable {
    final TextSectionActivity activity;
    
	TextSectionInitRunnable(TextSectionActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void run() {
        this.activity.showWaiting();
	}
}
