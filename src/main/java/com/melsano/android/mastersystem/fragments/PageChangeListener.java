package com.melsano.android.mastersystem.fragments;

import android.support.v4.view.ViewPager;

/**
 * Keeps the owner's pageToOpen and loadingOffline in step with the pager. CommentHandler holds
 * responses back while loadingOffline is set.
 */
final class PageChangeListener implements android.support.v4.view.ViewPager.OnPageChangeListener {

    final FavsPagerFragment owner;

    PageChangeListener(FavsPagerFragment favspagerfragment) {
        super();
        owner = favspagerfragment;
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public final void onPageSelected(int position) {
        owner.pageToOpen = position;
        if (owner.getChildFragmentManager().getFragments() != null) {

            owner.getChildFragmentManager().getFragments().size();
        }
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
        switch (state) {
            // Dragging and settling mark the pager busy, and every other state clears the flag.
            case ViewPager.SCROLL_STATE_DRAGGING:
            case ViewPager.SCROLL_STATE_SETTLING:
                owner.loadingOffline = true;
                break;

            default:
                // pager is idle again: wake up threads waiting to apply pending responses
                owner.loadingOffline = false;
                synchronized (owner.lock) {
                    owner.lock.notifyAll();
                }
                break;
        }
    }
}
