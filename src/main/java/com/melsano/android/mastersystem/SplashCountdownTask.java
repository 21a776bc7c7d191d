package com.melsano.android.mastersystem;

import android.os.AsyncTask;

import com.melsano.android.mastersystem.network.ApiClient;
import com.melsano.android.mastersystem.network.SecureHttpClient;

/**
 * AsyncTask that puts a time limit on the splash network load. If the activity is resumed, the
 * background work sleeps one second per tick for five ticks; on the last tick, unless a dialog is
 * showing, it marks the splash as updating, aborts the ApiClient upload, cancels the activity's
 * SecureHttpClient requests and posts CountdownEndRunnable to load tags offline.
 */
public final class SplashCountdownTask extends AsyncTask<Object, Void, Object> {
    final SplashActivity splashActivity;
    /**
     * The 2 is replaced with 5 when the countdown starts and only remains when the activity is not
     * resumed.
     */
    int countdownSeconds = 2;
    ApiClient startupTimer;

    @Override
    protected final Object doInBackground(Object... params) {
        return this.runCountdown();
    }

    @Override
    protected final void onPostExecute(Object result) {
    }

    public SplashCountdownTask(SplashActivity activity, ApiClient timer) {
        splashActivity = activity;
        startupTimer = timer;
    }

    // counts down once per second; on the last tick starts the upload and loads the tags
    private String runCountdown() {
        if (splashActivity.resumed) {
            countdownSeconds = 5;
            // Trace: 5, 4, 3, 2 each sleep one second and do nothing; at 1, after about five
            // seconds, the offline load starts, then the count drops to 0 and the loop ends.
            // Cancelling the task stops the loop before its next tick.
            while (countdownSeconds > 0 && !isCancelled()) {
                try {
                    Thread.sleep(1000);
                    if (countdownSeconds > 1) {
                    } else if (countdownSeconds == 1) {
                        if (!splashActivity.dialogShowing) {
                            if (splashActivity != null) {
                                splashActivity.updating = true;
                                startupTimer.abortUpload();
                                SecureHttpClient.getClient().cancelRequests(splashActivity);
                                splashActivity.runOnUiThread(new CountdownEndRunnable(this));
                            }
                        }
                    }
                } catch (InterruptedException e) {
                }
                // An interrupted sleep is swallowed, so the tick still counts down.
                countdownSeconds--;
            }
        }

        // The empty result is ignored, since onPostExecute does nothing.
        return "";
    }

}
