/*
 * Handles user info menu choices for the detail page. Show profile either switches the parent
 * ProfileFragment to its profile tab or posts the user to MainActivity with "open_profile". More
 * from posts the user with "open_objects".
 */
package com.melsano.android.mastersystem.fragments;

import android.support.v7.widget.PopupMenu;
import android.view.MenuItem;

import com.melsano.android.mastersystem.MainActivity;
import com.melsano.android.mastersystem.fashion.R;

final class UserInfoMenuItemListener implements PopupMenu.OnMenuItemClickListener {
    final UserInfoMenuClickListener owner;

    UserInfoMenuItemListener(UserInfoMenuClickListener userInfoMenuClickListener) {
        this.owner = userInfoMenuClickListener;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case R.id.user_info_show_profile:
                // When the adapter name is "ListUserShowFragment", the parent is cast to
                // ProfileFragment and its profile tab is shown in place of posting the user.
                if (this.owner.owner.getAdapterName().equals("ListUserShowFragment")) {
                    ((ProfileFragment) this.owner.owner.getParentFragment()).showProfileTab();
                    break;
                }
                ((MainActivity) this.owner.owner.getParentFragment().getActivity()).postUser(this.owner.owner.responsePair.getUser(), "open_profile");
                // Used when the page is not in that list, so the profile is opened through
                // MainActivity.
                break;
            case R.id.user_info_more_from:
                ((MainActivity) this.owner.owner.getParentFragment().getActivity()).postUser(this.owner.owner.responsePair.getUser(), "open_objects");
                break;
        }
        // Returns false for every item, including ids that match no case.
        return false;
    }
}
