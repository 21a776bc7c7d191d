/*
 * Handles the dialog's positive button. It dismisses the login dialog, clears the shared
 * dialog-shown flag in BaseActivity, and opens profile editing for the stored user, passing
 * whereFrom along. MainActivity gets openProfileEdit with true as its third argument; every other
 * host gets showUserProfileEdit.
 */
package com.melsano.android.mastersystem.dialogs;

import android.view.View;

import com.melsano.android.mastersystem.AddObjectActivity;
import com.melsano.android.mastersystem.BaseActivity;
import com.melsano.android.mastersystem.MainActivity;
import com.melsano.android.mastersystem.model.User;

final class LoginPositiveClickListener implements
        View.OnClickListener {

    LoginDialogFragment loginDialog;

    LoginPositiveClickListener(LoginDialogFragment loginDialog) {
        this.loginDialog = loginDialog;
    }

    @Override
    public void onClick(View v) {
        loginDialog.dialog.dismiss();

        BaseActivity.getDialogShown().set(false);

        // Any activity that is not a MainActivity is cast to AddObjectActivity, so the dialog must
        // be hosted by one of these two or this throws ClassCastException.
        if (loginDialog.getActivity() instanceof MainActivity) {
            ((MainActivity) loginDialog.getActivity())
                    .openProfileEdit(User
                                    .getUser(loginDialog.getActivity()),
                            loginDialog.whereFrom,
                            true);
        } else {
            ((AddObjectActivity) loginDialog.getActivity()).showUserProfileEdit(User.getUser(loginDialog.getActivity()), loginDialog.whereFrom);
        }
    }
}
