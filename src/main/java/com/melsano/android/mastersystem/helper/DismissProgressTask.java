/*
 * Closes a progress dialog only if it is still showing and ignores any exception thrown by the
 * dismissal, so running it twice is harmless.
 */
package com.melsano.android.mastersystem.helper;

import android.app.ProgressDialog;

final class DismissProgressTask implements Runnable {
    private final ProgressDialog progressDialog;

    DismissProgressTask(WallpaperImageListener wallpaperImageListener, ProgressDialog progressDialog) {
        this.progressDialog = progressDialog;
    }

    @Override
    public final void run() {
        try {
            if (progressDialog.isShowing())
                progressDialog.dismiss();
        } catch (Exception localException) {
        }
    }
}
