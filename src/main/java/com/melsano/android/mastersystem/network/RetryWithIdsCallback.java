/*
 * After a re-authentication attempt, either repeats the updates fetch with the same offset, result
 * count, tag and last timestamp, or reports a 401 error; the client's busy flag is reset first in
 * both cases.
 */
package com.melsano.android.mastersystem.network;

import android.content.Context;

import com.melsano.android.mastersystem.listeners.ActionCallback;

final class RetryWithIdsCallback implements ActionCallback {

    final ApiClient sender;
    private final int offset;
    private final int results;
    private final String tag;
    private final long lastTimestamp;
    private final Context context;

    RetryWithIdsCallback(ApiClient sender, int offset, int results, String tag, long lastTimestamp, Context context) {
        this.sender = sender;
        this.offset = offset;
        this.results = results;
        this.tag = tag;
        this.lastTimestamp = lastTimestamp;
        this.context = context;
    }

    @Override
    public final void onSuccess() {
        ApiClient.resetBusy(sender);
        // The tag is passed as stored, while ObjectResponseHandler's retry path maps "-1" to an
        // empty tag.
        sender.fetchUpdates(offset, results, tag, lastTimestamp, context);
    }

    @Override
    public final void onFailure() {
        ApiClient.resetBusy(sender);
        ApiClient.handleError(sender, 401);
    }
}
