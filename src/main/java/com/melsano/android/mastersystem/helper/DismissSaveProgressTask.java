/*
 * Posted through the handler by SaveImageTask once saving ends, it closes the save progress dialog
 * if that is still showing.
 */
package com.melsano.android.mastersystem.helper;

import android.app.ProgressDialog;

final class DismissSaveProgressTask implements Runnable {
    final SaveImageTask owner;
    private final ProgressDialog progressDialog;

    DismissSaveProgressTask(SaveImageTask saveImageTask, ProgressDialog progressDialog) {
        this.owner = saveImageTask;
        this.progressDialog = progressDialog;
    }

    @Override
    public final void run() {
        // Exceptions from the dismissal are swallowed, so the end of a save never fails at this
        // step.
        try {
            if (progressDialog.isShowing())
                progressDialog.dismiss();
        } catch (Exception localException) {
        }
    }
}
