/*
 * Replaces the tag choice with the first tag model from AppSettings, which is the spinner's first
 * row, and stores only that ID.
 */
package com.melsano.android.mastersystem.fragments;

import com.melsano.android.mastersystem.utils.AppSettings;

final class ResetTagsTask implements Runnable {
    final AllTagsClickListener parent;

    ResetTagsTask(AllTagsClickListener parent) {
        this.parent = parent;
    }

    public final void run() {
        this.parent.fragment.selectedTags.clear();
        this.parent.fragment.selectedTags.add(AppSettings.getTagModels().get(0));
        this.parent.fragment.saveTagIds();
    }
}
