/*
 * Wraps SplashActivity.launchMain for the given activity in a Runnable so it can be posted or
 * delayed on a handler.
 */
package cn.quarador.diaosikankan.activity;

final class SplashLaunchRunnable implements Runnable {
    final SplashActivity activity;

    SplashLaunchRunnable(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        SplashActivity.launchMain(activity);
    }
}
