package com.melsano.android.mastersystem;

import com.melsano.android.mastersystem.dao.ObjectsDao;
import com.melsano.android.mastersystem.model.TagModel;

/**
 * Runnable that resets the stored last position of one tag by calling
 * ObjectsDao.setLastTagPositionById with 0L and 0.
 */
final class ResetTagPositionRunnable implements Runnable {
    private final TagModel tagModel;
    final MainActivity activity;

    ResetTagPositionRunnable(MainActivity newActivity, TagModel tagModel) {
        activity = newActivity;
        this.tagModel = tagModel;
    }

    @Override
    public final void run() {
        // With a null activity there is no context for the DAO, so run does nothing.
        if (activity != null) {
            ObjectsDao.getInstance(activity).setLastTagPositionById(tagModel, 0L, 0);
        }
    }
}
