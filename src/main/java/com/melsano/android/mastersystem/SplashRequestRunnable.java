/*
 * Runs the initial fetch for the splash screen, passing the stored timestamp and the activity to
 * ApiClient.fetchInit. An HttpException is swallowed, so a failed send leads to no further action
 * here.
 */
package com.melsano.android.mastersystem;

import com.melsano.android.mastersystem.helper.TimestampPrefs;
import com.melsano.android.mastersystem.network.ApiClient;

import org.apache.http.HttpException;

final class SplashRequestRunnable implements Runnable {
  final SplashActivity activity;

  SplashRequestRunnable(final SplashActivity act, final ApiClient req) {
    this.activity = act;
    this.request = req;
  }

  @Override
  public final void run() {
    try {
      request.fetchInit(TimestampPrefs.getTimestamp(activity), activity);
    } catch (final HttpException hExc) { // do nothing
      }
  }

  private final ApiClient request;
}
