package com.melsano.android.mastersystem.dialogs;

import android.view.View;

final class ForgotPasswordClickListener implements View.OnClickListener {
    ForgotPasswordClickListener(LoginDialogFragment loginFragment) {
        this.loginFragment = loginFragment;
    }

    public final void onClick(View v) {
        ResetPasswordDialogFragment resetPassword = ResetPasswordDialogFragment.newInstance(loginFragment.loginEmail.getText().toString());
        resetPassword.a(loginFragment.getActivity().e(), "ResetPasswordDialog");
    }

    final LoginDialogFragment loginFragment;
}
