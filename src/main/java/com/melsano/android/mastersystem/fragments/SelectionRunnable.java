/*
 * Selects a fixed list row when run, requesting focus first on API levels up to Ice Cream Sandwich
 * and asking for a redraw afterwards. TagObjectsFragment.scrollToPosition posts it for mode 2
 * after 100 ms or 500 ms.
 */
package com.melsano.android.mastersystem.fragments;

import android.os.Build;

final class SelectionRunnable implements Runnable {
        final TagObjectsFragment fragment;
        private final int position;

        SelectionRunnable(TagObjectsFragment fragment, int position){
            this.fragment = fragment;
            this.position = position;
        }

        @Override
        public void run() {
            if (fragment.listView != null) {
                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                    fragment.listView.requestFocus();
                    fragment.listView.requestFocusFromTouch();
                }
                fragment.listView.setSelection(position);
                fragment.listView.postInvalidate();
            }
        }
    }
