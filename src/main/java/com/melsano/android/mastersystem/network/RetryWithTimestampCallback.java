package com.melsano.android.mastersystem.network;

import android.content.Context;

import com.melsano.android.mastersystem.listeners.ActionCallback;

final class RetryWithTimestampCallback implements ActionCallback {

    final ApiClient sender;
    private final String userId;
    private final long timestamp;
    private final Context context;

    RetryWithTimestampCallback(ApiClient sender, String url, long timestamp, Context context) {
        this.sender = sender;
        this.userId = url;
        this.timestamp = timestamp;
        this.context = context;
    }

    @Override
    public final void onSuccess() {
        ApiClient.resetBusy(sender);
        sender.fetchNewObjectCount(userId, timestamp, context);
    }

    @Override
    public final void onFailure() {
        ApiClient.resetBusy(sender);
        ApiClient.handleError(sender, 401);
    }
}
