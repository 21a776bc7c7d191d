/*
 * Posted by FacebookUserSaveHandler after an error toast; closes the progress dialog only if it is
 * showing and swallows any exception thrown while doing so.
 */
package com.melsano.android.mastersystem.dialogs;

import android.app.ProgressDialog;

final class FacebookDismissRunnable implements Runnable {
    public final void run() {
        try {
            if(progressDialog.isShowing())
                progressDialog.dismiss();
        } catch(Exception e) { }
    }

    FacebookDismissRunnable(FacebookUserSaveHandler facebookHandler, ProgressDialog progress) {
        this.facebookHandler = facebookHandler;
        progressDialog = progress;
    }

    final FacebookUserSaveHandler facebookHandler;
    private final ProgressDialog progressDialog;
}
