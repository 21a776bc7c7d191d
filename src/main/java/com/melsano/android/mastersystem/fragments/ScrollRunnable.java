/*
 * Posted 100 ms after a comment refresh when the fragment is flagged as loaded. It moves the
 * comments list to position 1 and hides the loading view, requesting focus first on older platform
 * versions.
 */
package com.melsano.android.mastersystem.fragments;

import android.os.Build;

final class ScrollRunnable implements Runnable {
	final EndlessCommentsAdapter adapter;

	ScrollRunnable(final EndlessCommentsAdapter endlessAdapter) {
		adapter = endlessAdapter;
	}

	@Override
	public final void run() {

		if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.ICE_CREAM_SANDWICH){
			adapter.fragment.commentsList.requestFocus();    
			adapter.fragment.commentsList.requestFocusFromTouch ();
		}

		adapter.fragment.commentsList.setSelection(1);
		adapter.fragment.hideLoading();
	}
}
