/*
 * Processes one page of the update reply for DownloadService. It saves new objects and removes
 * deleted ones, each on a helper thread, and waits on the service lock for each to finish. It
 * accumulates the counts in the service fields and sends progress through the ResultReceiver. When
 * the processed and deleted counts match the totals from the server, it saves the server timestamp
 * and broadcasts the final result. Otherwise it raises the offset by 25 and calls startDownload
 * for the next page.
 */
package com.melsano.android.mastersystem.service;

import android.os.Bundle;
import android.os.Message;

import com.melsano.android.mastersystem.dao.ObjectsDao;
import com.melsano.android.mastersystem.fashion.R;
import com.melsano.android.mastersystem.helper.TimestampPrefs;
import com.melsano.android.mastersystem.model.ObjectResponsePairModel;
import com.melsano.android.mastersystem.model.ObjectUpdateParentResponseModel;
import com.melsano.android.mastersystem.model.TagModel;
import com.melsano.android.mastersystem.network.ErrorMessages;
import com.melsano.android.mastersystem.utils.AppPreferences;
import com.melsano.android.mastersystem.utils.AppSettings;

final class ObjectUpdateRunnable implements Runnable {
    ObjectUpdateRunnable(final ObjectUpdateHandler handler,
                         final Message message,
                         final ObjectUpdateParentResponseModel model) {
        this.handler = handler;
        this.message = message;
        this.model = model;
    }

    private final Message message;
    private final ObjectUpdateParentResponseModel model;
    final ObjectUpdateHandler handler;

	@Override
	public final void run() {
        DownloadService service = handler.service;
        // arg2 holds the error code; any non-empty message ends the download with the current
        // resultCode.
        String message = ErrorMessages.getErrorMessage(this.message.arg2, service);
		if (!message.equals("")) {
			// report the failure
			service.sendResult(service.resultCode, false, null, 0);
		} else if(model.isObjectsFullUpdate()) {
			// A full update clears the whole database and reports the count -666, which lets the
			// receiver tell this case apart.
			ObjectsDao.getInstance(service.getApplicationContext()).resetDatabase(service.getApplicationContext());
			service.sendResult(service.resultCode, false, null, -666);
		}
		else {
			// The totals come from the server on every page and are overwritten each time; the
			// completion check compares them with the accumulated counts.
			service.totalDeletedObjects = model.getTotalDeletedObjects();
            service.totalNewObjects = model.getTotalNewObjects();
			if(model.getObjects() != null && model.getObjects().size() > 0) {

                Thread objectSaveRunnable = new Thread(new ObjectSaveRunnable(this, model));

				// Counted before the save finishes and whatever the DAO returns, so the processed
				// count tracks the objects received, not the objects stored.
				service.processedObjectCount += model.getObjects().size();

				for(ObjectResponsePairModel pair : model.getObjects()) {
					service.pendingObjects.add(pair);
				}
				
				// wait for saving to finish
				try {
                    synchronized (service.lock) {
                        // Blocks until ObjectSaveRunnable calls notifyAll on the same lock. It is
                        // started here, so its notifyAll cannot run before wait releases the lock.
                        objectSaveRunnable.start();
                        service.lock.wait();
                    }
				} catch (InterruptedException e) {
				}
				// Example: a count of 100 with a page of 25 and a savedObjectCount of 20 becomes
				// 100 + 25 - 20 = 105.
				service.savedObjectTotal += service.savedObjectCount;
				service.currentTag.setTagObjectsAmount(service.currentTag.getTagObjectsAmount() + model.getObjects().size() - service.savedObjectCount);
				AppPreferences.setTotalResults(service.getApplicationContext(), service.currentTag.getTagObjectsAmount(), service.currentTag.getTagName());
			}

			// Deletions also set hasChanges to true below, so a page with only removals still
			// counts as a change.
			boolean hasChanges = (model.getObjects() != null && model.getObjects().size() > 0);

			if(model.getDeletedObjects() != null && model.getDeletedObjects().size() > 0) {
				// If there are objects to remove
                Thread objectRemoveRunnable = new Thread(new ObjectRemoveRunnable(this, model));
				// wait for removing to finish
				try {
                    synchronized (service.lock) {
                        // Blocks until ObjectRemoveRunnable signals; started here for the same reason.
                        objectRemoveRunnable.start();
                        service.lock.wait();
                    }
				} catch (InterruptedException e) {
				}
				// The count grows by the number of deleted ids in the reply, not by the number the
				// DAO removed.
				service.deletedObjectCount += model.getDeletedObjects().size();
				hasChanges = true;
			}

			// Totals of at most 25 fit in one page, so progress is sent here. The shown position
			// is the smaller of offset and total, for example offset 0 and total 10 gives "0 /
			// 10".
			if (service.totalNewObjects > 0 && service.totalNewObjects <= 25) {
				Bundle bundle = new Bundle();
				bundle.putString("current_task", service.getString(R.string.downloading) + " " + (service.offset > service.totalNewObjects ? service.totalNewObjects : service.offset) + " / " + service.totalNewObjects);
				service.resultReceiver.send(76526, bundle);
			}
			
			// all new and deleted objects have been processed
			if(service.processedObjectCount == service.totalNewObjects && service.deletedObjectCount == service.totalDeletedObjects) {
				// save the timestamp [finished]
				if(service.currentTag.getTagName().equals("")) {
					// we are downloading all objects, so set timestamps to all tags
					for(TagModel tag : AppSettings.getTagModels()) {
						TimestampPrefs.setTimestampFor(model.getTimestampFromServer(), tag.getTagName(), service);
					}
				}
				else {
					// we are downloading for a single tag
					TimestampPrefs.setTimestampFor(model.getTimestampFromServer(), service.currentTag.getTagName(), service);
				}

				if(hasChanges) {
					// report finish and changed
					service.resultCode = -1;
					// Under 100 new objects the accumulated pending list goes with the broadcast;
					// otherwise only the count is sent. Example: a total of 30 with a
					// savedObjectTotal of 4 sends 26.
					if(service.totalNewObjects<100) {
						service.sendResult(service.resultCode, true, service.pendingObjects, service.totalNewObjects - service.savedObjectTotal);
					} else {
						service.sendResult(service.resultCode, true, null, service.totalNewObjects - service.savedObjectTotal);
					}
				}
				else {
					// report finish and no changed
					service.resultCode = -1;
					// A count of -1 tells the receiver that the download finished with nothing new
					// or deleted.
					service.sendResult(service.resultCode, false, null, -1);
				}
			}
			else {
				// start fetching the next batch
				service.offset += 25;
				// startDownload reads the raised offset when it builds the next request. If the
				// tag's timestamp is still -1, it reports and stops instead.
				service.startDownload();

                Bundle bundle = new Bundle();
                bundle.putString("current_task", service.getString(R.string.downloading) + " " + (service.offset > service.totalNewObjects ? service.totalNewObjects : service.offset) + " / " + service.totalNewObjects);
				// For totals above 25, progress is sent after the next page is requested. For
				// example, offset 25 and total 60 shows "25 / 60", and offset 75 with total 60
				// shows "60 / 60".
				if (service.totalNewObjects > 0 && service.totalNewObjects > 25) {
					service.resultReceiver.send(76526, bundle);
				}
			}

		}
	}

}
