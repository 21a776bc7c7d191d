/*
 * Dismisses the progress dialog after a successful post when it runs on a Handler. It dismisses
 * only a showing dialog and swallows any exception from the check or the dismiss, so a stale
 * dialog cannot crash the caller.
 */
package com.melsano.android.mastersystem.fragments;

import android.app.ProgressDialog;

final class DismissProgressOnSuccessRunnable implements Runnable {
    final PostResultHandler owner;
    private final ProgressDialog dialog;

    DismissProgressOnSuccessRunnable(PostResultHandler postResultHandler, ProgressDialog dialog) {
        owner = postResultHandler;
        this.dialog = dialog;
    }

    @Override
    public final void run() {
        try {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        } catch (Exception e) {
        }
    }
}
