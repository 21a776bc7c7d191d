/*
 * Delayed scroll step for ListOnlineFragment.scrollToPosition: selects the row, clears the
 * scrolling flag and hides the progress that scrollToPosition showed.
 */
package com.melsano.android.mastersystem.fragments;

import android.os.Build;

final class ScrollRunnable2 implements Runnable {
    final ListOnlineFragment fragment;

    private final int position;
    private final int mode;

    ScrollRunnable2(final ListOnlineFragment fragment, final int position) {
        this.fragment = fragment;
        // mode is always 2, so run always selects the position.
        this.mode = 2;
        this.position = position;
    }

    @Override
    public void run() {

        // Up to Ice Cream Sandwich the list requests focus, including in touch mode, before the
        // selection is set.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            fragment.listView.requestFocus();
            fragment.listView.requestFocusFromTouch();
        }
        switch (mode) {
            case 2:
                fragment.setScrolling(false);
                fragment.listView.setSelection(position);
                break;
            default:
                break;
        }

        fragment.setScrolling(false);
        fragment.hideProgress();


    }
}
