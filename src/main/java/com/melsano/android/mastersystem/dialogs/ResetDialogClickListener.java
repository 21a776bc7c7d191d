/*
 * Dialog button listener bound to a CommentEditDialogFragment; its onClick has an empty body, so
 * pressing the button runs no code here.
 */
package com.melsano.android.mastersystem.dialogs;

import android.content.DialogInterface;

final class ResetDialogClickListener implements DialogInterface.OnClickListener {
    ResetDialogClickListener(CommentEditDialogFragment commentEditDialog) {
        this.commentEditDialog = commentEditDialog;
    }

    public final void onClick(DialogInterface dialog, int whichButton) {
    }

    final CommentEditDialogFragment commentEditDialog;
}
