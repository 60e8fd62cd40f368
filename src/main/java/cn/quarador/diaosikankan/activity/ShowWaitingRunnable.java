/*
 * Wraps RecommendSpecialActivity.showWaiting in a Runnable so it can be posted to run on a
 * handler's thread.
 */
package cn.quarador.diaosikankan.activity;

final class ShowWaitingRunnable implements Runnable {
    final RecommendSpecialActivity activity;

    ShowWaitingRunnable(RecommendSpecialActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.showWaiting();
    }
}
