package com.melsano.android.mastersystem.fragments;

import android.view.View;

import com.melsano.android.mastersystem.fashion.R;
import com.melsano.android.mastersystem.view.HackyViewPager;

/**
 * This delayed pager setup is posted from onCreateView and does the same work as setCurrentItem.
 * The adapter is attached before the jump, and currentPosition is read when this runs, not when it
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
        fragment.pager = (HackyViewPager) rootView.findViewById(R.id.pager);
        fragment.adapter = new FullScreenFavsAdapter(fragment, fragment, fragment.adapterTag);
        fragment.adapter.setContext(fragment.getActivity());
        ((FullScreenFavsAdapter) fragment.adapter).setObjects(fragment.objects);
        fragment.configurePager();
        fragment.pager.setAdapter((FullScreenFavsAdapter) fragment.adapter);
        if (fragment.pager.getCurrentItem() != fragment.currentPosition) {

            fragment.pager.setCurrentItem(fragment.currentPosition);
        }
        fragment.hideProgress();

    }

    final FavsPagerFragment fragment;
}
