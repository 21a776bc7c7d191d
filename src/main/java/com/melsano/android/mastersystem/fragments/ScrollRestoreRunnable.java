/*
 * Applies a scroll restore after layout, chosen by the scroll type that scrollToPosition passed
 * through LayoutReadyListener. Type 1 selects the position, or 101 when it is -1. Type 3 splits
 * positions above 300 exactly as trigger 2 does in scrollToPosition, and types other than 0, 1 and
 * 3 select nothing. Whatever the type, it then clears loading, restoringScroll and scrolling and
 * hides the progress view.
 */
package com.melsano.android.mastersystem.fragments;

import android.os.Build;

final class ScrollRestoreRunnable implements Runnable {
	final LayoutReadyListener layoutListener;
	private final int scrollType;
	private final int position;

	ScrollRestoreRunnable(LayoutReadyListener layoutListener, int scrollType, int position) {
		this.layoutListener = layoutListener;
		this.scrollType = scrollType;
		this.position = position;
	}

	@Override
	public final void run() {
		// On API 14 and below, the list takes focus, touch-mode focus included, before any
		// selection.
		if(Build.VERSION.SDK_INT <= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			layoutListener.fragment.listView.requestFocus();
			layoutListener.fragment.listView.requestFocusFromTouch();
		}

		switch(scrollType) {
		case 0:
			if(layoutListener.fragment.loading) {
				// For type 0 while loading, -1 selects row 199 and position 50 selects 300 - 50 -
				// 1 = 249; if not loading but restoringScroll is set, it selects position - 1.
				int selectionIndex = 200;

				if(position != -1) {
					selectionIndex = 300 - position;
				}

				layoutListener.fragment.listView.setSelection(selectionIndex - 1);
			}
			else if(layoutListener.fragment.restoringScroll) {
				layoutListener.fragment.listView.setSelection(position - 1);
			}
			break;

		case 1:
			int startPosition = 101;

			if(position != -1) {
				startPosition = position;
			}

			layoutListener.fragment.listView.setSelection(startPosition);

			layoutListener.fragment.restoringScroll = false;
			layoutListener.fragment.loading = false;
			layoutListener.fragment.setScrolling(false);
			break;

		case 3:
			startPosition = position;

			// split large positions into a page offset and the index within it
			if(startPosition > 300) {
				int newIndex = startPosition - (startPosition % 100);
				layoutListener.fragment.currentPage = startPosition - newIndex;
				layoutListener.fragment.pageIndex = newIndex;

				layoutListener.fragment.setScrollOffset(layoutListener.fragment.pageIndex);
			} else {
				layoutListener.fragment.currentPage = startPosition;
			}

			layoutListener.fragment.restoringScroll = false;
			layoutListener.fragment.loading = false;
			layoutListener.fragment.setScrolling(false);

			layoutListener.fragment.listView.setSelection(layoutListener.fragment.currentPage);
			break;

		default:
			break;
		}

		layoutListener.fragment.restoringScroll = false;
		layoutListener.fragment.loading = false;
		layoutListener.fragment.setScrolling(false);

		layoutListener.fragment.hideProgress();
	}
}
