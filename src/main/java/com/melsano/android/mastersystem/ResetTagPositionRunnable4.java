package com.melsano.android.mastersystem;

import com.melsano.android.mastersystem.dao.ObjectsDao;
import com.melsano.android.mastersystem.model.TagModel;

/**
 * Runnable that clears one tag's stored last position by passing 0L and 0 to
 * ObjectsDao.setLastTagPositionById.
 */
final class ResetTagPositionRunnable4 implements Runnable {
    private final TagModel tagModel;
    final MainActivity activity;

    ResetTagPositionRunnable4(MainActivity newActivity, TagModel tagModel) {
        activity = newActivity;
        this.tagModel = tagModel;
    }

    @Override
    public final void run() {
        // Nothing is written when the activity is null.
        if (activity != null) {
            ObjectsDao.getInstance(activity).setLastTagPositionById(tagModel, 0L, 0);
        }
    }
}
