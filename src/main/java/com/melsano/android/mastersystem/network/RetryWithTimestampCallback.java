/*
 * Continuation for a new-object count request after re-authentication: success resets the busy
 * state and re-runs fetchNewObjectCount with the saved tag and timestamp, failure resets it and
 * hands status 401 to ApiClient.handleError.
 */
package com.melsano.android.mastersystem.network;

import android.content.Context;

import com.melsano.android.mastersystem.listeners.ActionCallback;

final class RetryWithTimestampCallback implements ActionCallback {

    final ApiClient sender;
    private final String tag;
    private final long timestamp;
    private final Context context;

    RetryWithTimestampCallback(ApiClient sender, String tag, long timestamp, Context context) {
        this.sender = sender;
        this.tag = tag;
        this.timestamp = timestamp;
        this.context = context;
    }

    @Override
    public final void onSuccess() {
        ApiClient.resetBusy(sender);
        sender.fetchNewObjectCount(tag, timestamp, context);
    }

    @Override
    public final void onFailure() {
        ApiClient.resetBusy(sender);
        // 401 is a fixed code here, not a status read from any response.
        ApiClient.handleError(sender, 401);
    }
}
