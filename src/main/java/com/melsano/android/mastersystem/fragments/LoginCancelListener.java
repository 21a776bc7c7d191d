/*
 * When the login progress dialog is cancelled, this asks the shared SecureHttpClient to cancel the
 * requests tied to this fragment's activity.
 */
package com.melsano.android.mastersystem.fragments;

import android.content.DialogInterface;

import com.melsano.android.mastersystem.network.SecureHttpClient;

final class LoginCancelListener implements DialogInterface.OnCancelListener {
    final SocialLoginFragment fragment;

    LoginCancelListener(SocialLoginFragment fragment) {
        this.fragment = fragment;
    }

    public final void onCancel(DialogInterface dialog) {
        SecureHttpClient.getClient().cancelRequests(this.fragment.getActivity());
    }
}
