/*
 * Opens the popup menu for an object's counter area, choosing the owner's menu variant when the
 * logged-in user posted the object.
 */
package com.melsano.android.mastersystem.adapter;

import android.view.View;

import com.melsano.android.mastersystem.fashion.R;
import com.melsano.android.mastersystem.helper.ItemPopupMenu;
import com.melsano.android.mastersystem.model.ObjectResponsePairModel;
import com.melsano.android.mastersystem.model.User;

final class CounterClickListener implements View.OnClickListener {

  CounterClickListener(final ObjectListAdapter adapter, final int position,
      final ObjectResponsePairModel rpm) {
    this.owner = adapter;
    this.position = position;
    this.pair = rpm;
  }

  @Override
  public final void onClick(final View v) {
    // The own menu needs both a matching user id and a non-empty stored user name, so a matching
    // id with no name gets the general menu.
    final int menuId =
        ((User.checkUserId(owner.context) == pair.getUser()
            .getIdApi() && !User.checkUserName(owner.context).equals("")) ? R.menu.popup_counter_list_menu_own
            : R.menu.popup_counter_list_menu);
    // The menu is built with the object, row position, sort order and fragment; the created
    // instance is not kept.
    new ItemPopupMenu(owner.context, v, menuId, pair.getObject(),
        position, owner.getSortOrder(), owner.parentFragment);
  }

  private final int position;
  final ObjectListAdapter owner;
  private final ObjectResponsePairModel pair;

}
