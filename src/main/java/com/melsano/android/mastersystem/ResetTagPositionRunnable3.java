package com.melsano.android.mastersystem;

import com.melsano.android.mastersystem.dao.ObjectsDao;
import com.melsano.android.mastersystem.model.TagModel;

/**
 * Runnable that, when run, writes 0L and 0 as the last position of the given tag through the
 * ObjectsDao instance.
 */
final class ResetTagPositionRunnable3 implements Runnable {
    private final TagModel tagModel;
    final MainActivity activity;

    ResetTagPositionRunnable3(MainActivity newActivity, TagModel tagModel) {
        activity = newActivity;
        this.tagModel = tagModel;
    }

    @Override
    public final void run() {
        // The reset runs only when an activity was supplied, since it provides the DAO context.
        if (activity != null) {
            ObjectsDao.getInstance(activity).setLastTagPositionById(tagModel, 0L, 0);
        }
    }
}
