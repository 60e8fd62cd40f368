package cn.quarador.diaosikankan.activity;

import java.util.List;

final class UpdateListRunnable implements Runnable {
	final RecommendSpecialActivity activity;
	private final List items;

	UpdateListRunnable(RecommendSpecialActivity activity, final List items) {
		this.activity = activity;
		this.items = items;
	}

	/**
	 * Swaps in the new specials, removes the grid's child views, then refreshes so every cell is
	 * rebuilt.
	 */
	public void run() {
		activity.adapter.setSpecials(items);
		activity.gridView.removeAllViews();
		activity.adapter.notifyDataSetChanged();
	}
}
