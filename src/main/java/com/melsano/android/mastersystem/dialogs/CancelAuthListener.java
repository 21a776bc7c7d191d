/*
 * When the dialog it watches is cancelled, tells the shared SecureHttpClient to cancel requests
 * for the login fragment's host activity, which it passes as the context argument.
 */
package com.melsano.android.mastersystem.dialogs;

import android.content.DialogInterface;

import com.melsano.android.mastersystem.network.SecureHttpClient;

final class CancelAuthListener implements DialogInterface.OnCancelListener {
    CancelAuthListener(LoginDialogFragment loginFragment) {
        this.loginFragment = loginFragment;
    }

    public final void onCancel(DialogInterface dialog) {
        SecureHttpClient.getClient().cancelRequests(loginFragment.getActivity());
    }

    final LoginDialogFragment loginFragment;
}
