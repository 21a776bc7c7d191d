/*
 * Cancel listener for the ambiguity dialog that does nothing beyond letting it close, so the
 * stored tag selection stays as it was.
 */
package com.melsano.android.mastersystem.fragments;

import android.content.DialogInterface;

final class EmptyCancelListener implements DialogInterface.OnCancelListener {
    final NotificationSettingsFragment fragment;

    EmptyCancelListener(NotificationSettingsFragment fragment) {
        this.fragment = fragment;
    }

    public final void onCancel(DialogInterface dialog) {
    }
}
