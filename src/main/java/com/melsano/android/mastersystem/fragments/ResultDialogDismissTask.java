/*
 * Closes the login progress dialog after a login message has been handled; a dialog that is
 * already closed, or an exception from dismiss, is ignored.
 */
package com.melsano.android.mastersystem.fragments;

import android.app.ProgressDialog;

final class ResultDialogDismissTask implements Runnable {
    final LoginResultHandler parent;
    private final ProgressDialog progressDialog;

    ResultDialogDismissTask(LoginResultHandler parent, ProgressDialog progressDialog) {
        this.parent = parent;
        this.progressDialog = progressDialog;
    }

    public final void run() {
        try {
            if (this.progressDialog.isShowing()) {
                this.progressDialog.dismiss();
            }
        } catch (Exception e) {
        }
    }
}
