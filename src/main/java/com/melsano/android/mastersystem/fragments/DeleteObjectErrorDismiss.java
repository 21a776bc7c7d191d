/*
 * Posted by DeleteObjectHandler when the delete reply maps to an error message. It closes the
 * progress dialog if it is still showing and swallows any exception thrown while dismissing.
 */
package com.melsano.android.mastersystem.fragments;

import android.app.ProgressDialog;

final class DeleteObjectErrorDismiss implements Runnable {
    private final ProgressDialog dialog;
    final DeleteObjectHandler handler;

    DeleteObjectErrorDismiss(DeleteObjectHandler deleteObjectHandler, ProgressDialog progressDialog) {
        this.handler = deleteObjectHandler;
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
