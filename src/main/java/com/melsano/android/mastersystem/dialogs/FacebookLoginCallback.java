/*
 * Callback whose a method forwards the received session to
 * LoginDialogFragment.loginWithFacebookProfile with the provider name "facebook".
 */
package com.melsano.android.mastersystem.dialogs;

final class FacebookLoginCallback implements com.a.a.a.i {
    FacebookLoginCallback(LoginDialogFragment loginFragment) {
        this.loginFragment = loginFragment;
    }

    @Override
    public final void a(com.a.a.a.a.a_2 session) {
        LoginDialogFragment.loginWithFacebookProfile(loginFragment, session, "facebook");
    }
    
    final LoginDialogFragment loginFragment;
}
