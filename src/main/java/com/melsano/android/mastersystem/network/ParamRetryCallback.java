package com.melsano.android.mastersystem.network;

import android.content.Context;

import com.melsano.android.mastersystem.listeners.ActionCallback;

import org.apache.http.HttpException;

final class ParamRetryCallback implements ActionCallback {
    final ApiClient owner;
    private final String objectId;
    private final String pageNumber;
    private final String value;
    private final String name;
    private final String email;
    private final Context context;

    ParamRetryCallback(ApiClient owner, String objectId, String pageNumber, String value, String name, String email, Context context) {
        this.owner = owner;
        this.objectId = objectId;
        this.pageNumber = pageNumber;
        this.value = value;
        this.name = name;
        this.email = email;
        this.context = context;
    }

    @Override
    public final void onSuccess() {
        owner.resetBusy();

        try {
            owner.login(objectId, pageNumber, value, name, email, context);
        } catch (HttpException e) {
            e.printStackTrace();
        }

    }

    @Override
    public final void onFailure() {
        owner.resetBusy();
        owner.handleError(401);
    }
}
