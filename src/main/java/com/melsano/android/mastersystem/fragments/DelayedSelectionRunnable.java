/*
 * Applies a list selection that was held back until after layout, then clears the fragment's
 * loading flags and hides its progress view. SelectionLayoutListener posts it 100 ms after the
 * list's next layout and passes on the mode it got from TagObjectsFragment.scrollToPosition. The
 * mode decides how the position becomes a row and what else is reset.
 */
package com.melsano.android.mastersystem.fragments;

import android.os.Build;

final class DelayedSelectionRunnable implements Runnable {
        final SelectionLayoutListener listener;
        private final int action;
        private final int position;

        DelayedSelectionRunnable(SelectionLayoutListener listener, int action, int position){
            this.listener = listener;
            this.action = action;
            this.position = position;
        }

        @Override
        public void run() {
            if (listener.fragment.listView != null) {
                // Only on API levels up to Ice Cream Sandwich is focus requested, both normal and
                // touch-mode, before the selection is set; newer levels skip this.
                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                    listener.fragment.listView.requestFocus();
                    listener.fragment.listView.requestFocusFromTouch();
                }
                switch (action) {
                    // Mode 3 uses positions of 300 or less as the row directly. Larger ones are
                    // split into whole hundreds, which become the page index and scroll offset,
                    // and a remainder that becomes the row; for example, 457 gives page index 400
                    // and row 57.
                    case 3: {
                        if (position > 300){
                            int offsetPrepare = position % 100;
                            int newOffset = position - offsetPrepare;
                            listener.fragment.currentPage = position - newOffset;
                            listener.fragment.pageIndex = newOffset;
                            listener.fragment.setScrollOffset(listener.fragment.pageIndex);
                    } else {
                        listener.fragment.currentPage = position;
                    }
                        listener.fragment.loaded = false;
                        listener.fragment.loading = false;
                        listener.fragment.setScrolling(false);
                        listener.fragment.listView.setSelection(listener.fragment.currentPage);
                    }
                    break;
                    // Mode 1 falls back to row 101 when the position is -1, and releases the
                    // adapter after selecting.
                    case 1: {
                        int pos = (position != -1) ? position : 101;
                        listener.fragment.listView.setSelection(pos);
                        listener.fragment.loaded = false;
                        listener.fragment.loading = false;
                        listener.fragment.setScrolling(false);
                        listener.fragment.adapter.release();
                    }
                    break;
                    case 0: {
                    // Mode 0 while loading counts back from 300, or uses 200 for -1, and selects
                    // one row earlier, so 120 gives row 179. Otherwise it selects position - 1,
                    // and only when loaded is set.
                    if (listener.fragment.loading) {
                        int pos = (position != -1) ? (300 - position) : 200;
                        listener.fragment.listView.setSelection(pos - 1);
                   } else { //Loaded objects from the top
                    if (listener.fragment.loaded) {
                        int pos = this.position;
                        listener.fragment.listView.setSelection(pos - 1);
                        }
                    }
                }
                    break;
                }
                // Every mode, and a mode that matches no case, ends with the fragment idle and the
                // progress view hidden.
                listener.fragment.loaded = false;
                listener.fragment.loading = false;
                listener.fragment.setScrolling(false);
                listener.fragment.hideProgress();
            }
        }
    }
