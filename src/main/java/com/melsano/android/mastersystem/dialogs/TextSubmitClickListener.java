/*
 * Submit button for the comment-edit dialog: when the input holds text, it starts
 * CommentEditDialogFragment.sendCommentUpdate with that text, hides the keyboard and closes the
 * dialog.
 */
package com.melsano.android.mastersystem.dialogs;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

final class TextSubmitClickListener implements View.OnClickListener {
    TextSubmitClickListener(CommentEditDialogFragment commentEditDialog) {
        this.commentEditDialog = commentEditDialog;
    }

    public final void onClick(View v) {
        // Empty input leaves the dialog open and sends nothing.
        if(commentEditDialog.commentInput.getText().toString().length() > 0) {
            CommentEditDialogFragment.sendCommentUpdate(commentEditDialog, commentEditDialog.commentInput.getText().toString());
            InputMethodManager imm = (InputMethodManager)commentEditDialog.parentFragment.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(commentEditDialog.commentInput.getWindowToken(), 0);
            // CommentEditHandler calls dismiss again on a successful reply, after reading
            // commentInput.
            commentEditDialog.dialog.dismiss();
        }
    }

    final CommentEditDialogFragment commentEditDialog;
}
