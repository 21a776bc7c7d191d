/*
 * Builds the ObjectPagerFragment's pager once the delay posted by onCreateView ends. It finds the
 * pager view, creates a ListPagerAdapter set up with the owner's tag, sort type, day range and
 * objects, and installs the page listener.
 */
package com.melsano.android.mastersystem.fragments;

import android.view.View;

import com.melsano.android.mastersystem.fashion.R;
import com.melsano.android.mastersystem.view.HackyViewPager;

/**
 * Add to message queue and run AFTER transition finishes
 *
 */
final class PagerSetupRunnable3 implements Runnable
{
    private final View rootView;
    final ObjectPagerFragment owner;

    PagerSetupRunnable3(ObjectPagerFragment owner, View rootView)
    {

        this.owner = owner;
        this.rootView=rootView;
    }

    @Override
    public final void run()
    {
        owner.showProgress();

        owner.viewPager = (HackyViewPager)rootView.findViewById(R.id.pager);
        owner.adapter = new ListPagerAdapter(owner, owner, owner.adapterType);
        owner.adapter.setContext(owner.getActivity());
        ((ListPagerAdapter)owner.adapter).setTag(owner.currentTag);
        ((ListPagerAdapter)owner.adapter).setSortOrder(owner.sortType);
        ((ListPagerAdapter)owner.adapter).setOffset(owner.daysToSort);
        owner.adapter.setObjects(owner.objects);
        owner.setUpPager();
        // Attaching is posted to the pager's queue, so PagerAttachRunnable runs after this method,
        // including the hideProgress below.
        owner.viewPager.post(new PagerAttachRunnable(this));

        owner.hideProgress();

    }

}
