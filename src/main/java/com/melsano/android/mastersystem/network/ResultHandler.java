/*
 * Handler created by ApiTask.execute that takes ApiClient results on the thread whose Looper it
 * was built on. Each message whose obj is an ObjectUpdateParentResponseModel goes to a
 * SyncResponseRunnable on a new thread, together with the listener. Messages with a null obj are
 * dropped.
 */
package com.melsano.android.mastersystem.network;

import android.os.Handler;
import android.os.Message;

import com.melsano.android.mastersystem.listeners.IndexListener;
import com.melsano.android.mastersystem.model.ObjectUpdateParentResponseModel;

final class ResultHandler extends Handler {
    final ApiTask owner;
    private final IndexListener listener;

    ResultHandler(final ApiTask owner, final IndexListener listener) {
        super();
        this.owner = owner;
        this.listener = listener;
    }

    @Override
    public final void handleMessage(Message message) {
        ObjectUpdateParentResponseModel response = (ObjectUpdateParentResponseModel) message.obj;
        if(response != null) {
            new Thread(new SyncResponseRunnable(this, message, response, listener)).start();
        }

    }
}
