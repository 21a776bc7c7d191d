/*
 * Callback whose a method calls LoginDialogFragment.requestFacebookProfile for the held login
 * fragment.
 */
package com.melsano.android.mastersystem.dialogs;

final class LoginActionCallback implements com.a.a.a.g {
    LoginActionCallback(LoginDialogFragment loginFragment) {
        this.loginFragment = loginFragment;
    }

    @Override
    public final void a() {
        LoginDialogFragment.requestFacebookProfile(loginFragment);
    }

    final LoginDialogFragment loginFragment;
}
