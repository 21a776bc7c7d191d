/*
 * Forwards taps in the sort popup built on older API levels to CommentsFragment.handleSortItem and
 * returns its result as the consumed flag.
 */
package com.melsano.android.mastersystem.fragments;

import android.view.MenuItem;

final class SortMenuListener
    implements android.support.v7.widget.PopupMenu.OnMenuItemClickListener
{

    final CommentsFragment fragment;

    SortMenuListener(CommentsFragment commentsfragment)
    {
        fragment = commentsfragment;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem menuitem)
    {
        return fragment.handleSortItem(menuitem);
    }
}
