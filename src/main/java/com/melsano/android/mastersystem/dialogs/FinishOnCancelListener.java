/*
 * Cancel listener for the login dialog: clears the shared dialog-shown flag and, when whereFrom is
 * 1235, also finishes the host activity, matching CancelClickListener.
 */
package com.melsano.android.mastersystem.dialogs;

import android.content.DialogInterface;

import com.melsano.android.mastersystem.BaseActivity;

final class FinishOnCancelListener implements DialogInterface.OnCancelListener {
    FinishOnCancelListener(LoginDialogFragment loginFragment) {
        this.loginFragment = loginFragment;
    }

    public final void onCancel(DialogInterface dialog) {
        if(loginFragment.whereFrom == 1235)
            loginFragment.getActivity().finish();
        BaseActivity.getDialogShown().set(false);
    }

    final LoginDialogFragment loginFragment;
}
