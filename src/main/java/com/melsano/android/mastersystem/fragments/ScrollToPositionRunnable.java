/*
 * Posted by scrollToPosition with a 100 ms delay to move the fragment's list to a saved position,
 * then clear scrolling and hide the progress view.
 */
package com.melsano.android.mastersystem.fragments;

import android.os.Build;

final class ScrollToPositionRunnable
implements Runnable
{

	final UserObjectsFragment2 owner;
	private final int scrollMode;
	private final int position;

	@Override
	public void run()
	{
		// On ICS and older, the list takes focus, including touch-mode focus, before the selection
		// is set.
		if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.ICE_CREAM_SANDWICH && owner.listView != null)
		{
			owner.listView.requestFocus();
			owner.listView.requestFocusFromTouch();
		}
		switch (scrollMode)
		{
		// The constructor always sets mode 2. Any other value would skip the selection and only
		// reset state.
		case 2:
			owner.setScrolling(false);
			if (owner.listView != null)
			{
				owner.listView.setSelection(position);
			}
			break;
		}
		owner.setScrolling(false);
		owner.hideProgress();
	}

	ScrollToPositionRunnable(UserObjectsFragment2 fragment, int position)
	{
		owner = fragment;
		scrollMode = 2;
		this.position = position;
	}
}
