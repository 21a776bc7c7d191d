/*
 * Moves the pager to the page matching the owner's current sortType, the inverse of
 * SortPageListener: comments is page 0, date page 1 and likes page 2. The page changes only when
 * it differs, any other value leaves it, and the keyboard is then hidden if the fragment is still
 * attached.
 */
package com.melsano.android.mastersystem.fragments;

import com.melsano.android.mastersystem.MainActivity;

final class SortOrderRunnable implements Runnable {
    final TagPagerFragment owner;

    SortOrderRunnable(TagPagerFragment owner) {
        this.owner = owner;
    }

    public final void run() {
        if (owner.sortType.equals("comments")) {
            if (owner.viewPager.getCurrentItem() != 0) {
                owner.viewPager.setCurrentItem(0);
            }
        } else if (owner.sortType.equals("date")) {
            if (owner.viewPager.getCurrentItem() != 1) {
                owner.viewPager.setCurrentItem(1);
            }
        } else if (owner.sortType.equals("likes") && owner.viewPager.getCurrentItem() != 2) {
            owner.viewPager.setCurrentItem(2);
        }
        if (owner.getActivity() != null) {
            ((MainActivity) owner.getActivity()).hideKeyboard();
        }
    }
}
