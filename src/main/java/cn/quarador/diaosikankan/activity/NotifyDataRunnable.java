/*
 * Runnable that tells the recommend activity's adapter its data changed, so the list redraws.
 */
package cn.quarador.diaosikankan.activity;

/**
 * 刷新数据
 */
final class NotifyDataRunnable implements Runnable {
	final RecommendSpecialActivity activity;

	NotifyDataRunnable(RecommendSpecialActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.adapter.notifyDataSetChanged();
	}
}
