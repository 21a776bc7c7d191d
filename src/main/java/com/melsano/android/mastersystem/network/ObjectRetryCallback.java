/*
 * ActionCallback that resumes a tagged object fetch after an auth step. On success it clears the
 * client's busy flag and calls fetchObjectsByTag with the saved offset, result count, tag and
 * context. On failure it clears the flag and passes 401 to handleError.
 */
package com.melsano.android.mastersystem.network;

import android.content.Context;

import com.melsano.android.mastersystem.listeners.ActionCallback;

final class ObjectRetryCallback implements ActionCallback {
    final ApiClient owner;
    private final int offset;
    private final int results;
    private final String tag;
    private final Context context;

    ObjectRetryCallback(ApiClient owner, int offset, int results, String tag, Context context) {
        this.owner = owner;
        this.offset = offset;
        this.results = results;
        this.tag = tag;
        this.context = context;
    }

    @Override
    public final void onSuccess() {
        this.owner.resetBusy();
        this.owner.fetchObjectsByTag(this.offset, this.results, this.tag, this.context);
    }

    @Override
    public final void onFailure() {
        this.owner.resetBusy();
        this.owner.handleError(401);
    }
}
