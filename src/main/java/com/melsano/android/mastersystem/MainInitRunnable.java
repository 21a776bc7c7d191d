/*
 * Runnable that calls MainActivity.resetBackPress when run, so the reset can be posted or delayed
 * on a handler.
 */
package com.melsano.android.mastersystem;

final class MainInitRunnable implements Runnable {
    final MainActivity activity;

    MainInitRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.resetBackPress();
    }
}
