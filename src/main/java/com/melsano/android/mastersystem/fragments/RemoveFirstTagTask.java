/*
 * Drops the first selected tag, the all-tags entry the dialog singled out, and stores the
 * remaining ones.
 */
package com.melsano.android.mastersystem.fragments;

final class RemoveFirstTagTask implements Runnable {
    final RemainingTagsClickListener parent;

    RemoveFirstTagTask(RemainingTagsClickListener parent) {
        this.parent = parent;
    }

    public final void run() {
        this.parent.fragment.selectedTags.remove(0);
        this.parent.fragment.saveTagIds();
    }
}
