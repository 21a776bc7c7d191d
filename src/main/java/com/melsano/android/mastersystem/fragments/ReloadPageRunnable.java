/*
 * Moves the pager to pageToOpen after objects load, fires onPageSelected by hand for item 0, then
 * redraws the pager and hides progress.
 */
package com.melsano.android.mastersystem.fragments;

final class ReloadPageRunnable
    implements Runnable
{
    final UserObjectsFragment fragment;

    ReloadPageRunnable(UserObjectsFragment userobjectsfragment)
    {
        fragment = userobjectsfragment;
    }

    @Override
    public final void run()
    {
        fragment.viewPager.setCurrentItem(fragment.pageToOpen);
        if(fragment.pageToOpen == 0)
            fragment.pageChangeListener.onPageSelected(0);
        fragment.viewPager.invalidate();
        fragment.hideProgress();
    }
}
