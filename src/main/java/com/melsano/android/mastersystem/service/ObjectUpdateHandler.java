/*
 * Receives each fetchUpdates reply for DownloadService. A reply with no model reports the current
 * result right away; any other reply is passed to ObjectUpdateRunnable on a new thread, so the
 * database work does not run on this handler's thread.
 */
package com.melsano.android.mastersystem.service;

import android.os.Handler;
import android.os.Message;

import com.melsano.android.mastersystem.model.ObjectUpdateParentResponseModel;

final class ObjectUpdateHandler extends Handler {
    @SuppressWarnings("SameParameterValue")
    ObjectUpdateHandler(final DownloadService service) {
        this.service = service;
    }

    /**
     * Package-visible, so the remove and save runnables can reach the service through the parent
     * runnable.
     */
    final DownloadService service;

    @Override
	public final void handleMessage(final Message msg) {
		
		ObjectUpdateParentResponseModel model = (ObjectUpdateParentResponseModel)msg.obj;

		// A null model reports the current resultCode with no list and a count of 0, which ends
		// this download.
		if (model == null) {
			// no response model, report the current result
			service.sendResult(service.resultCode, false, null, 0);
		}
		else {
			// different thread for dealing with the DAO
            Thread thread = new Thread(new ObjectUpdateRunnable(this, msg, model));
            thread.start();
		}
	}
}
