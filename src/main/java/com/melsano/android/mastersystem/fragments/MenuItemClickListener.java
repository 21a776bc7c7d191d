/*
 * Forwards popup menu clicks to UserProfileFragment.handleSortMenuItem, and returns its result as
 * the handled flag.
 */
package com.melsano.android.mastersystem.fragments;

import android.view.MenuItem;

final class MenuItemClickListener implements android.support.v7.widget.PopupMenu.OnMenuItemClickListener {
    final UserProfileFragment owner;

    MenuItemClickListener(UserProfileFragment userProfileFragment) {
        owner = userProfileFragment;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem item) {
        return owner.handleSortMenuItem(item);
    }
}
