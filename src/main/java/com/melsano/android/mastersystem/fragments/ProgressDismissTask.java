/*
 * Closes the given progress dialog when run if it is still showing; exceptions thrown by dismiss
 * are caught here.
 */
package com.melsano.android.mastersystem.fragments;

import android.app.ProgressDialog;

final class ProgressDismissTask implements Runnable {
    final EditResultHandler owner;
    private final ProgressDialog progressDialog;

    ProgressDismissTask(EditResultHandler owner, ProgressDialog progressDialog) {
        this.owner = owner;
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
