/*
 * Posted by DeleteObjectHandler after a list delete that did not end in an error. It closes the
 * progress dialog if it is still showing and ignores any exception thrown while dismissing.
 */
package com.melsano.android.mastersystem.fragments;

import android.app.ProgressDialog;

final class DeleteObjectDismiss implements Runnable {
    private final ProgressDialog dialog;
    final DeleteObjectHandler handler;

    DeleteObjectDismiss(DeleteObjectHandler deleteObjectHandler, ProgressDialog progressDialog) {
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
