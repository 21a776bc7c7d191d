/*
 * Handler for a login result message, where msg.arg2 is turned into error text through
 * ErrorMessages and msg.obj is read as the User.
 */
package com.melsano.android.mastersystem;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.melsano.android.mastersystem.model.User;
import com.melsano.android.mastersystem.network.ErrorMessages;

final class LoginResultHandler extends Handler {
    final BaseActivity activity;

    LoginResultHandler(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {

        String error = ErrorMessages.getErrorMessage(msg.arg2, activity);

        // Any non-empty error text is shown as a short toast and nothing else happens.
        if (!error.equals("")) {
            Toast.makeText(activity, error, Toast.LENGTH_SHORT).show();
        } else {

            final User user = (User) msg.obj;
            // For a non-null user the API id is saved and the splash data load starts, which
            // requires the activity to be a SplashActivity.
            if (user != null) {
                User.saveUserId(activity, user.getIdApi());
                if (user.getUserName().equals("")) {
                }

                ((SplashActivity) activity).startDataLoad();
            }
        }
    }
}
