/*
 * Opens a popup menu for one comment when its counter is tapped. The menu resource depends on the
 * hosting fragment and on whether the signed-in user wrote the comment or owns the profile being
 * shown. The comment and position captured at construction are passed to ItemPopupMenu unchanged,
 * together with the adapter's context and fragment.
 */
package com.melsano.android.mastersystem.adapter;

import android.view.View;

import com.melsano.android.mastersystem.fashion.R;
import com.melsano.android.mastersystem.fragments.CommentsFragment;
import com.melsano.android.mastersystem.fragments.ObjectDetailFragment;
import com.melsano.android.mastersystem.fragments.UserProfileFragment;
import com.melsano.android.mastersystem.helper.ItemPopupMenu;
import com.melsano.android.mastersystem.model.CommentResponseModel;
import com.melsano.android.mastersystem.model.User;

final class CommentCounterClickListener implements View.OnClickListener
{
    private final CommentResponseModel comment;
    private final int position;
    final CommentsAdapter adapter;
    
    CommentCounterClickListener(final CommentsAdapter adapter, final CommentResponseModel comment, final int position) {
        this.adapter = adapter;
        this.comment = comment;
        this.position = position;
    }
    
    @Override
    public void onClick(final View view) {
        // The general menu is the fallback for any fragment that neither check below matches.
        int menuId = R.menu.popup_counter_comments_menu;
        if (this.adapter.fragment instanceof UserProfileFragment) {
            // The own-comment menu needs both an id match and a non-empty stored user name, so an
            // id match with an empty name falls through to the next branches.
            if (User.checkUserId(this.adapter.context) == this.comment.getUser().getIdApi() && !User.checkUserName(this.adapter.context).equals("")) {
                menuId = R.menu.popup_counter_comments_menu_own;
            }
            else if (((UserProfileFragment)this.adapter.fragment).getCommentable().getUserId() == User.checkUserId(this.adapter.context)) {
                menuId = R.menu.popup_counter_comments_menu_own_profile;
            }
            else {
                menuId = R.menu.popup_counter_comments_menu;
            }
        }
        // Comment and object-detail screens only tell the author's own comments apart, using the
        // same id and name test as above.
        if ((this.adapter.fragment instanceof CommentsFragment || this.adapter.fragment instanceof ObjectDetailFragment) && User.checkUserId(this.adapter.context) == this.comment.getUser().getIdApi() && !User.checkUserName(this.adapter.context).equals("")) {
            menuId = R.menu.popup_counter_comments_menu_own;
        }
        // The new instance is not stored, so only its construction matters here.
        new ItemPopupMenu(this.adapter.context, view, menuId, this.comment, this.position, this.adapter.fragment);
    }
}
