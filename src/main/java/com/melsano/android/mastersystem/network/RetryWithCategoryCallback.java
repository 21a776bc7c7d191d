/*
 * Resumes an object list fetch after a re-authentication attempt: success clears the client's busy
 * state and calls fetchObjects with the same offset, page size, sort, tag and day range; failure
 * clears busy and reports status 401 through ApiClient.handleError.
 */
package com.melsano.android.mastersystem.network;

import android.content.Context;

import com.melsano.android.mastersystem.listeners.ActionCallback;

final class RetryWithCategoryCallback implements ActionCallback {

    final ApiClient sender;
    private final int offset;
    private final int results;
    private final String sortAction;
    private final String tag;
    private final int days;
    private final Context context;

    RetryWithCategoryCallback(ApiClient sender, int offset, int results, String sortAction, String tag, int days, Context context) {
        this.sender = sender;
        this.offset = offset;
        this.results = results;
        this.sortAction = sortAction;
        this.tag = tag;
        this.days = days;
        this.context = context;
    }

    @Override
    public final void onSuccess() {
        // Busy is cleared in both branches so the client is not left marked busy after the
        // attempt.
        ApiClient.resetBusy(sender);
        sender.fetchObjects(offset, results, sortAction, tag, days, context);
    }

    @Override
    public final void onFailure() {
        ApiClient.resetBusy(sender);
        ApiClient.handleError(sender, 401);
    }
}
