/*
 * Keeps the activity's touching flag set while a finger is down or moving on the recommend list.
 * When the touch ends or is cancelled, it clears the flag and refreshes the adapter to catch up on
 * updates deferred during the touch.
 */
package cn.quarador.diaosikankan.activity;

import android.view.MotionEvent;
import android.view.View;

/**
 * 监控触屏动作
 */
final class RecommendTouchListener implements View.OnTouchListener {
	final RecommendSpecialActivity activity;

	RecommendTouchListener(RecommendSpecialActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(final View v, final MotionEvent ev) {
		final int action = ev.getAction();
		switch (action & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			activity.touching = true;
			break;
		case MotionEvent.ACTION_UP:
			activity.touching = false;
			activity.adapter.notifyDataSetChanged();
			break;
		case MotionEvent.ACTION_MOVE:
			activity.touching = true;
			break;
		case MotionEvent.ACTION_CANCEL:
			activity.touching = false;
			activity.adapter.notifyDataSetChanged();
			break;
		default:
		}
		// Returning false leaves the event to the view's own handling, such as scrolling.
		return false;
	}
}
