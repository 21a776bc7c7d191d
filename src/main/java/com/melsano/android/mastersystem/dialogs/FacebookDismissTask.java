/*
 * Same dismiss step as FacebookDismissRunnable, posted by FacebookUserSaveHandler at the end of
 * the success branch, whether or not the message carried a user.
 */
package com.melsano.android.mastersystem.dialogs;

import android.app.ProgressDialog;

final class FacebookDismissTask implements Runnable {
    public final void run() {
        try {
            if(progressDialog.isShowing())
                progressDialog.dismiss();
        } catch(Exception e) { }
    }

    FacebookDismissTask(FacebookUserSaveHandler facebookHandler, ProgressDialog progress) {
        this.facebookHandler = facebookHandler;
        progressDialog = progress;
    }

    final FacebookUserSaveHandler facebookHandler;
    private final ProgressDialog progressDialog;
}
