/*
 * ActionCallback that resumes user registration after an auth step. On success it clears the
 * client's busy flag and calls registerUser with the saved name, email, description, image path
 * and context. On failure it clears the flag and passes 401 to handleError. Unlike the retry in
 * UserUpdateHandler, name and email are passed here without trimming.
 */
package com.melsano.android.mastersystem.network;

import android.content.Context;

import com.melsano.android.mastersystem.listeners.ActionCallback;

final class SignRetryCallback implements ActionCallback {
    final ApiClient owner;
    private final String userName;
    private final String userEmail;
    private final String userDescription;
    private final String imagePath;
    private final Context context;

    SignRetryCallback(ApiClient owner, String userName, String userEmail, String userDescription, String imagePath, Context context) {
        this.owner = owner;
        this.userName = userName;
        this.userEmail = userEmail;
        this.userDescription = userDescription;
        this.imagePath = imagePath;
        this.context = context;
    }

    @Override
    public final void onSuccess() {
        owner.resetBusy();
        owner.registerUser(userName, userEmail, userDescription, imagePath, context);
    }

    @Override
    public final void onFailure() {
        owner.resetBusy();
        owner.handleError(401);
    }
}
