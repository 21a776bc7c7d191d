/*
 * Runnable posted to the main handler that closes the comment-edit progress dialog only if it is
 * still showing, swallowing any exception raised by the check or the dismiss.
 */
package com.melsano.android.mastersystem.dialogs;

import android.app.ProgressDialog;

final class CommentEditDismissRunnable implements Runnable {
    CommentEditDismissRunnable(CommentEditHandler commentEditHandler, ProgressDialog progress) {
        this.commentEditHandler = commentEditHandler;
        progressDialog = progress;
    }

    public final void run() {
        try {
            if(progressDialog.isShowing())
                progressDialog.dismiss();
        } catch(Exception e) { }
    }

    final CommentEditHandler commentEditHandler;
    private final ProgressDialog progressDialog;
}
