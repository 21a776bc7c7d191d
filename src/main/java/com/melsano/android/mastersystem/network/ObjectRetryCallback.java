package com.melsano.android.mastersystem.network;

import android.content.Context;

import com.melsano.android.mastersystem.listeners.ActionCallback;

final class ObjectRetryCallback implements ActionCallback {
    final ApiClient owner;
    private final int objectId;
    private final int pageNumber;
    private final String value;
    private final Context context;

    ObjectRetryCallback(ApiClient owner, int objectId, int pageNumber, String value, Context context) {
        this.owner = owner;
        this.objectId = objectId;
        this.pageNumber = pageNumber;
        this.value = value;
        this.context = context;
    }

    @Override
    public final void onSuccess() {
        this.owner.resetBusy();
        this.owner.fetchObjectsByTag(this.objectId, this.pageNumber, this.value, this.context);
    }

    @Override
    public final void onFailure() {
        this.owner.resetBusy();
        this.owner.handleError(401);
    }
}
