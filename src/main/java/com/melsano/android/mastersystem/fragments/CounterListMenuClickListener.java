/*
 * Opens the item popup for the object on a detail page. It picks one of two menu resources by
 * comparing the signed-in user with the object's user, and hands ItemPopupMenu the object, the
 * page position, the adapter name and the owning fragment.
 */
package com.melsano.android.mastersystem.fragments;

import android.view.View;

import com.melsano.android.mastersystem.fashion.R;
import com.melsano.android.mastersystem.helper.ItemPopupMenu;
import com.melsano.android.mastersystem.model.User;

final class CounterListMenuClickListener implements View.OnClickListener {
    final ObjectDetailFragment owner;

    CounterListMenuClickListener(ObjectDetailFragment objectDetailFragment) {
        this.owner = objectDetailFragment;
    }

    /**
     * The detail page's position is handed to the popup.
     */
    public final void onClick(View view) {
        int position = this.owner.position;
        int menuCouner = R.menu.popup_counter_list_menu_own;
        // The own-item menu stays only when all three hold: the stored user id equals the object
        // user's API id, the stored user name is non-empty, and the parent is not a
        // FavsPagerFragment. Failing any one switches to the general menu.
        if (!(User.checkUserId(this.owner.getActivity()) == this.owner.responsePair.getUser().getIdApi() && !User.checkUserName(this.owner.getActivity()).equals("") && !(this.owner.getParentFragment() instanceof FavsPagerFragment))) {
            menuCouner = R.menu.popup_counter_list_menu;
        }
        new ItemPopupMenu(this.owner.getActivity(), view, menuCouner, this.owner.responsePair.getObject(), position, this.owner.getAdapterName(), this.owner);
    }
}
