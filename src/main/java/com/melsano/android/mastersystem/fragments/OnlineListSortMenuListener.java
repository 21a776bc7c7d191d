package com.melsano.android.mastersystem.fragments;

import android.view.MenuItem;

/**
 * Sends sort popup clicks on older Android to the fragment's shared sort handling.
 */
final class OnlineListSortMenuListener implements android.support.v7.widget.PopupMenu.OnMenuItemClickListener {
    final ListOnlineFragment fragment;

    OnlineListSortMenuListener(final ListOnlineFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onMenuItemClick(final MenuItem menuItem) {

        return fragment.handleSortItem(menuItem);
    }
}
