/*
 * Closes the comment-delete confirmation when its No button is pressed, leaving the comment as it
 * was.
 */
package com.melsano.android.mastersystem.helper;

import android.content.DialogInterface;

final class CancelCommentDeleteListener implements DialogInterface.OnClickListener {

    CancelCommentDeleteListener(ItemPopupMenu itemPopupMenu) {

    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
