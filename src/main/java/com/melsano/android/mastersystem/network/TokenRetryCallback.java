/*
 * ActionCallback that resumes updatePassword with the saved value and context after an auth step.
 * Both outcomes first clear the client's busy flag. On failure it then passes 401 to handleError.
 */
package com.melsano.android.mastersystem.network;

import android.content.Context;

import com.melsano.android.mastersystem.listeners.ActionCallback;

final class TokenRetryCallback implements ActionCallback {
    final ApiClient owner;
    private final String value;
    private final Context context;

    TokenRetryCallback(ApiClient owner, String value, Context context) {
        this.owner = owner;
        this.value = value;
        this.context = context;
    }

    @Override
    public final void onSuccess() {
        owner.resetBusy();
        owner.updatePassword(value, context);
    }

    @Override
    public final void onFailure() {
        owner.resetBusy();
        owner.handleError(401);
    }
}
