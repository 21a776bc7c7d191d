/*
 * Follows a re-login attempt for an object upload: on success it clears the client's busy state
 * and posts the same comment, tags and image again; on failure it clears busy and reports a 401
 * error.
 */
package com.melsano.android.mastersystem.network;

import android.content.Context;

import com.melsano.android.mastersystem.listeners.ActionCallback;

final class LoginRetryCallback implements ActionCallback {

    final ApiClient sender;
    private final String comment;
    private final String tag;
    private final String tags;
    private final String imagePath;
    private final Context context;

    LoginRetryCallback(ApiClient sender, String comment, String tag, String tags, String imagePath, Context context) {
        this.sender = sender;
        this.comment = comment;
        this.tag = tag;
        this.tags = tags;
        this.imagePath = imagePath;
        this.context = context;
    }

    @Override
    public final void onSuccess() {
        ApiClient.resetBusy(sender);
        sender.postObject(comment, tag, tags, imagePath, context);
    }

    @Override
    public final void onFailure() {
        ApiClient.resetBusy(sender);
        // 401 is passed as a fixed code because the login attempt failed.
        ApiClient.handleError(sender, 401);
    }
}
