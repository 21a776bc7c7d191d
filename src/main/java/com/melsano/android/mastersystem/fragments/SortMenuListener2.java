/*
 * Forwards clicks in the older-Android sort popup to ListOnlineFragment.handleSortItem, whose
 * result tells the popup whether the click was handled.
 */
package com.melsano.android.mastersystem.fragments;

import android.view.MenuItem;

final class SortMenuListener2 implements android.support.v7.widget.PopupMenu.OnMenuItemClickListener {
    final ListOnlineFragment fragment;

    SortMenuListener2(final ListOnlineFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onMenuItemClick(final MenuItem menuItem) {

        return fragment.handleSortItem(menuItem);
    }
}
