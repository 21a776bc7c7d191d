/*
 * Handles the server reply to a comment edit. If the parent fragment is no longer active, it only
 * closes the progress dialog. Otherwise it maps arg2 of the message to an error text. A non-empty
 * text is shown as a toast. On success, it copies the typed text into the comment, hides the
 * keyboard, closes the edit dialog, passes the comment to the CommentFragment and shows a
 * confirmation toast. Every path closes the progress dialog by posting a dismiss runnable to the
 * main handler.
 */
package com.melsano.android.mastersystem.dialogs;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.melsano.android.mastersystem.fashion.R;
import com.melsano.android.mastersystem.fragments.BaseFragment;
import com.melsano.android.mastersystem.fragments.CommentFragment;
import com.melsano.android.mastersystem.network.ErrorMessages;

final class CommentEditHandler extends Handler {
    CommentEditHandler(CommentEditDialogFragment commentEditDialog, Handler handler, ProgressDialog progress) {
        this.commentEditDialog = commentEditDialog;
        mainHandler = handler;
        progressDialog = progress;
    }

    public final void handleMessage(Message msg) {
        // parentFragment is cast to BaseFragment here and to CommentFragment on success, so the
        // parent must be both.
        if(((BaseFragment)commentEditDialog.parentFragment).isActive()) {
            String errorMessage = ErrorMessages.getErrorMessage(msg.arg2, commentEditDialog.context);
            if(!errorMessage.equals("")) {
                Toast.makeText(commentEditDialog.context, errorMessage, Toast.LENGTH_SHORT).show();
                mainHandler.post(new CommentEditDismissRunnable(this, progressDialog));
            } else {
                // When commentInput is null, the comment keeps its previous body and only the
                // dialog, the list and the toast are handled.
                if(commentEditDialog.commentInput != null) {
                    commentEditDialog.comment.setCommentBody(commentEditDialog.commentInput.getText().toString());
                    InputMethodManager imm = (InputMethodManager)commentEditDialog.parentFragment.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(commentEditDialog.commentInput.getWindowToken(), 0);
                }
                commentEditDialog.dialog.dismiss();
                ((CommentFragment)commentEditDialog.parentFragment).updateComment(commentEditDialog.comment);
                
                Toast.makeText(commentEditDialog.context, commentEditDialog.context.getResources().getString(R.string.s_comment_edited), Toast.LENGTH_SHORT).show();
                
                mainHandler.post(new CommentEditDismissTask(this, progressDialog));

            }
        } else {
            mainHandler.post(new CommentEditDismissRunnable(this, progressDialog));
        }
    }

    final CommentEditDialogFragment commentEditDialog;
    private final Handler mainHandler;
    private final ProgressDialog progressDialog;
}
