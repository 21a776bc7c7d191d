/*
 * Hides the keyboard through MainActivity when run, and does nothing if the fragment has lost its
 * activity; FavoritesFragment.onResume posts it.
 */
package com.melsano.android.mastersystem.fragments;

import com.melsano.android.mastersystem.MainActivity;

final class MainActivityRefreshRunnable implements Runnable {
	final FavoritesFragment fragment;

	MainActivityRefreshRunnable(FavoritesFragment fragment) {
		this.fragment = fragment;
	}
	@Override
	public final void run() {
		if (fragment.getActivity() != null) ((MainActivity)fragment.getActivity()).hideKeyboard();
	}
}
