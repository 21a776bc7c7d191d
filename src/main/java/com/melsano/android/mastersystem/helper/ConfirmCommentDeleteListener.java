/*
 * Runs the Yes answer of the comment-delete confirmation built by ItemPopupMenu, deleting the
 * menu's comment through whichever host fragment opened the menu.
 */
package com.melsano.android.mastersystem.helper;

import android.content.DialogInterface;

import com.melsano.android.mastersystem.fragments.CommentsFragment;
import com.melsano.android.mastersystem.fragments.ObjectDetailFragment;
import com.melsano.android.mastersystem.fragments.UserProfileFragment;

final class ConfirmCommentDeleteListener implements DialogInterface.OnClickListener {
    final ItemPopupMenu popupMenu;

    ConfirmCommentDeleteListener(ItemPopupMenu itemPopupMenu) {
        popupMenu = itemPopupMenu;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // The fragment type picks the delete scope: "user" for a profile page, "object" for the
        // comment list and detail pages; any other fragment deletes nothing.
        if ((popupMenu.fragment instanceof UserProfileFragment)) {
            ((UserProfileFragment) popupMenu.fragment).deleteComment(popupMenu.comment, "user");
        } else if ((popupMenu.fragment instanceof CommentsFragment)) {
            ((CommentsFragment) popupMenu.fragment).deleteComment(popupMenu.comment, "object");
        } else if ((popupMenu.fragment instanceof ObjectDetailFragment)) {
            ((ObjectDetailFragment) popupMenu.fragment).deleteComment(popupMenu.comment, "object");
        }
        // The dialog is dismissed in every branch, including when no fragment type matched.
        dialog.dismiss();
    }
}
