/*
 * Posted through the handler by ShareIntentTask after the share chooser is started or skipped, it
 * closes the share progress dialog.
 */
package com.melsano.android.mastersystem.helper;

import android.app.ProgressDialog;

final class DismissShareProgressTask implements Runnable {
    final ShareIntentTask owner;
    private final ProgressDialog progressDialog;

    DismissShareProgressTask(ShareIntentTask shareIntentTask, ProgressDialog progressDialog) {
        this.owner = shareIntentTask;
        this.progressDialog = progressDialog;
    }

    @Override
    public final void run() {
        // Checks isShowing first and swallows any exception from dismiss.
        try { if (progressDialog.isShowing())
                progressDialog.dismiss();
        } catch (Exception localException) {
        }
    }
}
