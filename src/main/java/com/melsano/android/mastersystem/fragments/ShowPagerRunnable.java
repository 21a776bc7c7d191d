/*
 * Posted when the pager already shows page 0: it reruns the page-selected logic for position 0 so
 * a one-object list can fetch more, redraws, then hides the keyboard if attached.
 */
package com.melsano.android.mastersystem.fragments;

import com.melsano.android.mastersystem.MainActivity;

final class ShowPagerRunnable implements Runnable {

    final ObjectPagerFragment owner;

    ShowPagerRunnable(ObjectPagerFragment objectPagerFragment) {

        owner=objectPagerFragment;
    }

    @Override
    public final void run()
    {
        owner.pageChangeListener.onPageSelected(0);
        owner.viewPager.invalidate();
        if (owner.getActivity() != null) ((MainActivity)owner.getActivity()).hideKeyboard();

    }
}
