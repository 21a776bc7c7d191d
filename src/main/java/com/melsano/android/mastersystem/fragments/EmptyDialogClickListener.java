/*
 * Handles the ambiguity dialog's cancel button with no action; AlertDialog closes itself after the
 * click and nothing is saved.
 */
package com.melsano.android.mastersystem.fragments;

import android.content.DialogInterface;

final class EmptyDialogClickListener implements DialogInterface.OnClickListener {
    final NotificationSettingsFragment fragment;

    EmptyDialogClickListener(NotificationSettingsFragment fragment) {
        this.fragment = fragment;
    }

    public final void onClick(DialogInterface dialog, int which) {
    }
}
