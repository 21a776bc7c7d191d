/*
 * Removes the deleted objects of one page from the database for the current tag, off the update
 * thread. It lowers the tag's object count and saved total by the number removed, and lowers its
 * offset by the number of deleted ids. It then wakes the ObjectUpdateRunnable waiting on the
 * service lock.
 */
package com.melsano.android.mastersystem.service;

import com.melsano.android.mastersystem.dao.ObjectsDao;
import com.melsano.android.mastersystem.fragments.TagObjectsFragment;
import com.melsano.android.mastersystem.model.ObjectUpdateParentResponseModel;
import com.melsano.android.mastersystem.utils.AppPreferences;

final class ObjectRemoveRunnable implements Runnable {
    ObjectRemoveRunnable(final ObjectUpdateRunnable parent,
                         final ObjectUpdateParentResponseModel model) {
        this.parent = parent;
        this.model = model;
    }

    private final ObjectUpdateRunnable parent;
    private final ObjectUpdateParentResponseModel model;

    @Override
    public final void run() {
        // The service is reached through the parent's handler, which is the same DownloadService
        // that owns the lock.
        DownloadService service = parent.handler.service;
        if (service != null) {
            int totalRemoved = ObjectsDao.getInstance(service).removeObjectsList(model.getDeletedObjects(), service.currentTag);
            // Example: a count of 40 with 3 objects removed becomes 37, and that value is saved as
            // the tag's total.
            service.currentTag.setTagObjectsAmount(service.currentTag.getTagObjectsAmount() - totalRemoved);
            AppPreferences.setTotalResults(service.getApplicationContext(), service.currentTag.getTagObjectsAmount(), service.currentTag.getTagName());
            // The offset drops by the number of deleted ids, not by totalRemoved. An offset of 50
            // with 5 ids becomes 45.
            service.currentTag.setOffset(service.currentTag.getOffset() - model.getDeletedObjects().size());

            TagObjectsFragment.saveTagOffset(service.currentTag, service);
            // notifyAll must come after the count and offset updates, so the waiting thread reads
            // the new values.
            synchronized (service.lock) {
                service.lock.notifyAll();
            }
        }
    }

}
