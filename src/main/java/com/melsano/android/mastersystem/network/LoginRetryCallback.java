package com.melsano.android.mastersystem.network;

import android.content.Context;

import com.melsano.android.mastersystem.listeners.ActionCallback;

final class LoginRetryCallback implements ActionCallback {

    final ApiClient sender;
    private final String userId;
    private final String objectType;
    private final String sort;
    private final String query;
    private final Context context;

    LoginRetryCallback(ApiClient sender, String userId, String objectType, String sort, String query, Context context) {
        this.sender = sender;
        this.userId = userId;
        this.objectType = objectType;
        this.sort = sort;
        this.query = query;
        this.context = context;
    }

    @Override
    public final void onSuccess() {
        ApiClient.resetBusy(sender);
        sender.postObject(userId, objectType, sort, query, context);
    }

    @Override
    public final void onFailure() {
        ApiClient.resetBusy(sender);
        ApiClient.handleError(sender, 401);
    }
}
