package com.melsano.android.mastersystem;

import com.melsano.android.mastersystem.dao.ObjectsDao;
import com.melsano.android.mastersystem.model.TagModel;

/**
 * Runnable with the same body as ResetTagPositionRunnable: it resets one tag's stored last
 * position through ObjectsDao with 0L and 0.
 */
final class ResetTagPositionRunnable2 implements Runnable {
    private final TagModel tagModel;
    final MainActivity activity;

    ResetTagPositionRunnable2(MainActivity newActivity, TagModel tagModel) {
        activity = newActivity;
        this.tagModel = tagModel;
    }

    @Override
    public final void run() {
        // A null activity leaves the stored position unchanged.
        if (activity != null) {
            ObjectsDao.getInstance(activity).setLastTagPositionById(tagModel, 0L, 0);
        }
    }
}
