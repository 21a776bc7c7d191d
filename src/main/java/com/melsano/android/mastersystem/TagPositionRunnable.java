/*
 * Runnable that, for a non-null activity, resets the tag's stored last position with zeros through
 * ObjectsDao, gives the tag to the fragment and then posts a RefreshFragmentRunnable so
 * reloadTag(true) runs on the UI thread. The reset and setCurrentTag run on whatever thread calls
 * run.
 */
package com.melsano.android.mastersystem;

import com.melsano.android.mastersystem.dao.ObjectsDao;
import com.melsano.android.mastersystem.fragments.TagObjectsFragment;
import com.melsano.android.mastersystem.model.TagModel;

final class TagPositionRunnable implements Runnable {
    final MainActivity activity;
    private final TagModel tagModel;
    private final TagObjectsFragment fragment;

    TagPositionRunnable(MainActivity activity, TagModel tagModel, TagObjectsFragment fragment) {
        this.activity = activity;
        this.tagModel = tagModel;
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        if (activity != null) {
            ObjectsDao.getInstance(activity).setLastTagPositionById(tagModel, 0L, 0);
            fragment.setCurrentTag(tagModel);
            // The reload is queued only after the reset call has returned and the fragment holds
            // the new tag.
            activity.runOnUiThread(new RefreshFragmentRunnable(this, fragment));
        }
    }
}
