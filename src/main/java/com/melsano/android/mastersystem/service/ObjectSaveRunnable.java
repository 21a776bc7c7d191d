/*
 * Saves one page of new objects for the current tag on its own thread. It stores the number the
 * DAO returns in the service's savedObjectCount, then wakes the ObjectUpdateRunnable that is
 * waiting on the service lock.
 */
package com.melsano.android.mastersystem.service;

import com.melsano.android.mastersystem.dao.ObjectsDao;
import com.melsano.android.mastersystem.model.ObjectResponsePairModel;
import com.melsano.android.mastersystem.model.ObjectUpdateParentResponseModel;

import java.util.ArrayList;

final class ObjectSaveRunnable implements Runnable {
    ObjectSaveRunnable(final ObjectUpdateRunnable parent,
                       final ObjectUpdateParentResponseModel model) {
        this.parent = parent;
        this.model = model;
    }

    private final ObjectUpdateParentResponseModel model;
    private final ObjectUpdateRunnable parent;

    @Override
    public final void run() {
        DownloadService service = parent.handler.service;

        if (service != null) {
            // savedObjectCount is written before notifyAll, and ObjectUpdateRunnable reads it
            // right after it wakes.
            service.savedObjectCount = ObjectsDao.getInstance(service).setNewObjectsListWithTag((ArrayList<ObjectResponsePairModel>) model.getObjects(), service.currentTag);
            // notify the waiting thread that we're done
            synchronized (service.lock) {
                service.lock.notifyAll();
            }
        }
    }

}
