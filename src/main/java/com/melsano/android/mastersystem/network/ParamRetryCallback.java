/*
 * ActionCallback that resumes a login after an auth step. On success it clears the client's busy
 * flag and calls ApiClient.login with the saved id, email, name, provider, avatar URL and context.
 * On failure it clears the flag and passes 401 to handleError.
 */
package com.melsano.android.mastersystem.network;

import android.content.Context;

import com.melsano.android.mastersystem.listeners.ActionCallback;

import org.apache.http.HttpException;

final class ParamRetryCallback implements ActionCallback {
    final ApiClient owner;
    private final String id;
    private final String email;
    private final String name;
    private final String provider;
    private final String avatarUrl;
    private final Context context;

    ParamRetryCallback(ApiClient owner, String id, String email, String name, String provider, String avatarUrl, Context context) {
        this.owner = owner;
        this.id = id;
        this.email = email;
        this.name = name;
        this.provider = provider;
        this.avatarUrl = avatarUrl;
        this.context = context;
    }

    @Override
    public final void onSuccess() {
        owner.resetBusy();

        // login declares HttpException. If it is thrown, it is only printed, and handleError is
        // not called on this path.
        try {
            owner.login(id, email, name, provider, avatarUrl, context);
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
