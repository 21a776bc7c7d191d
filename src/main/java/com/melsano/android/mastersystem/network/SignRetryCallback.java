package com.melsano.android.mastersystem.network;

import android.content.Context;

import com.melsano.android.mastersystem.listeners.ActionCallback;

final class SignRetryCallback implements ActionCallback {
    final ApiClient owner;
    private final String value;
    private final String objectId;
    private final String name;
    private final String email;
    private final Context context;

    SignRetryCallback(ApiClient owner, String value, String objectId, String name, String email, Context context) {
        this.owner = owner;
        this.value = value;
        this.objectId = objectId;
        this.name = name;
        this.email = email;
        this.context = context;
    }

    @Override
    public final void onSuccess() {
        owner.resetBusy();
        owner.registerUser(value, objectId, name, email, context);
    }

    @Override
    public final void onFailure() {
        owner.resetBusy();
        owner.handleError(401);
    }
}
