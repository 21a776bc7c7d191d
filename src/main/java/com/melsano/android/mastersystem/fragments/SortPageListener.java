package com.melsano.android.mastersystem.fragments;

import android.support.v4.view.bn;

final class SortPageListener implements bn {
    final TagPagerFragment owner;

    SortPageListener(TagPagerFragment owner) {
        this.owner = owner;
    }

    public final void a(int position) {
        if (position == 0) {
            owner.sortType = "comments";
        } else if (position == 1) {
            owner.sortType = "date";
        } else if (position == 2) {
            owner.sortType = "likes";
        }
    }

    public final void a(int i, float f, int i2) {
    }

    public final void b(int position) {
    }
}
