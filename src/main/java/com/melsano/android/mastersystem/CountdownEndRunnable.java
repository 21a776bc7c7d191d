/*
 * SplashCountdownTask posts this to the UI thread on its last tick; running it loads tags offline
 * through the task's SplashActivity.
 */
package com.melsano.android.mastersystem;

final class CountdownEndRunnable implements Runnable {
    final SplashCountdownTask task;

    CountdownEndRunnable(SplashCountdownTask task) {
        this.task = task;
    }

    @Override
    public final void run() {
        task.splashActivity.loadTagsOffline();
    }
}
