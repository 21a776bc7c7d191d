/*
 * Posted by UserSaveHandler when login fails: dismisses the progress dialog if it is showing and
 * ignores any exception raised while doing so.
 */
package com.melsano.android.mastersystem.dialogs;

import android.app.ProgressDialog;

final class DismissProgressRunnable implements Runnable {
    public final void run() {
        try {
            if(progressDialog.isShowing())
                progressDialog.dismiss();
        } catch(Exception e) { }
    }

    DismissProgressRunnable(UserSaveHandler userSaveHandler, ProgressDialog progress) {
        this.userSaveHandler = userSaveHandler;
        progressDialog = progress;
    }

    /**
     * The posting handler is kept, but run never reads it.
     */
    final UserSaveHandler userSaveHandler;
    private final ProgressDialog progressDialog;
}
