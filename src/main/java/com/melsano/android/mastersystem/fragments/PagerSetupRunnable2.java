/*
 * Builds the pager once the fragment's view exists. It starts a load when the fragment has no
 * objects, finds the pager in the inflated view, and creates an adapter carrying the tag, the sort
 * type and daysToSort. It then configures the pager and posts PagerInitRunnable to attach the
 * adapter.
 */
package com.melsano.android.mastersystem.fragments;

import android.view.View;

import com.melsano.android.mastersystem.fashion.R;
import com.melsano.android.mastersystem.view.HackyViewPager;

final class PagerSetupRunnable2 implements Runnable {

    private final View v;
    final SortedObjectsFragment fragment;

    PagerSetupRunnable2(SortedObjectsFragment fragment, View v)
    {
        this.fragment = fragment;
        this.v = v;
    }

    @Override
    public final void run()
    {
        fragment.showProgress();
        if (fragment.objects == null || fragment.objects.size() == 0) {
            fragment.loadObjects();
        }
        fragment.viewPager = ((HackyViewPager)v.findViewById(R.id.pager));
        fragment.adapter = new ObjectPagerAdapter(fragment, fragment, fragment.adapterType);
        fragment.adapter.setContext(fragment.getActivity());
        ((ObjectPagerAdapter)fragment.adapter).setTag(fragment.currentTag);
        ((ObjectPagerAdapter)fragment.adapter).setSortOrder(fragment.sortType);
        ((ObjectPagerAdapter)fragment.adapter).setOffset(fragment.daysToSort);
        // setupPager uses viewPager, so it must follow the findViewById call above.
        fragment.setupPager();

        fragment.viewPager.post(new PagerInitRunnable(this));
    }
}
