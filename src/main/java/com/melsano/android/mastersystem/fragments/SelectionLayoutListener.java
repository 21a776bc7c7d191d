/*
 * Waits for the list's next global layout and unregisters itself so it acts once. It then posts a
 * DelayedSelectionRunnable with the same mode and position 100 ms later.
 * TagObjectsFragment.scrollToPosition registers it for every mode except 2.
 */
package com.melsano.android.mastersystem.fragments;

import android.view.ViewTreeObserver;

final class SelectionLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
        final TagObjectsFragment fragment;
        private final int position;
        private final int mode;

        SelectionLayoutListener(TagObjectsFragment fragment, int mode, int position){
            this.fragment = fragment;
            this.position = position;
            this.mode = mode;
        }

        @SuppressWarnings("deprecation")
        @Override
        public void onGlobalLayout() {
            if (fragment.listView != null) {
                fragment.listView.getViewTreeObserver()
                        .removeGlobalOnLayoutListener(this);
                fragment.listView.postDelayed(new DelayedSelectionRunnable(this, mode, position), 100);
            }
        }
    }
