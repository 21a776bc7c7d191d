package com.melsano.android.mastersystem.fragments;

import android.view.View;

import com.melsano.android.mastersystem.fashion.R;
import com.melsano.android.mastersystem.view.HackyViewPager;

/**
 * This delayed pager setup is posted from onCreateView and does the same work as setCurrentItem.
 * The adapter is attached before the jump, and pageToOpen is read when this runs, not when it
 * was posted.
 */
final  class PagerSetupRunnable implements Runnable{

    private final View rootView;

    PagerSetupRunnable(FavsPagerFragment favsPagerFragment, View view) {
        this.fragment = favsPagerFragment;
        this.rootView = view;
    }

    @Override
    public final void run() {
        fragment.showProgress();
        fragment.viewPager = (HackyViewPager) rootView.findViewById(R.id.pager);
        fragment.adapter = new FullScreenFavsAdapter(fragment, fragment, fragment.adapterType);
        fragment.adapter.setContext(fragment.getActivity());
        fragment.adapter.setObjects(fragment.objects);
        fragment.configurePager();
        fragment.viewPager.setAdapter((FullScreenFavsAdapter) fragment.adapter);
        if (fragment.viewPager.getCurrentItem() != fragment.pageToOpen) {

            fragment.viewPager.setCurrentItem(fragment.pageToOpen);
        }
        fragment.hideProgress();

    }

    final FavsPagerFragment fragment;
}
