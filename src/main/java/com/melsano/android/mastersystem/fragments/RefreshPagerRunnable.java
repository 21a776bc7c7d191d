/*
 * Moves the owner's pager to pageToOpen, then redraws and hides progress; for page 0 it also calls
 * onPageSelected(0) itself so the end-of-list check runs.
 */
package com.melsano.android.mastersystem.fragments;

final class RefreshPagerRunnable implements Runnable
{
    final ObjectPagerFragment owner;

    RefreshPagerRunnable(ObjectPagerFragment objectPagerFragment)
    {

        owner=objectPagerFragment;
    }

    @Override
    public final void run()
    {
        owner.viewPager.setCurrentItem(owner.pageToOpen);
        if(owner.pageToOpen == 0) {
            owner.pageChangeListener.onPageSelected(0);
        }
        owner.viewPager.invalidate();
        owner.hideProgress();
    }
}
