/*
 * Handles the reply to the device-user request. If ErrorMessages gives a non-empty message for
 * arg2, it is shown as a toast and nothing else happens. Otherwise the user's API id is saved, and
 * the tag/init fetch is started on a new thread, with TagResponseHandler receiving its reply.
 */
package com.melsano.android.mastersystem.receiver;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.melsano.android.mastersystem.model.User;
import com.melsano.android.mastersystem.network.ApiClient;
import com.melsano.android.mastersystem.network.ErrorMessages;

final class UserResponseHandler extends Handler {
    @SuppressWarnings("SameParameterValue")
    UserResponseHandler(final NetworkChangeReceiver receiver, final Context context) {
        this.receiver = receiver;
        this.context = context;
    }

    private final NetworkChangeReceiver receiver;

    private final Context context;

	@Override
	public final void handleMessage(final Message msg) {

        if (context != null) {
            String message = ErrorMessages.getErrorMessage(msg.arg2, context);
            if (!message.equals("")) {
                // print error in screen
                Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
            } else {

                // save the user id
                User user = (User) msg.obj;
                if (user != null) {
                    // The id is saved first; NetworkChangeReceiver checks this saved id to decide
                    // whether setup runs again.
                    User.saveUserId(context, user.getIdApi());
                    TagResponseHandler handler = new TagResponseHandler(receiver, context);
                    ApiClient apiClient = new ApiClient(handler);
                    // The fetch runs off the handler's thread, and a new ApiClient is built for
                    // each reply.
                    Thread thread = new Thread(new TagFetchRunnable(receiver, apiClient, context));
                    thread.start();

                    // the user name is checked but not used yet
                    if (!user.getUserName().equals("")) {
                    } else {
                        // user has not registered yet
                    }
                }
            }
        }
	}
}
