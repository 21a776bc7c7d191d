/*
 * Receives the outcome of the social login request on the thread that created it. An error code in
 * arg2 leads to a toast and the progress dialog being closed. A User in obj is stored together
 * with the profile's email, and then the fragment's requestCode decides where to navigate before
 * the dialog is closed.
 */
package com.melsano.android.mastersystem.fragments;

import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.melsano.android.mastersystem.AddObjectActivity;
import com.melsano.android.mastersystem.MainActivity;
import com.melsano.android.mastersystem.fashion.R;
import com.melsano.android.mastersystem.model.User;
import com.melsano.android.mastersystem.network.ErrorMessages;

final class LoginResultHandler extends Handler {
    private final Handler resultHandler;
    final SocialLoginFragment fragment;
    private final ProgressDialog progressDialog;

    LoginResultHandler(SocialLoginFragment fragment, Handler resultHandler, ProgressDialog progressDialog) {
        this.fragment = fragment;
        this.resultHandler = resultHandler;
        this.progressDialog = progressDialog;
    }

    public final void handleMessage(Message msg) {
        // Messages that arrive while the fragment is not resumed are dropped, and the dialog is
        // left as it is.
        if (this.fragment.resumed) {
            String error = ErrorMessages.getErrorMessage(msg.arg2, this.fragment.getActivity());
            // Any error text means the request failed, so it is shown as a toast, the dialog is
            // closed and handling stops.
            if (!error.equals("")) {
                Toast.makeText(this.fragment.getActivity(), error, Toast.LENGTH_SHORT).show();
                this.resultHandler.post(new LoginDialogDismissTask(this, this.progressDialog));
                return;
            }
            User user = (User) msg.obj;
            // A null user with no error skips the saving and navigation but still reaches the
            // dialog dismissal below.
            if (user != null) {
                User.saveEULA(this.fragment.getActivity(), true);
                User.saveEmail(this.fragment.getActivity(), this.fragment.profile.getEmail());
                User.saveUserObjectData(this.fragment.getActivity().getApplicationContext(), user);
                Toast.makeText(this.fragment.getActivity(), this.fragment.getActivity().getResources().getString(R.string.s_username_setting_ok) + " " + this.fragment.profile.getFullName().toString(), Toast.LENGTH_SHORT).show();
                // Code 456 refreshes or reopens the profile editor and 1235 returns to the
                // add-object dialog; the default 345 navigates nowhere.
                if (this.fragment.requestCode == 456) {
                    if (this.fragment.getActivity() instanceof MainActivity) {
                        ((UserProfileEditFragment) this.fragment.getActivity().getSupportFragmentManager().findFragmentByTag("UserProfileEditFragment")).reloadUser();
                    } else if (this.fragment.getActivity() instanceof AddObjectActivity) {
                        ((AddObjectActivity) this.fragment.getActivity()).getSupportFragmentManager().popBackStackImmediate();
                        ((AddObjectActivity) this.fragment.getActivity()).showUserProfileEdit(user, -1);
                    }
                } else if (this.fragment.requestCode == 1235) {
                    // Code 1235 expects the fragment to be hosted by AddObjectActivity; any other
                    // host activity fails the cast on the next line.
                    this.fragment.getActivity().getSupportFragmentManager().popBackStackImmediate();
                    ((AddObjectActivity) this.fragment.getActivity()).showAddObjectDialog(0);
                }
            }
            this.resultHandler.post(new ResultDialogDismissTask(this, this.progressDialog));
        }
    }
}
