/*
 * Shows the user info popup for the detail page's user, anchored on the clicked view. The "more
 * from" item title has the user's display name appended, and clicks go to
 * UserInfoMenuItemListener, which reaches the detail fragment through owner.owner.
 */
package com.melsano.android.mastersystem.fragments;

import android.support.v7.widget.PopupMenu;
import android.view.View;

import com.melsano.android.mastersystem.fashion.R;
import com.melsano.android.mastersystem.helper.StringHelper;

import java.lang.reflect.Field;

final class UserInfoMenuClickListener implements View.OnClickListener {
    final ObjectDetailFragment owner;

    UserInfoMenuClickListener(ObjectDetailFragment objectDetailFragment) {
        this.owner = objectDetailFragment;
    }

    public final void onClick(View view) {
        PopupMenu popup = new PopupMenu(this.owner.getActivity(), view);
        popup.inflate(R.menu.user_info_actions_menu);
        try {
            // Force the popup to show item icons
            for (Field field : popup.getClass().getDeclaredFields()) {
                // The private "mPopup" helper receives setForceShowIcon(true) by reflection. Any
                // failure is swallowed and the popup still opens.
                if ("mPopup".equals(field.getName())) {
                    field.setAccessible(true);
                    Object menuPopupHelper = field.get(popup);
                    Class.forName(menuPopupHelper.getClass().getName()).getMethod("setForceShowIcon", boolean.class).invoke(menuPopupHelper, true);
                    break;
                }
            }
        } catch (Exception e) {
        }
        // Every item whose id is user_info_more_from gets a space and the user name, run through
        // StringHelper.toDisplayText, appended to its title. For example, title T becomes "T
        // name".
        for (int i = 0; i < popup.getMenu().size(); i++) {
            if (popup.getMenu().getItem(i).getItemId() == R.id.user_info_more_from) {
                String userName = StringHelper.toDisplayText(this.owner.responsePair.getUser().getUserName());
                popup.getMenu().getItem(i).setTitle(popup.getMenu().getItem(i).getTitle() + " " + userName);
            }
        }
        popup.setOnMenuItemClickListener(new UserInfoMenuItemListener(this));
        popup.show();
    }
}
