package com.melsano.android.mastersystem.network;

import android.content.Context;

import com.melsano.android.mastersystem.listeners.ActionCallback;

final class RetryWithIdsCallback implements ActionCallback {

    final ApiClient sender;
    private final int objectId;
    private final int page;
    private final String query;
    private final long timestamp;
    private final Context context;

    RetryWithIdsCallback(ApiClient sender, int objectId, int page, String query, long timestamp, Context context) {
        this.sender = sender;
        this.objectId = objectId;
        this.page = page;
        this.query = query;
        this.timestamp = timestamp;
        this.context = context;
    }

    @Override
    public final void onSuccess() {
        ApiClient.resetBusy(sender);
        sender.fetchUpdates(objectId, page, query, timestamp, context);
    }

    @Override
    public final void onFailure() {
        ApiClient.resetBusy(sender);
        ApiClient.handleError(sender, 401);
    }
}
