/*
 * Builds and shows a popup menu of user actions for a comment's author. A shorter menu is picked
 * when the author is the user whose profile is open. Item icons are forced on through reflection,
 * and the author's display name is appended to the "more from" item. Clicks go to a
 * CommentMenuItemListener that holds the same comment.
 */
package com.melsano.android.mastersystem.adapter;

import android.support.v7.widget.PopupMenu;
import android.view.View;

import com.melsano.android.mastersystem.fashion.R;
import com.melsano.android.mastersystem.fragments.UserProfileFragment;
import com.melsano.android.mastersystem.helper.StringHelper;
import com.melsano.android.mastersystem.model.CommentResponseModel;

import java.lang.reflect.Field;

final class CommentMenuClickListener implements View.OnClickListener
{
    private final CommentResponseModel comment;
    final CommentsAdapter adapter;
    
    CommentMenuClickListener(final CommentsAdapter adapter, final CommentResponseModel comment) {
        this.adapter = adapter;
        this.comment = comment;
    }
    
    @Override
    public void onClick(final View view) {
        int menuId = 0;
        final PopupMenu popupMenu = new PopupMenu(this.adapter.context, view);
        // Equal ids mean the comment was written by the owner of the profile being shown.
        if (this.adapter.fragment instanceof UserProfileFragment && ((UserProfileFragment)this.adapter.fragment).getCommentable().getIdApi() == this.comment.getUser().getIdApi()) {
            menuId = R.menu.user_info_actions_menu_short_more;
        }
        else {
            menuId = R.menu.user_info_actions_menu;
        }
        popupMenu.inflate(menuId);
        // force the popup to show the menu item icons
        try {
            // Scans the PopupMenu's declared fields for one named mPopup and calls its
            // setForceShowIcon(true). Any failure, such as a missing field or method, is ignored
            // and the menu shows without icons.
            final Field[] declaredFields = popupMenu.getClass().getDeclaredFields();
            for (int length = declaredFields.length, i = 0; i < length; ++i) {
                final Field field = declaredFields[i];
                if ("mPopup".equals(field.getName())) {
                    field.setAccessible(true);
                    final Object value = field.get(popupMenu);
                    Class.forName(value.getClass().getName()).getMethod("setForceShowIcon", Boolean.TYPE).invoke(value, true);
                    break;
                }
            }
        }
        catch (Exception ex) {}
        // Only items with the user_info_more_from id are renamed: the title gets a space and then
        // the author's display name appended.
        for (int j = 0; j < popupMenu.getMenu().size(); ++j) {
            if (popupMenu.getMenu().getItem(j).getItemId() == R.id.user_info_more_from) {
                popupMenu.getMenu().getItem(j).setTitle(popupMenu.getMenu().getItem(j).getTitle() + " " + StringHelper.toDisplayText(this.comment.getUser().getUserName()));
            }
        }
        popupMenu.setOnMenuItemClickListener(new CommentMenuItemListener(this, this.comment));
        popupMenu.show();
    }
}
