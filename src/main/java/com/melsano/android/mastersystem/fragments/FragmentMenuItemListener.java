/*
 * Passes a popup menu click to the detail fragment's handleSortSelection and returns its result as
 * the handled flag.
 */
package com.melsano.android.mastersystem.fragments;

import android.support.v7.widget.PopupMenu;
import android.view.MenuItem;

final class FragmentMenuItemListener implements PopupMenu.OnMenuItemClickListener {
    final ObjectDetailFragment owner;

    FragmentMenuItemListener(ObjectDetailFragment objectDetailFragment) {
        this.owner = objectDetailFragment;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem menuItem) {
        return this.owner.handleSortSelection(menuItem);
    }
}
