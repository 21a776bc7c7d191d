/*
 * Calls the API's init fetch, passing the saved timestamp, on a background thread.
 * UserResponseHandler starts it on a new Thread after the user id is saved, and the reply goes to
 * TagResponseHandler.
 */
package com.melsano.android.mastersystem.receiver;

import android.content.Context;

import com.melsano.android.mastersystem.helper.TimestampPrefs;
import com.melsano.android.mastersystem.network.ApiClient;

import org.apache.http.HttpException;

final class TagFetchRunnable implements Runnable {
    TagFetchRunnable(final NetworkChangeReceiver receiver, final ApiClient apiClient, final Context context) {

        this.receiver = receiver;
        this.apiClient = apiClient;
        this.context = context;
    }

    private final NetworkChangeReceiver receiver;

    private final ApiClient apiClient;

    private final Context context;

    @Override
    public final void run() {
        try {
            // The saved timestamp is read when the thread runs, not when the runnable is built. An
            // HttpException is swallowed, so no reply reaches the handler.
            apiClient.fetchInit(TimestampPrefs.getTimestamp(context), context);
        } catch (HttpException e) {
        }
    }
}
