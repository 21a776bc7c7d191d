/*
 * Opens a ResetPasswordDialogFragment created with the current text of the login email field,
 * empty or not, and shows it under the tag "ResetPasswordDialog" through the activity's support
 * fragment manager.
 */
package com.melsano.android.mastersystem.dialogs;

import android.view.View;

final class ForgotPasswordClickListener implements View.OnClickListener {
    ForgotPasswordClickListener(LoginDialogFragment loginFragment) {
        this.loginFragment = loginFragment;
    }

    public final void onClick(View v) {
        ResetPasswordDialogFragment resetPassword = ResetPasswordDialogFragment.newInstance(loginFragment.loginEmail.getText().toString());
        resetPassword.show(loginFragment.getActivity().getSupportFragmentManager(), "ResetPasswordDialog");
    }

    final LoginDialogFragment loginFragment;
}
