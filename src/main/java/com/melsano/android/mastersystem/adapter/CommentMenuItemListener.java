/*
 * Handles a choice from a comment's user-actions menu by opening either the author's content or
 * the author's profile through MainActivity. When the author is the user whose profile is already
 * open, "more from" switches the parent profile fragment to its objects tab instead of posting a
 * navigation request.
 */
package com.melsano.android.mastersystem.adapter;

import android.support.v7.widget.PopupMenu;
import android.view.MenuItem;

import com.melsano.android.mastersystem.MainActivity;
import com.melsano.android.mastersystem.fashion.R;
import com.melsano.android.mastersystem.fragments.ProfileFragment;
import com.melsano.android.mastersystem.fragments.UserProfileFragment;
import com.melsano.android.mastersystem.model.CommentResponseModel;

final class CommentMenuItemListener implements PopupMenu.OnMenuItemClickListener
{
    private final CommentResponseModel comment;
    final CommentMenuClickListener menuListener;
    
    CommentMenuItemListener(final CommentMenuClickListener menuListener, final CommentResponseModel comment) {
        this.menuListener = menuListener;
        this.comment = comment;
    }
    
    @Override
    public boolean onMenuItemClick(final MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case R.id.user_info_more_from: {
                // This is the same id test the menu builder uses, so the short menu and this
                // shortcut cover the same case.
                if (this.menuListener.adapter.fragment instanceof UserProfileFragment && ((UserProfileFragment)this.menuListener.adapter.fragment).getCommentable().getIdApi() == this.comment.getUser().getIdApi()) {
                    ((ProfileFragment)this.menuListener.adapter.fragment.getParentFragment()).showObjectsTab();
                    // The break skips the postUser call below.
                    break;
                }
                ((MainActivity)this.menuListener.adapter.fragment.getActivity()).postUser(this.comment.getUser(), "open_objects");
                break;
            }
            case R.id.user_info_show_profile: {
                ((MainActivity)this.menuListener.adapter.fragment.getActivity()).postUser(this.comment.getUser(), "open_profile");
                break;
            }
        }
        // Returning false reports every click as not consumed, whether or not an action ran.
        return false;
    }
}
