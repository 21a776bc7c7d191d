/*
 * Posted by onObjectsLoaded when the pager already shows item 0: it calls the page listener for
 * item 0 by hand, redraws the pager and hides the keyboard.
 */
package com.melsano.android.mastersystem.fragments;

import com.melsano.android.mastersystem.MainActivity;

final class ResetPagerRunnable
    implements Runnable
{

    final UserObjectsFragment fragment;

    ResetPagerRunnable(UserObjectsFragment userobjectsfragment)
    {
        fragment = userobjectsfragment;
    }

    @Override
    public final void run()
    {
        fragment.pageChangeListener.onPageSelected(0);
        fragment.viewPager.invalidate();
        if (fragment.getActivity() != null) ((MainActivity)fragment.getActivity()).hideKeyboard();
    }
}
