/*
 * Cancel button for the comment-edit dialog: dismisses the dialog and hides the soft keyboard,
 * leaving the comment unchanged.
 */
package com.melsano.android.mastersystem.dialogs;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

final class TextCancelClickListener implements View.OnClickListener {
    TextCancelClickListener(CommentEditDialogFragment commentEditDialog) {
        this.commentEditDialog = commentEditDialog;
    }

    public final void onClick(View v) {
        commentEditDialog.dialog.dismiss();
        InputMethodManager imm = (InputMethodManager)commentEditDialog.parentFragment.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // The token comes from commentInput, not from the clicked view, so the keyboard attached
        // to the text field is the one closed.
        imm.hideSoftInputFromWindow(commentEditDialog.commentInput.getWindowToken(), 0);
    }

    final CommentEditDialogFragment commentEditDialog;
}
