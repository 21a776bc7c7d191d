/*
 * Cancel button handler for the login dialog: closes the dialog, clears the app-wide dialog-shown
 * flag and hides the soft keyboard using the clicked view's window token.
 */
package com.melsano.android.mastersystem.dialogs;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.melsano.android.mastersystem.BaseActivity;

final class CancelClickListener implements View.OnClickListener {
    CancelClickListener(LoginDialogFragment loginFragment) {
        this.loginFragment = loginFragment;
    }

    public final void onClick(View v) {
        // With whereFrom 1235 the host activity is also finished, the same check
        // FinishOnCancelListener makes on a cancel.
        if(loginFragment.whereFrom == 1235)
            loginFragment.getActivity().finish();
        BaseActivity.getDialogShown().set(false);
        loginFragment.dialog.dismiss();
        InputMethodManager imm = (InputMethodManager)loginFragment.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }

    final LoginDialogFragment loginFragment;
}
