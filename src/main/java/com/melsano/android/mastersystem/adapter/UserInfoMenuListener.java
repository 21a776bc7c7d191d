/*
 * Handles the user popup's choices: "more from" opens that user's objects and "show profile" opens
 * the profile, both through MainActivity.postUser. In a user's own list, "show profile" instead
 * switches the parent ProfileFragment to its profile tab. Returning false leaves the click
 * unconsumed.
 */
package com.melsano.android.mastersystem.adapter;

import android.support.v7.widget.PopupMenu;
import android.view.MenuItem;

import com.melsano.android.mastersystem.MainActivity;
import com.melsano.android.mastersystem.fashion.R;
import com.melsano.android.mastersystem.fragments.ProfileFragment;
import com.melsano.android.mastersystem.model.ObjectResponsePairModel;

final class UserInfoMenuListener implements PopupMenu.OnMenuItemClickListener {
  UserInfoMenuListener(final UserInfoClickListener aParent, final ObjectResponsePairModel rpm) {
    this.parent = aParent;
    pair = rpm;
  }

  @Override
  public final boolean onMenuItemClick(final MenuItem item) {
    switch (item.getItemId()) {
      case R.id.user_info_more_from:
        // For the favourites sort order the list fragment's own activity is used; otherwise it is
        // the parent fragment's activity.
        if (parent.owner.getSortOrder().equals("ListFavsFragment")) {
          ((MainActivity) parent.owner.parentFragment.getActivity()).postUser(pair
              .getUser(), "open_objects");
        } else {
          ((MainActivity) parent.owner.parentFragment.getParentFragment()
              .getActivity()).postUser(pair.getUser(), "open_objects");
        }
        break;
      case R.id.user_info_show_profile:
        // In a user's own list the parent fragment must be a ProfileFragment, or the cast fails.
        if (parent.owner.getSortOrder().equals("ListUserShowFragment")) {
          ((ProfileFragment) parent.owner.parentFragment.getParentFragment())
              .showProfileTab();
        } else {
          if (parent.owner.getSortOrder().equals("ListFavsFragment")) {
            ((MainActivity) parent.owner.parentFragment.getActivity()).postUser(
                pair.getUser(), "open_profile");
          } else {
            ((MainActivity) parent.owner.parentFragment
                .getParentFragment().getActivity()).postUser(pair.getUser(),
                "open_profile");
          }
        }
        break;
      // Other item ids do nothing.
      default:
        break;
    }

    return false;
  }

  final UserInfoClickListener parent;
  private final ObjectResponsePairModel pair;
}
