/*
 * TagPositionRunnable posts this to the UI thread after it resets the stored position; running it
 * calls reloadTag(true) on the fragment given here.
 */
package com.melsano.android.mastersystem;

import com.melsano.android.mastersystem.fragments.TagObjectsFragment;

final class RefreshFragmentRunnable implements Runnable {
    final TagPositionRunnable parentTask;
    private final TagObjectsFragment fragment;

    RefreshFragmentRunnable(TagPositionRunnable parentTask, TagObjectsFragment fragment) {
        this.parentTask = parentTask;
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        fragment.reloadTag(true);
    }
}
