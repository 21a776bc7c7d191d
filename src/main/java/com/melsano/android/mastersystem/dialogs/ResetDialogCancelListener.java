/*
 * Dialog button listener holding a CommentEditDialogFragment; its onClick body is empty, so a
 * press runs nothing here.
 */
package com.melsano.android.mastersystem.dialogs;

import android.content.DialogInterface;

final class ResetDialogCancelListener implements DialogInterface.OnClickListener {
    ResetDialogCancelListener(CommentEditDialogFragment commentEditDialog) {
        this.commentEditDialog = commentEditDialog;
    }

    public final void onClick(DialogInterface dialog, int whichButton) {
    }

    final CommentEditDialogFragment commentEditDialog;
}
