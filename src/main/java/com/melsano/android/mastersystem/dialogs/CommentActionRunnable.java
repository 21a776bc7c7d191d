/*
 * Runnable that sends an edited comment body to the server through ApiClient.updateComment, using
 * the comment id and context held by the edit dialog.
 */
package com.melsano.android.mastersystem.dialogs;

import com.melsano.android.mastersystem.fragments.UserProfileFragment;
import com.melsano.android.mastersystem.network.ApiClient;

import org.apache.http.HttpException;

final class CommentActionRunnable implements Runnable {
    CommentActionRunnable(CommentEditDialogFragment commentEditDialog, ApiClient client, String commentBody) {
        this.commentEditDialog = commentEditDialog;
        userService = client;
        this.commentBody = commentBody;
    }

    public final void run() {
        try {
            String itemtype = "object";
            // The item type sent with the update depends on the parent fragment: "user" when it is
            // a UserProfileFragment, otherwise "object".
            if(commentEditDialog.parentFragment instanceof UserProfileFragment)
                itemtype = "user";
            userService.updateComment(commentBody, Integer.toString(commentEditDialog.comment.getCommentId()), itemtype, commentEditDialog.context);
        } catch (HttpException httpexception) {
            // An HttpException ends the run silently; nothing is reported from here.
            return;
        }
    }

    final CommentEditDialogFragment commentEditDialog;
    private final ApiClient userService;
    private final String commentBody;
}
