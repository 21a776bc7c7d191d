/*
 * Runnable that starts MainActivity, finishes SplashActivity so it leaves the back stack, and
 * stores the system time before and after these calls in launchStartTime and launchEndTime.
 */
package com.melsano.android.mastersystem;

import android.content.Intent;

final class OpenMainActivityRunnable implements Runnable {
    final SplashActivity activity;

    OpenMainActivityRunnable(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.launchStartTime = System.currentTimeMillis();
        final Intent mainIntent = new Intent(activity, MainActivity.class);
        activity.startActivity(mainIntent);
        activity.finish();
        activity.launchEndTime = System.currentTimeMillis();
    }
}
