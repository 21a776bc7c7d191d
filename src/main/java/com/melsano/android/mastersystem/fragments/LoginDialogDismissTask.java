/*
 * Closes the login progress dialog after an error message; it runs on the posting handler's thread
 * and leaves a dialog that is already closed alone.
 */
package com.melsano.android.mastersystem.fragments;

import android.app.ProgressDialog;

final class LoginDialogDismissTask implements Runnable {
    final LoginResultHandler parent;
    private final ProgressDialog dialog;

    LoginDialogDismissTask(LoginResultHandler parent, ProgressDialog progressDialog) {
        this.parent = parent;
        this.dialog = progressDialog;
    }

    public final void run() {
        try {
            if (this.dialog.isShowing()) {
                this.dialog.dismiss();
            }
        } catch (Exception e) {
        }
    }
}
