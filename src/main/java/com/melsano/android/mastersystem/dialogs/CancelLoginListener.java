/*
 * Cancel listener for a login dialog: on cancel it asks the shared SecureHttpClient to drop
 * requests for the fragment's activity, the same work CancelAuthListener does.
 */
package com.melsano.android.mastersystem.dialogs;

import android.content.DialogInterface;

import com.melsano.android.mastersystem.network.SecureHttpClient;

final class CancelLoginListener implements DialogInterface.OnCancelListener {
    CancelLoginListener(LoginDialogFragment loginFragment) {
        this.loginFragment = loginFragment;
    }

    public final void onCancel(DialogInterface dialog) {
        SecureHttpClient.getClient().cancelRequests(loginFragment.getActivity());
    }

    final LoginDialogFragment loginFragment;
}
