/*
 * Forwards clicks from the pre-ICS sort popup to the fragment's handleSortMenuItem, so popup and
 * options-menu sort choices share one path.
 */
package com.melsano.android.mastersystem.fragments;

import android.support.v7.widget.PopupMenu;
import android.view.MenuItem;

final class SortMenuListener3 implements PopupMenu.OnMenuItemClickListener {
	
	final UserObjectsFragment2 owner;
	
	SortMenuListener3(UserObjectsFragment2 fragment) {
		super();
		owner = fragment;
	}

	@Override
	public boolean onMenuItemClick(MenuItem item) {
		return owner.handleSortMenuItem(item);
	}

}
