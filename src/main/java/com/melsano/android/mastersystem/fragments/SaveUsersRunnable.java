/*
 * Writes the users of a fetched page into ObjectsDao on a background thread started by
 * ObjectsLoadHandler2. The write is skipped when the fragment is no longer attached to an
 * activity, and the DAO gets the application context rather than the activity.
 */
package com.melsano.android.mastersystem.fragments;

import com.melsano.android.mastersystem.dao.ObjectsDao;
import com.melsano.android.mastersystem.model.ObjectParentResponseModel;
import com.melsano.android.mastersystem.model.ObjectResponsePairModel;

import java.util.ArrayList;

final class SaveUsersRunnable implements Runnable {
    final ObjectsLoadHandler2 handler;
    private final ObjectParentResponseModel objects;

    SaveUsersRunnable(final ObjectsLoadHandler2 handler, final ObjectParentResponseModel objects) {
        this.handler = handler;
        this.objects = objects;
    }

    @Override
    public void run() {
        if (handler.fragment.getActivity() != null) {
            ObjectsDao objectsDao = ObjectsDao.getInstance(handler.fragment.getActivity().getApplicationContext());
            objectsDao.updateUsersFromObjectsList((ArrayList<ObjectResponsePairModel>) objects.getObjects());
        }
    }
}
