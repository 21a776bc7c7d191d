/*
 * Waits for the list's next layout pass and removes itself so it fires once. It then posts a
 * ScrollRestoreRunnable 100 ms later, carrying the scroll type and position from
 * FavoritesFragment.scrollToPosition.
 */
package com.melsano.android.mastersystem.fragments;

import android.view.ViewTreeObserver;

final class LayoutReadyListener implements ViewTreeObserver.OnGlobalLayoutListener {
	final FavoritesFragment fragment;
	private final int scrollType;
	private final int position;

	LayoutReadyListener(FavoritesFragment fragment, int scrollType, int position) {
		this.fragment = fragment;
		this.scrollType = scrollType;
		this.position = position;
	}

	@Override
	public final void onGlobalLayout() {
		fragment.listView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
		fragment.listView.postDelayed(new ScrollRestoreRunnable(this, scrollType, position), 100L);
	}
}
