/*
 * Posted by DeleteFromFragmentHandler after a detail-page delete that did not end in an error. It
 * closes the progress dialog if it is still showing, and any exception thrown while dismissing is
 * caught and ignored.
 */
package com.melsano.android.mastersystem.fragments;

import android.app.ProgressDialog;

final class DeleteFragmentDismiss implements Runnable {
    private final ProgressDialog dialog;
    final DeleteFromFragmentHandler handler;

    DeleteFragmentDismiss(DeleteFromFragmentHandler deleteObjectHandler, ProgressDialog progressDialog) {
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
