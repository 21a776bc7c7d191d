/*
 * Selects a stored list position when run, focusing the list first on API 14 and below;
 * scrollToPosition posts it 100 ms after its immediate selection.
 */
package com.melsano.android.mastersystem.fragments;

import android.os.Build;

final class SelectionRestoreRunnable implements Runnable {

	final FavoritesFragment fragment;
	private final int position;

	SelectionRestoreRunnable(FavoritesFragment fragment, int position) {
		this.fragment = fragment;
		this.position = position;
	}

	@Override
	public final void run() {
		if(Build.VERSION.SDK_INT <= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			fragment.listView.requestFocus();
			fragment.listView.requestFocusFromTouch();
		}
		fragment.listView.setSelection(position);
	}
}
