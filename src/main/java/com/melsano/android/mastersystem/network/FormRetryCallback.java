/*
 * ActionCallback that resumes an object update after an auth step. On success it clears the
 * client's busy flag and calls updateObject again with the saved comment, tag, tags, id and
 * context. On failure it clears the flag and passes 401 to handleError.
 */
package com.melsano.android.mastersystem.network;

import android.content.Context;

import com.melsano.android.mastersystem.listeners.ActionCallback;

final class FormRetryCallback implements ActionCallback {
    final ApiClient owner;
    private final String comment;
    private final String tag;
    private final String tags;
    private final String id;
    private final Context context;

    FormRetryCallback(ApiClient owner, String comment, String tag, String tags, String id, Context context) {
        this.owner = owner;
        this.comment = comment;
        this.tag = tag;
        this.tags = tags;
        this.id = id;
        this.context = context;
    }

    @Override
    public final void onSuccess() {
        owner.resetBusy();
        owner.updateObject(comment, tag, tags, id, context);
    }

    @Override
    public final void onFailure() {
        owner.resetBusy();
        owner.handleError(401);
    }
}
