/*
 * Submit handler for email login: starts LoginDialogFragment.loginWithEmail and hides the
 * keyboard, but only when both the email and password fields hold text.
 */
package com.melsano.android.mastersystem.dialogs;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

final class LoginSubmitClickListener implements View.OnClickListener {
    LoginSubmitClickListener(LoginDialogFragment loginFragment) {
        this.loginFragment = loginFragment;
    }

    public final void onClick(View v) {
        // If either field has length 0, the click is ignored and the keyboard stays open.
        if(loginFragment.loginEmail.getText().toString().length() > 0 && loginFragment.passwordInput.getText().toString().length() > 0) {
            LoginDialogFragment.loginWithEmail(loginFragment);
            InputMethodManager imm = (InputMethodManager)loginFragment.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }

    final LoginDialogFragment loginFragment;
}
