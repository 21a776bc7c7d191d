package com.melsano.android.mastersystem.fragments;

import com.melsano.android.mastersystem.MainActivity;

final class SortOrderRunnable implements Runnable {
    final TagPagerFragment owner;

    SortOrderRunnable(TagPagerFragment owner) {
        this.owner = owner;
    }

    public final void run() {
        if (owner.sortType.equals("comments")) {
            if (owner.viewPager.b() != 0) {
                owner.viewPager.a(0);
            }
        } else if (owner.sortType.equals("date")) {
            if (owner.viewPager.b() != 1) {
                owner.viewPager.a(1);
            }
        } else if (owner.sortType.equals("likes") && owner.viewPager.b() != 2) {
            owner.viewPager.a(2);
        }
        if (((MainActivity) owner.getActivity()) != null) {
            ((MainActivity) owner.getActivity()).hideKeyboard();
        }
    }
}
