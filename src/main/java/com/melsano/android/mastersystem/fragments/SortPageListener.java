/*
 * Keeps the owner's sortType in step with the selected page: 0 sets comments, 1 date and 2 likes.
 * Any other position leaves sortType unchanged, and scroll events are ignored.
 */
package com.melsano.android.mastersystem.fragments;

import android.support.v4.view.ViewPager.OnPageChangeListener;

final class SortPageListener implements OnPageChangeListener {
    final TagPagerFragment owner;

    SortPageListener(TagPagerFragment owner) {
        this.owner = owner;
    }

    public final void onPageSelected(int position) {
        if (position == 0) {
            owner.sortType = "comments";
        } else if (position == 1) {
            owner.sortType = "date";
        } else if (position == 2) {
            owner.sortType = "likes";
        }
    }

    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    public final void onPageScrollStateChanged(int state) {
    }
}
