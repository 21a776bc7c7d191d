/*
 * Forwards each click on the action popup built by ItemPopupMenu.showMenu to its
 * onMenuItemSelected, and returns true so the menu treats every click as handled.
 */
package com.melsano.android.mastersystem.helper;

import android.support.v7.widget.PopupMenu;
import android.view.MenuItem;

final class ActionMenuClickListener implements PopupMenu.OnMenuItemClickListener {
    final ItemPopupMenu popupMenu;

    ActionMenuClickListener(ItemPopupMenu itemPopupMenu) {
        popupMenu = itemPopupMenu;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem item) {
        popupMenu.onMenuItemSelected(item);
        return true;
    }
}
